/*
 * The tests share one launch procedure. start() resolves the app's launcher activity through the
 * package manager and loops reach() and startedBy() until a screen starts nothing more. The list
 * it returns keeps the screens in the order they were reached. The fresh-install test then keeps
 * calling reach(startedBy(...)) on that same list, so screenshot numbering continues past the
 * automatic part. The server field belongs to one test and is stopped in tearDown.
 */
package com.midaza.calculator;

import static com.midaza.calculator.testing.Device.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.VaultBackendServer;

/**
 * Starts the app as its host does: the manifest's launcher activity, its main looper run, then
 * every activity that the app itself starts, in turn. Prints each screen reached and writes a
 * screenshot of it to target/screenshots. On a fresh install the test then goes on as the user
 * does: the PIN typed twice, the recovery e-mail sent to the backend stand-in, the PIN verified on
 * the calculator, and the vault home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Set only by the fresh-install test; the stored-PIN test leaves it null, which tearDown
     * checks.
     */
    private VaultBackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the screens in order, with the launcher at index 0. The cap of 10 ends the loop if
     * activities keep starting one another.
     */
    public static List<Activity> start() throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // setPackage limits the query to this app, so launchers of other installed packages are
        // never matched.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws IndexOutOfBoundsException when the manifest declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Copying the launch intent keeps its MAIN action and LAUNCHER category, so the first
        // activity sees the intent a home screen would send.
        Intent next = new Intent(launch).setClassName(app, launcher.activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        // Ends when startedBy returns null, meaning the last screen started nothing without input.
        while (next != null && screens.size() < 10) {
            Activity activity = reach(next, screens);
            next = startedBy(activity);
        }
        return screens;
    }

    /** The next screen that the activity started, taken off both of Robolectric's lists of started activities. */
    private static Intent startedBy(Activity activity) {
        // A start for a result is recorded in both shadow lists, so it is popped here first.
        // Otherwise it would stay queued, and a later peekNextStartedActivityForResult, as the
        // await in the fresh-install test uses, would see the stale entry. The returned value is
        // null when nothing was started.
        Shadows.shadowOf(activity).getNextStartedActivityForResult();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen that the intent names, runs its main looper, prints it and takes its screenshot. */
    private static Activity reach(Intent intent, List<Activity> screens) throws Exception {
        // The class comes from the intent's component name; a class that is not an Activity fails
        // later with a ClassCastException.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // views exist and can be drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Advances the simulated clock by 3 seconds and runs every main-looper task due in that
        // time, so delayed work posted during setup takes effect before the next screen is read.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Activity activity = controller.get();
        screens.add(activity);
        System.out.println("screen: " + type.getName());
        // The file name is prefixed with the screen's position, e.g. "3-CalculatorActivity.png"
        // for the third screen, so the files sort in the order reached.
        screenshot(activity, screens.size() + "-" + type.getSimpleName());
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, and a zero-sized bitmap cannot be
        // created, so such a screen gets no file.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The path is relative to the working directory; the result of mkdirs is not checked, and
        // an unwritable directory fails at the FileOutputStream.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aFreshInstallGoesFromPinCreationThroughTheRecoveryEmailAndTheFirstVerifyToTheVault() throws Exception {
        // URI.create throws NullPointerException when the vault.api.base_url property is not set.
        // Only its port is used, so the server listens where the app's configured API points.
        URI api = URI.create(System.getProperty("vault.api.base_url"));
        server = new VaultBackendServer(Files.createTempDirectory("api").toFile(), api.getPort());
        List<Activity> screens = start();
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        // The last screen is the one that waited for input, here the PIN setup.
        Activity pinSetup = screens.get(screens.size() - 1);
        assertEquals(ConfigurePasswordActivity.class, pinSetup.getClass());
        // The same PIN is entered once and then confirmed.
        for (int i = 0; i < 2; i++) {
            ((EditText) pinSetup.findViewById(R.id.edit_pin)).setText("2468");
            pinSetup.findViewById(R.id.btn_pin_next).performClick();
        }

        // After the matching confirmation, the PIN screen starts the recovery step, which is
        // appended to the same screen list.
        Activity recovery = reach(startedBy(pinSetup), screens);
        assertEquals(RecoverySecurityLockActivity.class, recovery.getClass());
        ((EditText) recovery.findViewById(R.id.edit_email_address)).setText("me@example.org");
        ((EditText) recovery.findViewById(R.id.edit_confirm_email_address)).setText("me@example.org");
        recovery.findViewById(R.id.button_check).performClick();
        // Polls instead of asserting right after the click, because the recovery screen starts the
        // calculator only after the backend answers.
        await(() -> Shadows.shadowOf(recovery).peekNextStartedActivityForResult() != null);
        assertTrue(server.emails().contains("me@example.org"));

        Intent verify = startedBy(recovery);
        assertTrue(verify.getBooleanExtra("FIRST_VERIFY", false));
        Activity calculator = reach(verify, screens);
        // With a calling activity set, the calculator answers through its result rather than
        // starting the vault itself.
        Shadows.shadowOf(calculator).setCallingActivity(recovery.getComponentName());
        for (int key : new int[]{R.id.btn_2, R.id.btn_4, R.id.btn_6, R.id.btn_8, R.id.btn_equals}) {
            calculator.findViewById(key).performClick();
        }
        // Results are not carried between separately built activities, so the calculator's result
        // code and intent are handed to recovery, matched to the verify intent it sent.
        Shadows.shadowOf(recovery).receiveResult(verify, Shadows.shadowOf(calculator).getResultCode(), Shadows.shadowOf(calculator).getResultIntent());
        assertEquals(MainActivity.class, reach(startedBy(recovery), screens).getClass());
    }

    @Test
    public void withAStoredPinTheStartReachesTheCalculatorWhereThePinOpensTheVault() throws Exception {
        // Storing the PIN before start() makes the launch end on the calculator instead of the PIN
        // setup.
        PrefHelper prefs = new PrefHelper(ApplicationProvider.getApplicationContext());
        prefs.putValue(R.string.pin_code_lock, "2468");
        prefs.save();
        List<Activity> screens = start();
        Activity calculator = screens.get(screens.size() - 1);
        assertEquals(CalculatorActivity.class, calculator.getClass());
        for (int key : new int[]{R.id.btn_2, R.id.btn_4, R.id.btn_6, R.id.btn_8, R.id.btn_equals}) {
            calculator.findViewById(key).performClick();
        }
        // No calling activity is set here, so a match makes the calculator start the vault
        // directly.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
    }
}
