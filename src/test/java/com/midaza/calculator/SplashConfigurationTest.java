/*
 * Each test writes JSON files that configure the splash screen, starts it and reads what it did.
 * FirebaseFirestore's DATA_PROPERTY names the file the Firestore client reads. The local await()
 * polls until the splash shows a dialog or starts an activity. tearDown resets the property and
 * SplashActivity's static screenList and showWelcome1, because statics outlive an activity and
 * would leak into the next test in the same process.
 */
package com.midaza.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.midaza.calculator.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.VaultBackendServer;

/** The splash reads base_url_live from Firestore, then the ads configuration from this machine. */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigurationTest {
    private VaultBackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(FirebaseFirestore.DATA_PROPERTY);
        SplashActivity.screenList = new ArrayList<>();
        SplashActivity.showWelcome1 = false;
    }

    /**
     * Builds the configuration from two JSON fragments: app adds members to the "app" object, and
     * screens is the whole screenList array. The server always uses port 18766, so only one can
     * run at a time. Both base_url and base_url_live point at it.
     */
    private SplashActivity splash(String app, String screens) throws Exception {
        File folder = Files.createTempDirectory("ads").toFile();
        server = new VaultBackendServer(folder, 18766);
        // The configuration file sits in the server's folder under the app's package name.
        Files.write(new File(folder, "com.midaza.calculator").toPath(), ("{\"status\":true,\"data\":{\"app\":{\"name\":\"Calculator\",\"moreApp\":[]," + app
                + "},\"screenList\":" + screens + "}}").getBytes());
        File firestore = new File(folder, "firestore.json");
        Files.write(firestore.toPath(), ("{\"app_data\":{\"app_data\":{\"base_url\":\"" + server.url() + "\",\"base_url_live\":\"" + server.url() + "\"}}}").getBytes());
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, firestore.getPath());
        return await(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static SplashActivity await(SplashActivity activity) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 seconds of real time. It stops early once a dialog
        // exists or an activity has started.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return activity;
    }

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialog() throws Exception {
        // A forceUpdate of 2.0 with a forceTitle. The dialog shows that title as its message and
        // update_now on its yes button.
        SplashActivity activity = splash("\"forceUpdate\":\"2.0\",\"forceTitle\":\"Please update\"", "[]");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals(activity.getString(R.string.update_now), ((TextView) dialog.findViewById(R.id.tvYes)).getText().toString());
    }

    @Test
    public void theScreenListSelectsTheFirstWelcomeScreen() throws Exception {
        // A configuration without the more-app list still sets the screens.
        SplashActivity activity = splash("\"softUpdate\":\"1.35\",\"moreApp\":null", "[\"is_show_welcome1\"]");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // A later run in the same process follows the new list, which drops that screen.
        server.stop();
        // With only is_show_exit in the list and no PIN stored, the splash goes to PIN setup.
        next = shadowOf(splash("\"softUpdate\":\"1.35\"", "[\"is_show_exit\"]")).getNextStartedActivity();
        assertEquals(ConfigurePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPinAlreadyMatchedOpensTheVault() throws Exception {
        // Firestore answers, but without the app_data document: the splash goes on.
        File firestore = Files.createTempFile("firestore", ".json").toFile();
        Files.write(firestore.toPath(), "{\"app_data\":{\"other\":{}}}".getBytes());
        System.setProperty(FirebaseFirestore.DATA_PROPERTY, firestore.getPath());
        // apply() writes asynchronously, unlike the save() used in the other tests.
        new PrefHelper(RuntimeEnvironment.getApplication()).putValue(R.string.pin_code_lock, "1234").apply();
        // The Password_match extra on the splash intent is passed on to the vault intent.
        Intent matched = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("Password_match", true);
        Intent next = shadowOf(await(Robolectric.buildActivity(SplashActivity.class, matched).setup().get())).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Password_match", false));
    }
}
