/*
 * Wraps the private "pref_file_default" preferences and addresses values by string-resource ids,
 * which the context resolves to key names. Writers stage their changes in one shared editor; save
 * applies it and then drops it, so the next write starts a fresh one. The static e-mail and
 * permission helpers use the default shared preferences instead, which is a separate store.
 */
package com.midaza.calculator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.midaza.calculator.R;

public class PrefHelper {

    private Context     context;
    private SharedPreferences   prefs;
    private SharedPreferences.Editor   editor;

    public PrefHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("pref_file_default", Context.MODE_PRIVATE);
    }

    public void save() {
        applyEditor(getEditor());
        editor = null;
    }

    /**
     * The editor is created lazily and reused, so several put calls made before save are batched
     * into one write. Nothing reaches storage until save or applyEditor runs.
     */
    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    // 1 = password, 2 = pattern, 0 = none
    public int getLockType() {
        // A missing key counts as password, so a fresh install returns 1. A stored value that
        // matches neither resource string returns 0.
        String val = getStringOr(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
        if (val.equals(context.getString(R.string.pref_val_lock_type_password))) {
            return 1;
        } else if (val.equals(context.getString(R.string.pref_val_lock_type_pattern))) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns true when the lock type is 0, because getLockValue returns null then. It also
     * returns true when the stored password or pattern is absent or empty.
     */
    public boolean isLockEmpty() {
        String lock = getLockValue();
        return lock == null || lock.isEmpty();
    }

    public String getLockValue() {
        switch (getLockType()) {
            case 1:
                return getStringPref(R.string.pref_key_password);
            case 2:
                return getStringPref(R.string.pref_key_pattern);
        }
        return null;
    }

    private Boolean getBooleanOrNull(int res) {
        String key = context.getString(res);
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    private int getIntPref(int res) {
        String key = context.getString(res);
        return prefs.contains(key) ? prefs.getInt(key, 0) : 0;
    }

    public String getStringPref(int res) {
        return prefs.getString(context.getString(res), null);
    }

    public String getStringOr(int keyRes, int defaultRes) {
        String key = context.getString(keyRes);
        return prefs.contains(key) ? prefs.getString(key, null) : context.getString(defaultRes);
    }

    /**
     * Chooses the typed Editor setter from the runtime class of v. A null value or any other type,
     * such as Double, throws IllegalArgumentException, and a valid change stays staged until save.
     */
    public SharedPreferences.Editor putValue(int keyRes, Object v) {
        String key = context.getString(keyRes);
        if (key == null) {
            throw new IllegalArgumentException("No resource matched key resource id");
        }
        SharedPreferences.Editor edt = getEditor();
        if (v instanceof String) {
            edt.putString(key, (String) v);
        } else if (v instanceof Integer) {
            edt.putInt(key, (Integer) v);
        } else if (v instanceof Boolean) {
            edt.putBoolean(key, (Boolean) v);
        } else if (v instanceof Float) {
            edt.putFloat(key, (Float) v);
        } else if (v instanceof Long) {
            edt.putLong(key, (Long) v);
        } else {
            throw new IllegalArgumentException("Unknown data type");
        }
        return edt;
    }

    /**
     * def is returned only when the key is absent; a stored false is returned as false.
     */
    public boolean getBoolean(int key, Boolean def) {
        Boolean value = getBooleanOrNull(key);
        return value != null ? value : def;
    }

    /**
     * A stored 0 cannot be told apart from a missing key: with 0 saved and def 5, this returns 5.
     */
    public int getIntOr(int key, int def) {
        int value = getIntPref(key);
        return value != 0 ? value : def;
    }

    public SharedPreferences.Editor putStringRes(int keyRes, int stringRes) {
        SharedPreferences.Editor edt = getEditor();
        edt.putString(context.getString(keyRes), context.getString(stringRes));
        return edt;
    }

    public SharedPreferences.Editor putString(int keyRes, String value) {
        SharedPreferences.Editor edt = getEditor();
        edt.putString(context.getString(keyRes), value);
        return edt;
    }

    /**
     * commit writes synchronously and apply writes asynchronously. apply exists only from
     * Gingerbread on, which is why the version is checked.
     */
    public static final void applyEditor(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getEmail(Context context){
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("pref_email","");

    }

    public static void setEmail(Context context, String email) {
        // commit blocks until the value is written, unlike the staged editor path used by the
        // instance methods.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_email", email).commit();
    }

    public static void setPermission(Context context, Boolean permission) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_permission", permission).commit();
    }
}
