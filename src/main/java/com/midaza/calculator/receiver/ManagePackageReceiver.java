/*
 * Reacts to screen-on, boot, a custom restartService action, and package install or removal. For
 * the first three it restarts SecureApplicationService when a saved preference marks it as
 * running. On a fresh install it stores an unlocked row for the new app in the lock list. If
 * new-install prompts are enabled and overlay permission is granted, it also shows a full-screen
 * overlay asking whether to lock that app. On a full removal it deletes the app's row. The
 * database helper is acquired lazily and released at the end of each onReceive, and again when the
 * overlay is dismissed.
 */
package com.midaza.calculator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.utils.PrefHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class ManagePackageReceiver extends BroadcastReceiver implements View.OnKeyListener {
    /**
     * Filled from the added package's PackageInfo and stored in its new row; if the lookup fails
     * they keep their previous values, 0 and null on a fresh instance.
     */
    int versionCode = 0;
    String versionName = null;
    private WindowManager windowManager;
    private View dialogView;
    private TextView appNameView;
    private Button addButton, cancelButton;
    private String packageName, installedPackageName;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Kept from onReceive because the overlay's click and key handlers run after onReceive has
     * returned.
     */
    Context context;
    boolean isRestricted;
    Dao<ApplicationListInfo, Integer> lockAppDao;
    private DatabaseHelper databaseHelper = null;

    /**
     * Releasing the helper here balances the lazy reacquire made by the Add button; the window
     * token check skips removal when the view was never attached.
     */
    private void dismissDialog() {
        releaseDatabaseHelper();
        if (dialogView.getWindowToken() != null) {
            try {
                windowManager.removeView(dialogView);
            } catch (IllegalArgumentException e) {
                // We will get this if the view is not currently attached
                // Or if is is not a child of the WindowManager
            }
        }
    }

    /**
     * Lazily obtains the reference-counted OrmLite helper; each acquire must be paired with
     * releaseDatabaseHelper, which nulls the field so a later call acquires again.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    private void releaseDatabaseHelper() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Builds the overlay without showing it; createDialog must run before setAppNameText, which
     * needs appNameView, and before showDialogView, which attaches the view.
     */
    private void createDialog() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        dialogView = layoutInflater.inflate(R.layout.add_lock_install_dialog, null);
        addButton = (Button) dialogView.findViewById(R.id.dialog_add_lock_add);
        cancelButton = (Button) dialogView.findViewById(R.id.dialog_add_lock_cancel);
        appNameView = (TextView) dialogView.findViewById(R.id.dialog_add_lock_appName);

        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows, so
        // TYPE_PHONE is used only below that.
        layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );

        layoutParams.gravity = Gravity.CENTER;
        // The key listener and touch-mode focus let the view receive the Back key, which onKey
        // turns into a dismissal.
        dialogView.setOnKeyListener(this);
        dialogView.setFocusableInTouchMode(true);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Marks the new app's row as locked by matching installedPackageName, which setAppNameText
        // fills, then asks SecureApplicationService to restart; the overlay is dismissed even when
        // the update fails.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UpdateBuilder<ApplicationListInfo, Integer> updateBuilder = getDatabaseHelper()
                                    .getLockApplicationListInfosDao().updateBuilder();
                    updateBuilder.where().eq("package_name", installedPackageName);
                    updateBuilder.updateColumnValue("islocked", true);
                    updateBuilder.update();
                    SecureApplicationService.requestRestart(context);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Scans every installed package for the one named in packageName; installedPackageName and the
     * prompt text are set only when a match is found, and the first match ends the loop.
     */
    private void setAppNameText() {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps = packageManager.getInstalledPackages(0);
        for (int i = 0, l = apps.size(); i < l; i++) {
            if (apps.get(i).packageName.equals(packageName)) {
                String appName = (apps.get(i).applicationInfo.loadLabel(context.getPackageManager()).toString());
                installedPackageName = apps.get(i).applicationInfo.packageName;
                // An empty label is replaced with a generic name before it goes into the prompt.
                if (appName == null || appName.length() == 0) // check if application
                    appName = "Newly installed application";        // name is initialized
                appNameView.setTypeface(Typeface.DEFAULT_BOLD);
                appNameView.setText("Do you want to lock '" + appName + "' app?");
                break;
            }
        }
    }

    private void showDialogView() {
        // Only attach the dialog if it is not already shown
        if (dialogView.getWindowToken() == null)
            windowManager.addView(dialogView, layoutParams);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        }
        return true;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_BOOT_COMPLETED:
            case "restartService":
                // The service is restarted only if the preference records it as running; a failure
                // in startService is caught and printed.
                boolean isEnabled = new PrefHelper(context).getBoolean(R.string.pref_is_service_running, false);
                if (isEnabled) {
                    try {
                        context.startService(new Intent(context, SecureApplicationService.class));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                // Nothing is recorded or prompted when PrefHelper.isLockEmpty() returns true.
                isRestricted = new PrefHelper(context).isLockEmpty();
                // An update sends removed and added with EXTRA_REPLACING; the app keeps its row and lock.
                if (!isRestricted && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    String appLabel = null;
                    PackageManager packageManager = context.getPackageManager();
                    String packageDescription = intent.getDataString();
                    // The data URI has the form package:<name>, so the scheme-specific part is the
                    // bare package name.
                    String addedPackage = intent.getData().getEncodedSchemeSpecificPart();
                    if (context != null) {
                        try {
                            // Try to get information from this app.
                            final ApplicationInfo applicationInformation
                                    = packageManager.getApplicationInfo(addedPackage, 0);
                            // Found it! Get the label (name) for the application.
                            appLabel = applicationInformation != null ?
                                    (String) packageManager.getApplicationLabel(applicationInformation) :
                                    "(unknown)";

                            PackageInfo pInfo = context.getPackageManager().getPackageInfo(addedPackage, 0);
                            versionCode = pInfo.versionCode;
                            versionName = pInfo.versionName;

                        } catch (PackageManager.NameNotFoundException e) {
                            // A missing package leaves appLabel null and the version fields
                            // unchanged, and the row below is still created with them.
                            e.printStackTrace();
                        }
                        // Packages whose name contains this app's own package name are skipped, so
                        // the app never adds itself to the lock list.
                        if (!addedPackage.contains(context.getPackageName())) {
                            try {
                                lockAppDao = getDatabaseHelper().getLockApplicationListInfosDao();
                                // New rows start unlocked (false); the prompt's Add button later
                                // flips islocked to true.
                                ApplicationListInfo applicationListInfo =
                                        new ApplicationListInfo(addedPackage, appLabel,
                                                false, String.valueOf(versionCode), versionName, 1);
                                lockAppDao.create(applicationListInfo);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            boolean notifyNewInstall = new PrefHelper(context)
                                    .getBoolean(R.string.pref_key_notify_new_install, false);
                            if (notifyNewInstall) {
                                // Strips the 8-character "package:" prefix from the data string,
                                // so package:com.example.app becomes com.example.app.
                                this.packageName = packageDescription.substring(8, packageDescription.length()).trim();

                                createDialog();
                                setAppNameText();

                                // Without overlay permission the dialog is built but never
                                // attached, so nothing appears and only the database row remains.
                                if (MainActivity.isOverlayPermissionGranted(context)) {
                                    showDialogView();
                                }
                            }
                        }
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                try {
                    isRestricted = new PrefHelper(context).isLockEmpty();
                    // Uses the same replacing guard as the added case; the try also covers getting
                    // the DAO, so SQL errors from the lookup or the delete are only printed.
                    if (!isRestricted && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        String removedPackage = intent.getData().getEncodedSchemeSpecificPart();
                        if (!removedPackage.contains(context.getPackageName())) {
                            lockAppDao = getDatabaseHelper().getLockApplicationListInfosDao();
                            DeleteBuilder<ApplicationListInfo, Integer> deleteBuilder = lockAppDao.deleteBuilder();
                            deleteBuilder.where().eq("package_name", removedPackage);
                            PreparedDelete<ApplicationListInfo> preparedDelete = deleteBuilder.prepare();
                            // Deletes every row whose package_name equals the removed package, not
                            // just the first.
                            lockAppDao.delete(preparedDelete);
                            Log.v("TAG", "Package removed");
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Runs after every action, so the helper taken during this broadcast is always returned;
        // the overlay's Add button acquires it again if pressed.
        releaseDatabaseHelper();
    }
}
