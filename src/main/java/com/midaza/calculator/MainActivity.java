package com.midaza.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midaza.calculator.adapter.InstalledAppAdapter;
import com.midaza.calculator.adapter.ThemeAdapter;
import com.midaza.calculator.applock.DefaultApplicationLockActivity;
import com.midaza.calculator.applock.LockFakeCoverPagerActivity;
import com.midaza.calculator.applock.SecureApplicationActivity;
import com.midaza.calculator.contact.ContactListActivity;
import com.midaza.calculator.data.Theme;
import com.midaza.calculator.intruderSelfie.IntruderSelfieActivity;
import com.midaza.calculator.music.MusicActivity;
import com.midaza.calculator.otherVault.OtherActivity;
import com.midaza.calculator.photovideomanager.PhotoMovieActivity;
import com.midaza.calculator.settings.VibrateSettingActivity;
import com.midaza.calculator.trash.TrashActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The vault home, reached once the PIN is matched: the entry to every vault screen and to the
 * settings. Started with reset_applock_password, it first opens the change of the app-lock secret.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] ITEMS = {R.id.main_photos, R.id.main_videos, R.id.main_music, R.id.main_others,
            R.id.main_contacts, R.id.main_trash, R.id.main_intruder, R.id.main_applock, R.id.main_vibrate,
            R.id.main_recovery, R.id.main_fake_cover, R.id.main_themes, R.id.main_face_down};

    public static boolean isOverlayPermissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        VaultFileUtils.setupToolbar(this, getString(R.string.app_name));
        for (int id : ITEMS) {
            findViewById(id).setOnClickListener(this);
        }
        if (getIntent().getBooleanExtra("reset_applock_password", false)) {
            Intent intent = new Intent(this, SecureApplicationActivity.class);
            intent.putExtra("ACTION", VaultFileUtils.actionUpdatePassword);
            startActivity(intent);
        }
        popupReviewDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.main_themes) {
            showThemes(this);
        } else if (id == R.id.main_face_down) {
            showFaceDownSettings();
        } else if (id == R.id.main_photos || id == R.id.main_videos) {
            startActivity(new Intent(this, PhotoMovieActivity.class)
                    .putExtra(getString(R.string.is_media_type_Movie), id == R.id.main_videos));
        } else if (id == R.id.main_recovery) {
            startActivity(new Intent(this, RecoverySecurityLockActivity.class).putExtra("FromSettings", true));
        } else {
            Class<?> screen = id == R.id.main_music ? MusicActivity.class
                    : id == R.id.main_others ? OtherActivity.class
                    : id == R.id.main_contacts ? ContactListActivity.class
                    : id == R.id.main_trash ? TrashActivity.class
                    : id == R.id.main_intruder ? IntruderSelfieActivity.class
                    : id == R.id.main_applock ? DefaultApplicationLockActivity.class
                    : id == R.id.main_vibrate ? VibrateSettingActivity.class
                    : LockFakeCoverPagerActivity.class;
            startActivity(new Intent(this, screen));
        }
    }

    /**
     * The lock-screen theme choice: the stored theme list on ThemeAdapter, which stores a tap.
     */
    public static void showThemes(Activity activity) {
        ArrayList<Theme> themes = new Gson().fromJson(new PrefHelper(activity).getStringPref(R.string.pref_themes),
                new TypeToken<ArrayList<Theme>>() {
                }.getType());
        RecyclerView recyclerView = (RecyclerView) activity.getLayoutInflater().inflate(R.layout.dialog_themes, null);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(new ThemeAdapter(activity, themes));
        new AlertDialog.Builder(activity).setTitle(R.string.themes).setView(recyclerView)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Sets what BaseActivity's face-down exit reads: whether it is on, and whether it then opens an
     * installed app (type 1, its package) or a web address (type 2).
     */
    private void showFaceDownSettings() {
        View view = getLayoutInflater().inflate(R.layout.dialog_face_down, null);
        CheckBox enable = view.findViewById(R.id.face_down_enable);
        RadioGroup type = view.findViewById(R.id.face_down_type);
        EditText url = view.findViewById(R.id.face_down_url);
        ListView apps = view.findViewById(R.id.face_down_apps);
        List<PackageInfo> installed = new ArrayList<>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            if (getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                installed.add(info);
            }
        }
        apps.setAdapter(new InstalledAppAdapter(this, installed));
        apps.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        enable.setChecked(prefUtils.getBoolean(R.string.pref_is_face_down_enable, false));
        boolean openApp = prefUtils.getIntOr(R.string.pref_face_down_type, 2) == 1;
        type.check(openApp ? R.id.face_down_open_app : R.id.face_down_open_url);
        String target = prefUtils.getStringPref(R.string.pref_face_down_string);
        if (!openApp && target != null) {
            url.setText(target);
        }
        new AlertDialog.Builder(this).setTitle(R.string.face_down).setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    boolean app = type.getCheckedRadioButtonId() == R.id.face_down_open_app;
                    int checked = apps.getCheckedItemPosition();
                    prefUtils.putValue(R.string.pref_is_face_down_enable, enable.isChecked());
                    prefUtils.putValue(R.string.pref_face_down_type, app ? 1 : 2);
                    prefUtils.putValue(R.string.pref_face_down_string, app
                            ? (checked >= 0 ? installed.get(checked).packageName : "") : url.getText().toString().trim());
                    prefUtils.save();
                }).show();
    }
}
