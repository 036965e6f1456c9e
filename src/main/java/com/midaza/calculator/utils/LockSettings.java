/*
 * Captures the lock configuration once, at construction. Lock type, password, pattern, theme,
 * vibration and pattern size come from PrefHelper, and every other field gets a fixed default.
 * Later preference changes do not reach an existing instance.
 */
package com.midaza.calculator.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.midaza.calculator.R;
import com.midaza.calculator.data.Theme;

import java.io.Serializable;

public class LockSettings implements Serializable {

    public boolean  enabled;
    public int      lockType;
    public String   orientation;
    public String   password;
    public boolean  secureMode;
    public String   pattern;
    public int      maxAttempts;
    public String   message;
    public boolean  showHint;
    public Theme    theme;
    public Boolean  vibrate;
    public int      patternSize;
    public boolean  tactileFeedback;
    public boolean  switchButtons;
    public boolean  stealthMode;
    public boolean  errorStealthMode;

    public LockSettings(Context context) {
        PrefHelper prefHelper = new PrefHelper(context);
        lockType = prefHelper.getLockType();
        orientation = "portrait";
        message = "Enter password to unlock";
        password = prefHelper.getStringPref(R.string.pref_key_password);
        // Gson returns null for a null string, so theme is null when no theme has been saved.
        theme = new Gson().fromJson(prefHelper.getStringPref(R.string.pref_theme), Theme.class);
        vibrate = prefHelper.getBoolean(R.string.pref_key_vibrate, false);
        password = prefHelper.getStringPref(R.string.pref_key_password);
        secureMode = false;
        pattern = prefHelper.getStringPref(R.string.pref_key_pattern);
        showHint = false;
        enabled = false;
        maxAttempts = 3;
        String storedPatternSize = prefHelper.getStringPref(R.string.pref_key_pattern_size);
        // Pattern size is stored as text. A missing value gives 3, and stored text that is not a
        // decimal integer makes parseInt throw NumberFormatException, so construction fails.
        patternSize = storedPatternSize != null ? Integer.parseInt(storedPatternSize) : 3;
        // Key presses and drawn cells give haptic feedback when vibration is on.
        tactileFeedback = vibrate;
        switchButtons = false;
        stealthMode = false;
        errorStealthMode = false;
    }
}
