/*
 * Watches which app is in the foreground and asks SecureApplicationLockService to show its lock
 * screen when a package marked as locked comes up. On first start it loads the locked packages
 * from the database into lockStates, where true means the app must be unlocked again. It then
 * polls the foreground app every 250 ms: below Android 5.1 through a repeating alarm that
 * re-delivers action_start, otherwise through a main-thread Handler loop. Leaving a tracked app
 * marks it locked again, either at once or after relockDelay. Screen-off pauses polling and
 * screen-on resumes it, and Wi-Fi and Bluetooth receivers undo radio changes when those entries
 * are locked.
 */
package com.midaza.calculator.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.utils.PrefHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecureApplicationService extends Service {
    /**
     * Set true when a start or null intent is handled, and false on action_stop and in onDestroy;
     * static, so other classes can read it without binding.
     */
    public static boolean running = false;
    /**
     * Scratch state for queryForegroundPackage, overwritten on every poll.
     */
    List<UsageStats> usageStatsList;
    long lastQueryTime;
    UsageStats lastUsedStats;
    UsageStatsManager usageStatsManager;
    private ComponentName topComponent;
    private String currentPackage;
    /**
     * Previous poll's package, compared with currentPackage to detect a switch; screen-on resets
     * it to "" so the app visible on wake counts as newly entered.
     */
    private String lastPackage;
    private DatabaseHelper dbHelper = null;
    /**
     * initialized keeps initMonitoring to one run per instance; selfStopping (set by shutdown) and
     * stoppedByUser (set by stopAndExit) choose what onDestroy broadcasts.
     */
    private boolean initialized, selfStopping, stoppedByUser, foreground;
    private Handler relockHandler;
    private ActivityManager activityManager;
    /**
     * Key present means the package is tracked; true means the locker must be shown on entry,
     * false means it was unlocked. Null before initMonitoring and after onDestroy.
     */
    private Map<String, Boolean> lockStates;
    /**
     * Milliseconds to wait before relocking a left app; 0 makes scheduleRelock relock immediately.
     */
    private long relockDelay;
    private boolean lockOnScreenOff;
    PrefHelper settings;
    /**
     * Pending RelockTask per package, kept so cancelRelockTimer can remove exactly that instance
     * from relockHandler.
     */
    private Map<String, Runnable> relockTasks;
    /**
     * Radio states captured at init or screen-on; the state receivers switch the radio back to
     * these values.
     */
    boolean wifiEnabled, bluetoothEnabled;
    private BroadcastReceiver wifiReceiver;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Rows whose islocked column is true; also searched with contains() for the Wi-Fi and
     * Bluetooth pseudo-entries, so matching depends on ApplicationListInfo equality.
     */
    List<ApplicationListInfo> lockedApps;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so the
     * polling runnable runs there.
     */
    private Handler mainHandler = new Handler();
    private Runnable foregroundPoller;
    public SecureApplicationService() {}
    /**
     * Posted on relockHandler by scheduleRelock; holds the package so the later run marks only
     * that app locked.
     */
    private class RelockTask implements Runnable {
        private final String packageName;

        public RelockTask(String packageName) {
            this.packageName = packageName;
        }


        @Override
        public void run() {
            relock(packageName);
        }
    }
        /**
         * Sends action_restart without the force extra, so onStartCommand takes the shutdown()
         * path and onDestroy broadcasts restartService. Any exception from startService is printed
         * and dropped.
         */
        public static final void requestRestart(Context context) {
            try {
                Intent intent = new Intent(context, SecureApplicationService.class);
                intent.setAction("action_restart");
                context.startService(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    /**
     * Registered in initMonitoring for screen on and off; stops the polling loop while the screen
     * is dark and restarts it on wake.
     */
    private final class ScreenStateReceiver extends BroadcastReceiver {
        private ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing lastPackage makes the next poll treat the visible app as an entry, so a
            // locked app shown at wake gets its locker again.
            if ((intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {
                lastPackage = "";
                startMonitoring(SecureApplicationService.this);
                if(lockedApps != null && lockedApps.size() > 0) {
                    ApplicationListInfo wifi = new ApplicationListInfo();
                    wifi.setAppName("Wifi");
                    wifi.setPackageName("setting.wifi");

                    ApplicationListInfo bluetooth = new ApplicationListInfo();
                    bluetooth.setAppName("Bluetooth");
                    bluetooth.setPackageName("setting.bluetooth");
                    // Radio receivers are only registered on wake when their pseudo-entry is
                    // locked, each taking a fresh state snapshot first.
                    if (lockedApps.contains(wifi)) {
                        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                        if (wifiManager != null) {
                            wifiEnabled = wifiManager.isWifiEnabled();
                        }
                        wifiReceiver = new WifiStateReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                        // Connectivity changes are also delivered, but WifiStateReceiver only acts
                        // on WIFI_STATE_CHANGED_ACTION.
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        registerReceiver(wifiReceiver, intentFilter);
                    }

                    if(lockedApps.contains(bluetooth)) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        bluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

                        bluetoothReceiver = new BluetoothStateReceiver();
                        IntentFilter intentFilter = new IntentFilter();

                        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

                        registerReceiver(bluetoothReceiver, intentFilter);
                    }
                }
            }
            // On screen-off the radio receivers are dropped and their fields nulled, so the next
            // screen-on registers new ones with fresh snapshots.
            if ((intent.getAction().equals(Intent.ACTION_SCREEN_OFF))) {
                stopMonitoring(SecureApplicationService.this);

                if (lockOnScreenOff)
                    relockAll();
                try {
                    if(wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                    if(bluetoothReceiver != null) {
                        unregisterReceiver(bluetoothReceiver);
                        bluetoothReceiver = null;
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Runs only when the package is currently unlocked (false). Example: with relockDelay 5000, a
     * RelockTask sets it back to true five seconds later unless cancelRelockTimer removes it first
     * because the app came back.
     */
    private void scheduleRelock(String pkg) {
        if (!lockStates.get(pkg)) {
            if (relockDelay != 0)
            {
                RelockTask relock = new RelockTask(pkg);
                relockHandler.postDelayed(relock, relockDelay);
                relockTasks.put(pkg, relock);
            } else {
                relock(pkg);
            }
        }
    }
    /**
     * Hands the package to SecureApplicationLockService as an ACTION_COMPARE request; failures to
     * start that service are printed and ignored.
     */
    private void showLocker(String pkg) {
        Log.i("AppLockService", "showLocker: SecureApplicationService ");
        try {
            Intent intent = SecureApplicationLockService.createCompareIntent(this, pkg);

            intent.setAction(SecureApplicationLockService.ACTION_COMPARE);
            intent.putExtra(SecureApplicationLockService.EXTRA_TARGET_PACKAGE, pkg);
            startService(intent);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When neither side of the switch is this app and the new package is untracked, startHide is
     * called on the lock service, for example when moving from a locked app to an ordinary one.
     */
    private void onAppSwitched(String oldpkg, String newpkg) {
        // relock old package
        scheduleRelock(oldpkg);
        if (!(SecureApplicationService.this.getPackageName().equals(oldpkg)) && !(SecureApplicationService.this.getPackageName().equals(newpkg))){
            if (lockStates.containsKey(newpkg)) return;
            SecureApplicationLockService.startHide(SecureApplicationService.this);
        }
    }

    /**
     * lockStates is null before init and after onDestroy, so a poll still queued at that point
     * does nothing.
     */
    private void onAppEnter(String pkg, String oldPkg) {
        if (lockStates == null) return;
        if (lockStates.containsKey(pkg)) {
            Log.i("AppLockService", "onAppOpen:SecureApplicationService ");
            onAppOpen(pkg, oldPkg);
        }
    }

    /**
     * Only tracked packages trigger the switch handling, so leaving an ordinary app schedules no
     * relock.
     */
    private void onAppLeave(String pkg, String newPkg) {
        if (lockStates != null) {
            if (lockStates.containsKey(pkg))
                onAppSwitched(pkg, newPkg);

        }
    }

    /**
     * The pending relock is cancelled in both branches. An app reopened within relockDelay while
     * still false therefore stays unlocked and shows no locker.
     */
    private void onAppOpen(String pkg, String oldpkg) {
        if (lockStates.get(pkg)) {
            showLocker(pkg);
        }

        cancelRelockTimer(pkg);
    }

    /**
     * Removing the callback and then the map entry keeps relockTasks in step with what is really
     * queued on relockHandler.
     */
    private void cancelRelockTimer(String pkg) {
        Log.i("AppLockService", "removeRelockTimer:SecureApplicationService ");
        if (relockTasks.containsKey(pkg)) {
            Runnable relockTask = relockTasks.get(pkg);
            relockHandler.removeCallbacks(relockTask);
            relockTasks.remove(pkg);
        }
    }

    /**
     * Called once the service is destroyed. Only the alarm outlives it; from 5.1 on, the handler
     * loop would poll on the dead instance, and the restartService broadcast brings monitoring back.
     */
    public final void ensureMonitoring(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            startMonitoring(context);
        }
    }
    /**
     * Each run checks the foreground app and posts itself again after 250 ms. Every call builds a
     * new runnable and replaces foregroundPoller, and stopPollingLoop removes only the one held
     * there.
     */
    public void startPollingLoop() {
        foregroundPoller = new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread every 250ms
                checkForegroundApp();
                // Schedule the next poll
                mainHandler.postDelayed(this, 250);
            }
        };
        // Kick off the first poll immediately
        mainHandler.post(foregroundPoller);
    }
    public void stopPollingLoop() {
        if (mainHandler != null && foregroundPoller != null) {
            mainHandler.removeCallbacks(foregroundPoller);
        }
    }
    /**
     * Cached statically so the alarm set in startMonitoring and the cancel in stopMonitoring use
     * the same PendingIntent (request code 10002, action_start).
     */
    private static PendingIntent startPendingIntent;

    private static final PendingIntent getPollingIntent(Context context) {
        if ((startPendingIntent == null)) {
            Intent intent = new Intent(context, SecureApplicationService.class);
            intent.setAction("action_start");
            // From Android R the PendingIntent is created with FLAG_IMMUTABLE; earlier versions
            // pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startPendingIntent = PendingIntent.getService(context, 10002, intent, PendingIntent.FLAG_IMMUTABLE);

            } else startPendingIntent = PendingIntent.getService(context, 10002, intent,0);
        }
        return startPendingIntent;
    }

    /**
     * Reached through LocalBinder. Untracked packages are ignored, so the map never gains entries
     * that were not loaded from the database.
     */
    public void markUnlocked(String pkg) {
        if (lockStates.containsKey(pkg)) {
            lockStates.put(pkg, false);
        }
    }
    /**
     * Below 5.1 an ELAPSED_REALTIME alarm starting now fires every 250 ms; each firing delivers
     * action_start, and onStartCommand runs one checkForegroundApp per delivery.
     */
    private final void startMonitoring(Context context) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getPollingIntent(context);
            long startup = SystemClock.elapsedRealtime();

            if (alarmManager != null)
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, startup, 250L, pendingIntent);
        } else {
            startPollingLoop();
        }
    }

    private final void stopMonitoring(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(getPollingIntent(context));
            }
        } else {
            stopPollingLoop();
        }
    }
    /**
     * selfStopping lets onDestroy broadcast restartService when pref_is_service_running is set.
     */
    private void shutdown() {
        selfStopping = true;
        stopSelf();
    }
    /**
     * Clearing selfStopping and setting stoppedByUser makes onDestroy send
     * broadcast_service_stopped instead of asking for a restart.
     */
    private void stopAndExit(){
        stopMonitoring(this);
        selfStopping = false;
        stoppedByUser = true;
        stopForeground(true);
        stopSelf();

    }
    /**
     * Sets every tracked package to true in place; pending RelockTasks stay queued and later set
     * the same value.
     */
    private void relockAll() {
        for (Map.Entry<String, Boolean> entry : lockStates.entrySet()) {
            entry.setValue(true);
        }
    }
    /**
     * Returns false before registering anything when PrefHelper reports no locked apps, and
     * onStartCommand then stops the service. A failed database query is only printed: lockStates
     * stays empty and the method still returns true.
     */
    private boolean initMonitoring() {
        PrefHelper prefHelper = new PrefHelper(this);

        if (prefHelper.isLockEmpty())
            return false;
        relockHandler = new Handler();

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);


        screenReceiver = new ScreenStateReceiver();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenStateFilter);


        settings = new PrefHelper(this);
        lockStates = new HashMap<String, Boolean>();
        relockTasks = new HashMap<String, Runnable>();

        try {
            QueryBuilder<ApplicationListInfo, Integer> queryBuilder = getDatabaseHelper().getLockApplicationListInfosDao().queryBuilder();

            // Only rows with the islocked column true are loaded; each package starts as true, so
            // the first entry shows the locker.
            queryBuilder.where().eq("islocked", true);
            lockedApps = queryBuilder.query();
            if (lockedApps.size() > 0) {

                Iterator<ApplicationListInfo> iterator = lockedApps.iterator();
                while (iterator.hasNext()) {
                    ApplicationListInfo lockedApp = iterator.next();
                    lockStates.put(lockedApp.getPackageName(), true);
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }catch  (Exception e) {
            e.printStackTrace();
        }
        lockOnScreenOff = false;
        startMonitoring(this);
        // Announces the start to listeners filtering on category_state_events.
        Intent intent = new Intent("broadcast_service_started");
        intent.addCategory("category_state_events");
        sendBroadcast(intent);

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            wifiEnabled = wifiManager.isWifiEnabled();
        }
        // Unlike the screen-on path, both radio receivers are registered here whether or not their
        // entries are locked; each receiver checks lockedApps itself.
        wifiReceiver = new WifiStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        registerReceiver(wifiReceiver, intentFilter);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null) {
            bluetoothEnabled = bluetoothAdapter.isEnabled();

            bluetoothReceiver = new BluetoothStateReceiver();
            IntentFilter intentFilterBlueTooth = new IntentFilter();
            intentFilterBlueTooth.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);


            registerReceiver(bluetoothReceiver, intentFilterBlueTooth);
        }

        return true;
    }

    /**
     * A null package leaves lastPackage unchanged, so the next poll compares against the last
     * known app. Example: lastPackage is a tracked "A" and current is an untracked "B": onAppLeave
     * schedules A's relock, and onAppEnter does nothing for B.
     */
    private void checkForegroundApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentPackage = queryForegroundPackage();
        }
        // UP TO KITKAT
        else {
            // Before Lollipop the top activity of the most recent task, from getRunningTasks(1),
            // gives the package.
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                topComponent = runningTasks.get(0).topActivity;
            }
            currentPackage = topComponent.getPackageName();
        }
        if (currentPackage == null)
            return;

        // Package entered foreground
        if (!currentPackage.equals(this.lastPackage)) {
            onAppLeave(this.lastPackage, currentPackage);
            onAppEnter(currentPackage, "com.sec.android.app.launcher");
        }

        // Save package for recognition of package leaving
        this.lastPackage = currentPackage;

    }

    /**
     * Queries daily usage buckets covering the last 20 seconds and keeps the entry with the latest
     * getLastTimeUsed. Example: A used at 1000 and B at 1500 gives B. Returns null for an empty
     * list, or when that entry has no foreground time.
     */
    public String queryForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (usageStatsManager == null) {
                usageStatsManager =
                        (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            }
            long endTime = System.currentTimeMillis();

            lastQueryTime = endTime;
            long beginTime = endTime - 20000;
            usageStatsList = usageStatsManager
                    .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
            if (usageStatsList != null) {
                lastUsedStats = null;
                Iterator<UsageStats> iterator = usageStatsList.iterator();
                while (iterator.hasNext()) {
                    UsageStats currentStats = iterator.next();
                    if (lastUsedStats == null) {
                        lastUsedStats = currentStats;
                    } else if (currentStats.getLastTimeUsed() > lastUsedStats.getLastTimeUsed()) {
                        lastUsedStats = currentStats;
                    }
                }

                // We don't get usage stats
                if (lastUsedStats == null) {
                    return null;
                }

                if (lastUsedStats.getTotalTimeInForeground() > 0) {
                    return lastUsedStats.getPackageName();
                }
            }
        }
        return null;
    }
    /**
     * Fields are nulled after unregistering, so repeated calls skip receivers already removed;
     * exceptions are printed so the rest of the caller still runs.
     */
    public void unregisterStateReceivers() {
        try {
            if(wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;

            }
            if(bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
                bluetoothReceiver = null;
            }
        }
        catch (Exception e) {
            e .printStackTrace();
        }
    }
    /**
     * Invoked by RelockTask on relockHandler and directly by scheduleRelock when there is no
     * delay; untracked packages are left alone.
     */
    public void relock(String pkg) {
        if (lockStates.containsKey(pkg)) {
            lockStates.put(pkg, true);
        }

    }
    /**
     * If the Wi-Fi entry is locked and the live state differs from wifiEnabled, it switches Wi-Fi
     * back to the snapshot and, with overlay permission, asks the lock service to compare for
     * target "Wifi".
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                ApplicationListInfo wifi = new ApplicationListInfo();
                wifi.setAppName("Wifi");
                wifi.setPackageName("setting.wifi");

                if (lockedApps != null && lockedApps.contains(wifi)) {
                    final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                    if(wifiManager != null) {
                        boolean currentWifi = wifiManager.isWifiEnabled();
                        if(wifiEnabled != currentWifi) {


                            wifiManager.setWifiEnabled(wifiEnabled);
                            if (MainActivity.isOverlayPermissionGranted(getApplicationContext())) {
                                try {
                                    Intent compareIntent = SecureApplicationLockService.createCompareIntent(context, "Wifi");

                                    compareIntent.setAction(SecureApplicationLockService.ACTION_COMPARE);
                                    compareIntent.putExtra(SecureApplicationLockService.EXTRA_TARGET_PACKAGE, "Wifi");
                                    context.startService(compareIntent);

                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                }
            }
        }

    }

    /**
     * Returns the running instance so bound clients can call its public methods, such as
     * markUnlocked, directly.
     */
    public class LocalBinder extends Binder {
        public SecureApplicationService getService() {
            return SecureApplicationService.this;
        }
    }

    /**
     * Same scheme as the Wi-Fi receiver: a change away from bluetoothEnabled is reversed by
     * disable() or enable(), then the "Bluetooth" target is sent to the lock service.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                ApplicationListInfo bluetooth = new ApplicationListInfo();
                bluetooth.setAppName("Bluetooth");
                bluetooth.setPackageName("setting.bluetooth");
                if(lockedApps != null && lockedApps.contains(bluetooth)) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(bluetoothEnabled != bluetoothAdapter.isEnabled()) {

                        if(bluetoothEnabled == false) {
                            bluetoothAdapter.disable();
                        }else {
                            bluetoothAdapter.enable();
                        }
                        if (MainActivity.isOverlayPermissionGranted(getApplicationContext())) {
                            try {
                                Intent compareIntent = SecureApplicationLockService.createCompareIntent(context, "Bluetooth");

                                compareIntent.setAction(SecureApplicationLockService.ACTION_COMPARE);
                                compareIntent.putExtra(SecureApplicationLockService.EXTRA_TARGET_PACKAGE, "Bluetooth");
                                context.startService(compareIntent);

                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        SecureApplicationService.running = false;
        lockStates = null;
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        unregisterStateReceivers();
        stopMonitoring(this);
        if (foreground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            } else {
                stopForeground(true);
            }
        }
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
        // On a self-stop with the running flag set, this path returns early. The stoppedByUser
        // reset below does not run here.
        if (selfStopping && settings.getBoolean(R.string.pref_is_service_running, false)) {
            sendBroadcast(new Intent("restartService"));
            ensureMonitoring(this);
            selfStopping = false;
            return;
        }
        // A stop not started by the user (for example, the system ending the service) asks for a
        // restart. Below 5.1 ensureMonitoring also re-arms the alarm that sends action_start.
        if (!(stoppedByUser)) {
            sendBroadcast(new Intent("restartService"));
            ensureMonitoring(this);


        }else {
            Intent intent = new Intent("broadcast_service_stopped");
            intent.addCategory("category_state_events");

            sendBroadcast(intent);

        }
        stoppedByUser = false;
        super.onDestroy();
    }

    /**
     * Registered in initMonitoring; onDestroy unregisters it when it is set.
     */
    private BroadcastReceiver screenReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settings = new PrefHelper(this);

        settings.putValue(R.string.pref_is_service_running, true).apply();

        if (intent == null
                || "action_start".equals(intent.getAction())
                || intent.getAction() == null) {

            SecureApplicationService.running = true;
            // Initialisation runs once per instance. A false result stops the service with
            // START_NOT_STICKY, so the system does not recreate it.
            if (!initialized) {
                boolean started = initMonitoring();
                Log.i("AppLockService", "initValue:====> " + started);
                if(!started) {

                    stopAndExit();
                    return START_NOT_STICKY;
                }
                initialized = true;
            }


                checkForegroundApp();

        } else if ("action_restart".equals(intent.getAction())) {
            // A forced restart of an initialized service is handled like a user stop. Otherwise
            // shutdown() leads onDestroy to broadcast restartService, because the pref was just
            // set true.
            if (initialized && intent.getBooleanExtra("extra_force_restart", false))
                stopAndExit();
            else shutdown();

        } else if ("action_stop".equals(intent.getAction())) {
            SecureApplicationService.running = false;
            stopMonitoring(this);
            stopAndExit();

        }


        return START_STICKY;

    }
    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
    }

    /**
     * The helper is taken once from OpenHelperManager and kept; onDestroy releases it and clears
     * the field, so a new instance gets a fresh one.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return dbHelper;
    }

    /**
     * Adds extra_force_restart, so an initialized service goes through stopAndExit and an
     * uninitialized one through shutdown.
     */
    public static final void forceRestart(Context context)
    {
        Intent intent = new Intent(context, SecureApplicationService.class);
        intent.setAction("action_restart");
        intent.putExtra("extra_force_restart", true);
        context.startService(intent);
    }


}
