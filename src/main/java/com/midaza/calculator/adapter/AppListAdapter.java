/*
 * Builds the list of apps the user can mark as locked and stores each choice in a database table
 * through ORMLite. Constructing the adapter starts a background task. That task may first copy a
 * backup database file over the live one. It then calls loadApps, which deletes rows for
 * uninstalled packages, merges a fixed set of preset packages into the displayed list and records
 * every launcher app as an unlocked row. The callback's onLock and onUnlock bracket that task, and
 * the screen refreshes only when it finishes. Ticking or unticking a row writes the new islocked
 * value for that package straight to the table.
 */
package com.midaza.calculator.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.R;
import com.midaza.calculator.callbacks.PinListener;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.utils.PrefHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package installer presets get the localized pkginstaller string as their name instead of
     * their own label, start locked, and carry 5 as the last ApplicationListInfo argument.
     */
    final List<String> installerPackages = Arrays.asList(
            "com.android.packageinstaller",
            "com.google.android.packageinstaller"
    );
    /**
     * Store and settings presets keep their system label, start locked, and carry 5 as the last
     * argument.
     */
    final List<String> marketPackages = Arrays.asList("com.android.vending",
            "com.android.ic_setting", "com.android.settings");
    /**
     * The dialer preset starts locked with 3 as the last argument.
     */
    final List<String> dialerPackages = Arrays.asList("com.android.dialer");
    /**
     * The remaining presets start locked with 1 as the last argument, the same value that loadApps
     * gives to ordinary launcher apps.
     */
    final List<String> socialPackages = Arrays.asList(
            "com.facebook.orca",
            "com.facebook.katana",
            "com.facebook.android",
            "com.google.android.gm",
            "com.whatsapp",
            "com.google.android.youtube",
            "com.instagram.android",
            "com.snapchat.android",
            "com.facebook.lite",
            "com.google.android.apps.plus",
            "com.android.chrome",
            "com.twitter.android");
    private Context context;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private PinListener callback;
    private DatabaseHelper databaseHelper = null;
    /**
     * Shared by loadApps and addInstalledApps, and fetched again from databaseHelper before each
     * use.
     */
    private Dao<ApplicationListInfo, Integer> appDao;
    /**
     * Holds the rows the RecyclerView shows, and only preset packages end up here. It stays empty
     * until the restore task finishes, so getItemCount returns 0 at first.
     */
    private ArrayList<ApplicationListInfo> appList = new ArrayList<>();
    /**
     * Holds every table row as last queried, plus entries added while loading. addInstalledApps
     * uses it to tell whether a preset already has a stored lock state.
     */
    private ArrayList<ApplicationListInfo> lockedApps = new ArrayList<>();

    public AppListAdapter(Context context, PinListener callback, DatabaseHelper dbHelper) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.packageManager = context.getPackageManager();
        this.callback = callback;
        this.databaseHelper = dbHelper;
        // Runs restore and loading off the main thread; the UI sees the result only when
        // onPostExecute calls notifyDataSetChanged.
        new RestoreDatabaseTask().execute((Void) null);

    }

    /**
     * Walks every installed application and keeps only those in the preset lists. A preset already
     * stored is found with contains, which relies on ApplicationListInfo equality, and its stored
     * object and lock state are reused; a new preset is inserted locked. Example: com.whatsapp is
     * installed but absent from the table, so it becomes a new locked entry with last argument 1,
     * is added to the passed list and the table, and appears checked.
     */
    private void addInstalledApps(ArrayList<ApplicationListInfo> applicationListInfos) {
        ApplicationListInfo applicationListInfo = null;
        int versionCode = 0;
        String versionName = null;
        // Filled aside and swapped in whole, so the list the RecyclerView reads never changes under it.
        ArrayList<ApplicationListInfo> loaded = new ArrayList<>();
        for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
                versionCode = pInfo.versionCode;
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // The four lists share no package, so at most one of these blocks sets
                // applicationListInfo for a package. Packages in none of them leave it null and
                // are skipped.
                if (installerPackages.contains(applicationInfo.packageName)) {
                    appDao = databaseHelper.getLockApplicationListInfosDao();
                    applicationListInfo = new ApplicationListInfo(applicationInfo.packageName, context.getString(R.string.applist_app_pkginstaller), true, String.valueOf(versionCode), versionName, 5);
                }
                if (marketPackages.contains(applicationInfo.packageName)) {
                    appDao = databaseHelper.getLockApplicationListInfosDao();
                    applicationListInfo = new ApplicationListInfo(applicationInfo.packageName, applicationInfo.loadLabel(packageManager).toString(), true, String.valueOf(versionCode), versionName, 5);
                }
                if (dialerPackages.contains(applicationInfo.packageName)) {
                    appDao = databaseHelper.getLockApplicationListInfosDao();

                    applicationListInfo = new ApplicationListInfo(applicationInfo.packageName, applicationInfo.loadLabel(packageManager).toString(), true, String.valueOf(versionCode), versionName, 3);
                }
                if (socialPackages.contains(applicationInfo.packageName)) {
                    appDao = databaseHelper.getLockApplicationListInfosDao();

                    applicationListInfo = new ApplicationListInfo(applicationInfo.packageName, applicationInfo.loadLabel(packageManager).toString(), true, String.valueOf(versionCode), versionName, 1);
                }

                if (applicationListInfo != null) {
                    // On a match the stored object is shown, so a lock choice made earlier
                    // survives the reload; the update writes back the same islocked value that was
                    // read.
                    if (lockedApps.contains(applicationListInfo)) {
                        UpdateBuilder<ApplicationListInfo, Integer> upd = databaseHelper.getLockApplicationListInfosDao().updateBuilder();
                        upd.where().eq("package_name", lockedApps.get(lockedApps.indexOf(applicationListInfo)).getPackageName());
                        upd.updateColumnValue("islocked", lockedApps.get(lockedApps.indexOf(applicationListInfo)).isLocked);
                        upd.update();
                        loaded.add(lockedApps.get(lockedApps.indexOf(applicationListInfo)));
                    } else {
                        // Appended to the caller's list so the later contains check in loadApps
                        // finds it and doesn't insert the preset again as an unlocked launcher
                        // app.
                        applicationListInfos.add(applicationListInfo);
                        appDao.create(applicationListInfo);
                        loaded.add(applicationListInfo);
                    }
                    // Reset so the next package starts with no match; otherwise a non-preset
                    // package would add the previous preset a second time.
                    applicationListInfo = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        appList = loaded;
    }

    /**
     * Any package that PackageManager can't resolve counts as uninstalled. GET_ACTIVITIES only
     * widens what is fetched; the result depends only on whether the lookup succeeds.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            Log.i("TAG", "isAppInstalledOrNot: " + packageName);
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The icon is set as the view's background rather than its image, and invalidate requests a
     * redraw.
     */
    private void setViewBackground(View view, Drawable background) {
        view.setBackground(background);
        view.invalidate();
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Runs on the background thread of RestoreDatabaseTask, and its order matters. Stale rows are
     * deleted and the table re-read before addInstalledApps, so presets are matched against
     * current rows. Presets are added before the launcher pass, so they aren't recorded as
     * unlocked ordinary apps. A failure in the outer steps is printed and loading stops at that
     * point.
     */
    public void loadApps() {

        try {

            appDao = databaseHelper.getLockApplicationListInfosDao();
            lockedApps = (ArrayList<ApplicationListInfo>) (appDao.queryForAll());

            for (ApplicationListInfo appListInfo : lockedApps) {

                // The delete matches on package_name, so it removes every row stored for a package
                // that is gone.
                if (!isAppInstalled(appListInfo.getPackageName())) {
                    try {
                        DeleteBuilder<ApplicationListInfo, Integer> deleteBuilder = databaseHelper.getLockApplicationListInfosDao().deleteBuilder();
                        deleteBuilder.where().eq("package_name", appListInfo.getPackageName());
                        appDao.delete(deleteBuilder.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Re-read so the list no longer holds the deleted rows.
            lockedApps = (ArrayList<ApplicationListInfo>) (appDao.queryForAll());
            Log.v("TAG", "Size-->" + lockedApps.size());


            addInstalledApps(lockedApps);
            // Gives one ResolveInfo per launchable activity, so a package can appear more than
            // once; the contains check below keeps it to one row.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(mainIntent, 0);
            int versionCode = 0;
            String versionName = null;
            for (ResolveInfo resolveInfo : pkgAppsList) {

                // Skips this app's own entries, and also any package whose name contains this
                // app's package name.
                if (resolveInfo.activityInfo.packageName.contains(context.getPackageName())) {
                    continue;
                }

                try {


                    appDao = databaseHelper.getLockApplicationListInfosDao();
                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, 0);
                        versionCode = pInfo.versionCode;
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // New launcher apps are stored unlocked with last argument 1. They go into the
                    // table and lockedApps but never into appList, so this adapter doesn't display
                    // them.
                    ApplicationListInfo applicationListInfo = new ApplicationListInfo(resolveInfo.activityInfo.packageName, resolveInfo.loadLabel(packageManager).toString(), false, String.valueOf(versionCode), versionName, 1);

                    if (!lockedApps.contains(applicationListInfo)) {
                        lockedApps.add(applicationListInfo);
                        appDao.create(applicationListInfo);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationListInfo applicationListInfo = appList.get(position);
        AppViewHolder myViewHolder = (AppViewHolder) holder;
        myViewHolder.checkBox.setText(applicationListInfo.getAppName());
        // The checkbox mirrors the in-memory isLocked, which the listener below keeps in step with
        // the table.
        if (appList.get(position).isLocked) {
            myViewHolder.checkBox.setChecked(true);
        } else {
            myViewHolder.checkBox.setChecked(false);
        }

        ApplicationInfo ai = null;
        Drawable icon = null;
        try {
            ai = packageManager.getApplicationInfo(applicationListInfo.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai != null) {
            icon = ai.loadIcon(packageManager);
        }
        // A missing app or icon hides the icon view. The else branch must show it again, because
        // the holder may be recycled from a row where it was hidden.
        if (icon == null) {
            myViewHolder.appIcon.setVisibility(View.GONE);
        } else {
            myViewHolder.appIcon.setVisibility(View.VISIBLE);
            setViewBackground(myViewHolder.appIcon, icon);
        }

        // A new listener is attached on every bind. A recycled holder still has its old listener
        // while the setChecked calls above run; the isPressed guard makes those calls a no-op.
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                // Both branches set isLocked in memory first, then update the islocked column of
                // every row with this package name. On SQLException the in-memory value stays
                // changed.
                if (isChecked) {
                    try {
                        Boolean isLocked = appList.get(position).isLocked = true;
                        UpdateBuilder<ApplicationListInfo, Integer> upd = databaseHelper.getLockApplicationListInfosDao().updateBuilder();
                        upd.where().eq("package_name", appList.get(position).getPackageName());
                        upd.updateColumnValue("islocked", isLocked);
                        upd.update();
                        Log.v("TAG", "Locked-->" + appList.get(position).getPackageName());

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    Boolean isLocked = appList.get(position).isLocked = false;
                    try {
                        UpdateBuilder<ApplicationListInfo, Integer> upd = databaseHelper.getLockApplicationListInfosDao().updateBuilder();
                        upd.where().eq("package_name", appList.get(position).getPackageName());
                        upd.updateColumnValue("islocked", isLocked);
                        upd.update();
                        Log.v("TAG", "UnLocked-->" + appList.get(position).getPackageName());

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.default_application_list_item, parent, false));
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView appIcon;

        public AppViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.lockAppCheckbox);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);

        }
    }


    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground. appList is
     * replaced in the background and reaches the screen through notifyDataSetChanged.
     */
    private class RestoreDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.onLock();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Restore needs writable external storage; without it the copy is skipped and
                // loading still runs.
                File sd = Environment.getExternalStorageDirectory();

                if (sd.canWrite()) {
                    String currentDBPath = context.getDatabasePath("calculatorVault.db").getAbsolutePath();
                    String backupDBPath = Environment.getExternalStorageDirectory() + "/.CalculatorVaults/calculatorVaultbackup.db";
                    File currentDB = new File(currentDBPath);
                    File backupDB = new File(backupDBPath);

                    // Restored once, on the first list after an install; later lists keep the live data.
                    if (backupDB.exists() && !new PrefHelper(context).getBoolean(R.string.pref_is_restored, false)) {

                        // Copies the whole backup over the live database file; try-with-resources
                        // closes both channels even if the copy throws.
                        try (FileChannel src = new FileInputStream(backupDB).getChannel();
                             FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                        // The flag is set only after a successful copy, so a failed copy is tried
                        // again next time.
                        new PrefHelper(context).putValue(R.string.pref_is_restored, Boolean.TRUE).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether the restore happened, was skipped or failed. Because it follows the
            // copy, the restored rows are the ones loaded.
            loadApps();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (callback != null) {
                callback.onUnlock();
            }
            notifyDataSetChanged();
        }

    }


}
