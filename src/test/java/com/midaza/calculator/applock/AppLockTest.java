/*
 * Covers the app lock end to end. It sets a PIN or pattern, picks apps to lock, lets the monitor
 * service find a locked app in front, and has the lock service place an overlay window that only
 * the right PIN removes. It also checks how the package receiver keeps the stored list in sync.
 * setUp installs two launchable packages into the shadow package manager so they appear in the app
 * list. press(), find() and draw() act on the lock views as a user would. stored() and toggle()
 * reach the database and the list rows.
 */
package com.midaza.calculator.applock;

import static com.midaza.calculator.testing.Device.await;
import static com.midaza.calculator.testing.Device.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.adapter.LockListAdapter;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.receiver.ManagePackageReceiver;
import com.midaza.calculator.receiver.SecureApplicationLockService;
import com.midaza.calculator.receiver.SecureApplicationService;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.midaza.calculator.settings.VibrateSettingActivity;
import com.midaza.calculator.widget.PasswordView;
import com.midaza.calculator.widget.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private DatabaseHelper helper;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // All database reads and writes in these tests go through this helper.
        helper = VaultFileUtils.getDatabaseHelper(app);
        install("Chat");
        install("Bank");
    }

    /**
     * "Bank" becomes package com.example.bank, labelled Bank, with launcher activity
     * com.example.bank.Main. Without the MAIN/LAUNCHER filter, a query for launchable apps would
     * not return it.
     */
    private void install(String name) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Presses the keys of the PIN pad inside the given view, by their labels. */
    private static void press(View root, String... labels) {
        for (String label : labels) {
            // Splits a label into single keys, e.g. "1234" into 1, 2, 3, 4. "OK" is one key and is
            // kept whole.
            for (String key : label.equals("OK") ? new String[]{label} : label.split("")) {
                // A label with no matching button gives null here and a NullPointerException.
                find(root, key).performClick();
            }
        }
    }

    /**
     * Searches depth-first and returns the first Button in tree order whose text equals the label
     * exactly, or null.
     */
    private static Button find(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger draws through the given cells of a 3 x 3 pattern grid. */
    private static void draw(PatternView grid, int... cells) {
        // Every event shares one down time, so the points form a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells are numbered row by row: the column is cell % 3 and the row is cell / 3, using
            // integer division before adding 0.5. On a 300 x 300 grid, cell 5 is touched at x =
            // 2.5 * 100 = 250 and y = 1.5 * 100 = 150, the centre of that cell.
            float x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3;
            float y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, y, 0));
            // The finger lifts at the last cell; with no cells, no event is sent.
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private ApplicationListInfo stored(String pkg) throws Exception {
        // get(0) throws when the package has no stored row.
        return helper.getLockApplicationListInfosDao().queryForEq("package_name", pkg).get(0);
    }

    /**
     * row() can give null for a row not on screen, and such rows are skipped. The match is on the
     * switch's text, which is the app's label.
     */
    private static void toggle(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = row(list, i);
            CheckBox lock = view == null ? null : view.findViewById(R.id.lockAppSwitch);
            if (lock != null && lock.getText().toString().equals(label)) {
                // The switch is marked pressed before the click, as a touch would mark it.
                lock.setPressed(true);
                lock.performClick();
                return;
            }
        }
        throw new AssertionError(label + " is not listed");
    }

    /**
     * Requires a white background and text with alpha of at least 0x80 and every colour channel
     * below 0x40. For example, 0xFF333333 passes and 0xFF777777 fails.
     */
    private static void assertDarkOnWhite(TextView text, View background) {
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        int color = text.getCurrentTextColor();
        assertTrue("dark text: " + Integer.toHexString(color), Color.alpha(color) >= 0x80
                && Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color))) < 0x40);
    }

    @Test
    public void aPinIsSetOnceRefusedOnAMismatchAndTwoAppsAreLocked() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_applock).performClick();
        // With no lock set, the app-lock screen goes straight on to setup with actionAppFirst.
        DefaultApplicationLockActivity first = Robolectric.buildActivity(DefaultApplicationLockActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent setupIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(VaultFileUtils.actionAppFirst, setupIntent.getStringExtra("ACTION"));
        SecureApplicationActivity setup = Robolectric.buildActivity(SecureApplicationActivity.class, setupIntent).setup().get();
        // This press comes before the pad is used; without it, setup takes a pattern, as the next
        // test shows with lock type 2.
        setup.findViewById(R.id.lock_type_button).performClick();
        View pad = setup.findViewById(R.id.lock_lockview);
        View next = setup.findViewById(R.id.lock_footer_b_right);
        press(pad, "1234");
        next.performClick();
        press(pad, "1235");
        next.performClick();
        PrefHelper prefs = new PrefHelper(app);
        // The mismatch leaves no lock stored.
        assertTrue("a second PIN that differs is refused", prefs.isLockEmpty());
        press(pad, "1234");
        next.performClick();
        press(pad, "1234");
        next.performClick();
        assertEquals("1234", prefs.getStringPref(R.string.pref_key_password));
        // A PIN is lock type 1; the pattern in the next test gives 2.
        assertEquals(1, prefs.getLockType());

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With usage access denied, the lock screen first sends the user to usage-access settings
        // and then to the overlay permission for this package, in that order.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        DefaultApplicationLockActivity lock = Robolectric.buildActivity(DefaultApplicationLockActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(lock).getNextStartedActivity().getAction());
        Intent overlayGrant = shadowOf(lock).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayGrant.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), overlayGrant.getData());
        RecyclerView list = lock.findViewById(R.id.app_list_recycler);
        // The list fills asynchronously, so the test waits until the LockListAdapter is in place
        // with its rows.
        await(() -> list.getAdapter() instanceof LockListAdapter && list.getAdapter().getItemCount() > 6);
        toggle(list, "Chat");
        toggle(list, "Bank");
        assertTrue(stored("com.example.chat").isLocked);
        assertTrue(stored("com.example.bank").isLocked);
        // Locking apps starts the monitor service.
        assertEquals(SecureApplicationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(lock).clickMenuItem(R.id.menu_change_lock);
        assertEquals(VaultFileUtils.actionUpdatePassword, shadowOf(lock).getNextStartedActivity().getStringExtra("ACTION"));
        shadowOf(lock).clickMenuItem(R.id.menu_fake_cover);
        assertEquals(LockFakeCoverPagerActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // With the menu's switch on, a newly installed app is offered for locking, over other apps.
        shadowOf(lock).clickMenuItem(R.id.menu_notify_new_install);
        assertTrue(prefs.getBoolean(R.string.pref_key_notify_new_install, false));
        // Allowing overlays lets the receiver add its window for the new app.
        ShadowSettings.setCanDrawOverlays(true);
        install("Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")).setClass(app, ManagePackageReceiver.class));
        // Runs the receiver's queued work so its window exists before the window list is read.
        ShadowLooper.idleMainLooper();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The offer is the last window added.
        View offer = windows.get(windows.size() - 1);
        TextView question = offer.findViewById(R.id.dialog_add_lock_appName);
        assertEquals("Do you want to lock 'Notes' app?", question.getText().toString());
        assertDarkOnWhite(question, offer);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) offer.getLayoutParams()).type);
    }

    @Test
    public void aPatternIsDrawnTwiceAndStored() {
        Intent intent = new Intent(app, SecureApplicationActivity.class).putExtra("ACTION", VaultFileUtils.actionAppFirst);
        SecureApplicationActivity setup = Robolectric.buildActivity(SecureApplicationActivity.class, intent).setup().get();
        // Right after setup, the lock theme gives the button white text.
        assertEquals("the views take the lock theme", Color.WHITE, ((Button) setup.findViewById(R.id.lock_type_button)).getCurrentTextColor());
        PatternView grid = setup.findViewById(R.id.patternView);
        // Patterns 0-1-2-5 and 0-1-2-8 differ in their last cell, so nothing is stored.
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 8);
        assertNull("a second pattern that differs is refused", new PrefHelper(app).getStringPref(R.string.pref_key_pattern));
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 5);
        // The pattern is stored as its cell indices joined in drawing order.
        assertEquals("0125", new PrefHelper(app).getStringPref(R.string.pref_key_pattern));
        assertEquals(2, new PrefHelper(app).getLockType());
    }

    @Test
    public void aLockedAppInFrontGetsTheThemedOverlayThatOnlyTheRightPinRemoves() throws Exception {
        PrefHelper prefs = new PrefHelper(app);
        prefs.putValue(R.string.pref_key_password, "1234");
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
        prefs.putValue(R.string.pref_key_intruder_selfie, true);
        prefs.save();
        // Chat is stored as locked, so the monitor treats it as a target.
        helper.getLockApplicationListInfosDao().create(new ApplicationListInfo("com.example.chat", "Chat", true, "1", "1", 1));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_themes).performClick();
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.themes_recycler);
        // Picking the theme in row 1 is what gives the overlay the bg_green background checked
        // below.
        row(themes, 1).findViewById(R.id.image_theme).performClick();
        home.findViewById(R.id.main_vibrate).performClick();
        VibrateSettingActivity vibrate = Robolectric.buildActivity(VibrateSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CompoundButton vibration = vibrate.findViewById(R.id.vibrationSwitch);
        vibration.setPressed(true);
        // Turning vibration on is what makes the pad keys give haptic feedback below.
        vibration.performClick();

        // A front camera lets the intruder selfie be taken after a wrong PIN.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e");
        long now = System.currentTimeMillis();
        // The usage record makes Chat the app last used, so the monitor sees it in front.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.example.chat").setFirstTimeStamp(now - 1000).setLastTimeStamp(now)
                        .setLastTimeUsed(now).setTotalTimeInForeground(1000).build());
        ServiceController<SecureApplicationService> monitor = Robolectric.buildService(SecureApplicationService.class,
                new Intent(app, SecureApplicationService.class)).create().startCommand(0, 1);
        // Binding to SecureApplicationService now returns the running monitor's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SecureApplicationService.class),
                new ComponentName(app, SecureApplicationService.class), monitor.get().onBind(null));
        Intent compare = null;
        // Drains every started service and keeps the last ACTION_COMPARE intent. If the monitor
        // started none, compare stays null and the next line throws.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (SecureApplicationLockService.ACTION_COMPARE.equals(started.getAction())) {
                compare = started;
            }
        }
        assertEquals("com.example.chat", compare.getStringExtra(SecureApplicationLockService.EXTRA_TARGET_PACKAGE));

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The count before starting tells where the new overlay lands in the list, at index shown.
        int shown = windows.getViews().size();
        Robolectric.buildService(SecureApplicationLockService.class, compare).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        List<View> overlays = windows.getViews();
        assertEquals("the overlay appears", shown + 1, overlays.size());
        View overlay = overlays.get(shown);
        TextView message = overlay.findViewById(R.id.lock_tv_footer);
        assertTrue("the lock message shows", message.isShown());
        assertEquals("Enter password to unlock", message.getText().toString());
        ImageView background = overlay.findViewById(R.id.lock_iv_background);
        assertEquals(R.drawable.bg_green, shadowOf(background.getDrawable()).getCreatedFromResId());

        // The "9" key's grandparent is the PasswordView, whose haptic feedback is checked.
        PasswordView pad = (PasswordView) find(overlay, "9").getParent().getParent();
        press(overlay, "9");
        assertEquals("the keys vibrate", HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(pad).lastHapticFeedbackPerformed());
        // 9999 then OK is wrong: the overlay stays and one selfie row is written.
        press(overlay, "999", "OK");
        assertTrue("a wrong PIN keeps the overlay", windows.getViews().contains(overlay));
        assertEquals("the intruder is photographed", 1, helper.getIntruderSelfieDao().countOf());
        // The right PIN removes the overlay without an OK press.
        press(overlay, "1234");
        assertFalse(windows.getViews().contains(overlay));
        assertEquals("one unlock is counted once", 1, prefs.getIntOr(R.string.pref_key_unlock_count, 0));

        // A fake cover fills the lock window on a solid background, so the locked app is not seen.
        prefs.putValue(R.string.pref_is_fake_cover_selected, 1);
        prefs.save();
        // A new lock service instance with start id 2 shows the lock again, now with the fake
        // cover selected.
        SecureApplicationLockService lockService = Robolectric.buildService(SecureApplicationLockService.class, compare).create().startCommand(0, 2).get();
        ShadowLooper.idleMainLooper();
        View covered = windows.getViews().get(windows.getViews().size() - 1);
        // The test measures and lays out the window itself at 480 x 800, so the cover's height can
        // be compared with the full window height.
        covered.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        covered.layout(0, 0, 480, 800);
        View cover = covered.findViewById(R.id.fake_cover);
        assertTrue(cover.isShown());
        assertEquals(800, cover.getHeight());
        // An alpha of 255 means the background is fully opaque.
        assertEquals(255, Color.alpha(((ColorDrawable) cover.getBackground()).getColor()));
        TextView crash = cover.findViewById(R.id.text_app_crash);
        assertEquals("Unfortunately, Chat has Stopped.", crash.getText().toString());
        assertDarkOnWhite(crash, cover);

        // Leaving for an app that is not locked hides the lock.
        shadowOf(app).clearStartedServices();
        SecureApplicationLockService.startHide(app);
        // The hide intent is delivered to the same lockService instance that holds the covered
        // window.
        lockService.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertFalse(windows.getViews().contains(covered));
        // A monitor that is stopped leaves no poll running on the main thread.
        monitor.destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After 5 simulated seconds, any main-thread task still scheduled must be more than 250 ms
        // away; a poll that reschedules itself within that time would fail this.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 250);
    }

    @Test
    public void installedAndRemovedAppsJoinAndLeaveTheList() throws Exception {
        PrefHelper prefs = new PrefHelper(app);
        prefs.putValue(R.string.pref_key_password, "1234");
        prefs.save();
        // as the system sends it: to the receivers that the manifest declares
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")).setClass(app, ManagePackageReceiver.class));
        ShadowLooper.idleMainLooper();
        // An added package is stored under its label.
        assertEquals("Chat", stored("com.example.chat").getAppName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")).setClass(app, ManagePackageReceiver.class));
        ShadowLooper.idleMainLooper();
        // Removal deletes the row.
        assertEquals(0, helper.getLockApplicationListInfosDao().queryForEq("package_name", "com.example.chat").size());
        // An update of a locked app sends removed then added, both replacing: the app stays locked.
        helper.getLockApplicationListInfosDao().create(new ApplicationListInfo("com.example.bank", "Bank", true, "1", "1", 1));
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            // Both broadcasts carry EXTRA_REPLACING, and a single locked row for Bank must remain
            // afterwards.
            app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.bank")).putExtra(Intent.EXTRA_REPLACING, true).setClass(app, ManagePackageReceiver.class));
            ShadowLooper.idleMainLooper();
        }
        List<ApplicationListInfo> bank = helper.getLockApplicationListInfosDao().queryForEq("package_name", "com.example.bank");
        assertEquals(1, bank.size());
        assertTrue(bank.get(0).isLocked);
    }
}
