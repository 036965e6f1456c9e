/*
 * Runs the recovery-email screen against a local VaultBackendServer listening on the port of the
 * vault.api.base_url property. It checks that the address reaches the server and that the
 * calculator is started for a result with the stored PIN. It then stops the server and checks that
 * a second submission ends with a connection message. The server field is shared with tearDown.
 */
package com.midaza.calculator;

import static com.midaza.calculator.testing.Device.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.nio.file.Files;

import stubserver.VaultBackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecoveryEmailTest {
    /**
     * Set to null once the test stops the server itself, so tearDown does not stop it a second
     * time.
     */
    private VaultBackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theRecoveryEmailReachesTheBackendAndTheCalculatorVerifiesThePin() throws Exception {
        URI api = URI.create(System.getProperty("vault.api.base_url"));
        server = new VaultBackendServer(Files.createTempDirectory("api").toFile(), api.getPort());
        // The PIN is stored first because the calculator intent must carry it as its PASSWORD
        // extra.
        PrefHelper prefs = new PrefHelper(ApplicationProvider.getApplicationContext());
        prefs.putValue(R.string.pin_code_lock, "2468");
        prefs.save();
        RecoverySecurityLockActivity activity = Robolectric.buildActivity(RecoverySecurityLockActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email_address)).setText("me@example.org");
        ((EditText) activity.findViewById(R.id.edit_confirm_email_address)).setText("me@example.org");
        activity.findViewById(R.id.button_check).performClick();
        // Polls because the calculator starts only after the backend has answered.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertTrue(server.emails().contains("me@example.org"));
        Intent calculator = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CalculatorActivity.class.getName(), calculator.getComponent().getClassName());
        assertEquals("2468", calculator.getStringExtra("PASSWORD"));

        // With the backend gone, the wait ends and the user is told.
        server.stop();
        server = null;
        activity.findViewById(R.id.button_check).performClick();
        // Waits on the activity's progressDialog field, which is null once the failed request has
        // ended.
        await(() -> activity.progressDialog == null);
        // The dialog's message is read from the platform's standard message view id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.check_internet_connection_msg), message.getText().toString());
    }
}
