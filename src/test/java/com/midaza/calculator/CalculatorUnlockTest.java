/*
 * Builds each screen on its own from an explicit intent instead of going through the launch chain.
 * press() clicks views by id in the given order and display() reads the calculator's main text.
 * The calculator gets the PIN in its "PASSWORD" extra. Typing those digits and then equals unlocks
 * it, while any other input is simply calculated. Results are read from Robolectric's record of
 * started activities and set results.
 */
package com.midaza.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.core.NumberFormatter;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CalculatorUnlockTest {

    /**
     * Clicks in the order given; an id missing from the layout gives a NullPointerException.
     */
    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static String display(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_display)).getText().toString();
    }

    /**
     * No calling activity is set, so a matching PIN makes this calculator start the vault instead
     * of returning a result.
     */
    private static CalculatorActivity calculator(String pin) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalculatorActivity.class).putExtra("PASSWORD", pin);
        return Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
    }

    @Test
    public void pinIsTypedTwiceStoredAndTheRecoveryEmailStepOpens() {
        // actionCreate selects the flow that creates a new PIN.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ConfigurePasswordActivity.class)
                .putExtra("ACTION", VaultFileUtils.actionCreate);
        ConfigurePasswordActivity activity = Robolectric.buildActivity(ConfigurePasswordActivity.class, intent).setup().get();
        EditText pin = activity.findViewById(R.id.edit_pin);
        pin.setText("4321");
        press(activity, R.id.btn_pin_next);
        pin.setText("4322");
        press(activity, R.id.btn_pin_next);
        // After a first entry and a differing confirmation, nothing is stored and the preference
        // stays null.
        assertNull("a second PIN that differs is refused", new PrefHelper(activity).getStringPref(R.string.pin_code_lock));
        // Two matching entries then store the PIN and open the recovery step.
        for (int i = 0; i < 2; i++) {
            pin.setText("4321");
            press(activity, R.id.btn_pin_next);
        }
        assertEquals("4321", new PrefHelper(activity).getStringPref(R.string.pin_code_lock));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoverySecurityLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VaultFileUtils.actionCreate, next.getStringExtra("ACTION"));
        // The intent marks the recovery step as not opened from settings.
        assertFalse(next.getBooleanExtra("FromSettings", false));
    }

    @Test
    public void storedPinAndEqualsOpenTheVaultWhileOtherNumbersCalculate() {
        CalculatorActivity activity = calculator("0123");
        // "12" followed by equals does not match "0123", so it is only calculated and nothing
        // starts.
        press(activity, R.id.btn_1, R.id.btn_2, R.id.btn_equals);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clear comes first so the earlier 12 does not prefix the digits. The leading zero of 0123
        // still has to be typed for the match.
        press(activity, R.id.btn_clear, R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_equals);
        Intent vault = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), vault.getComponent().getClassName());
        assertTrue(vault.getBooleanExtra("Password_match", false));
        // After opening the vault, the calculator finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startedForAResultTheCalculatorAnswersPasswordMatch() {
        // A plain activity is the caller; startActivityForResult only records the intent with
        // request code 100, so the test builds the calculator from that recorded intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(new Intent(caller, CalculatorActivity.class).putExtra("PASSWORD", "9999"), 100);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class, started).setup().get();
        // Without a calling activity, the calculator would take the vault-starting path instead of
        // setting a result.
        shadowOf(activity).setCallingActivity(caller.getComponentName());
        press(activity, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_9, R.id.btn_equals);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("Password_match", false));
    }

    @Test
    public void arithmeticGivesRightResults() {
        // With a PIN of 5555, none of the sums below can unlock the calculator.
        CalculatorActivity activity = calculator("5555");
        press(activity, R.id.btn_2, R.id.btn_plus, R.id.btn_3);
        // While an operation is pending, the display shows the operand being typed, here 3.
        assertEquals("3", display(activity));
        press(activity, R.id.btn_equals);
        assertEquals("5", display(activity));
        assertEquals("the history shows the operation", "2+3", ((TextView) activity.findViewById(R.id.txt_history)).getText().toString());

        // Typing 3 and 5 gives 35, and delete removes the 5, so the sum is 2 + 3 = 5.
        press(activity, R.id.btn_clear, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_5, R.id.btn_delete, R.id.btn_equals);
        assertEquals("5", display(activity));

        press(activity, R.id.btn_7);
        assertEquals("a digit after a result starts a new number", "7", display(activity));
        press(activity, R.id.btn_multiply, R.id.btn_6, R.id.btn_equals);
        assertEquals("42", display(activity));

        // 1 / 0 is shown as 0 rather than as an error or infinity.
        press(activity, R.id.btn_clear, R.id.btn_1, R.id.btn_divide, R.id.btn_0, R.id.btn_equals);
        assertEquals("dividing by zero gives 0", "0", display(activity));
        // 2 + 3 = 5, and the second equals adds 3 again, giving 8.
        press(activity, R.id.btn_clear, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_equals, R.id.btn_equals);
        assertEquals("repeated equals repeats the last operation", "8", display(activity));

        // 9 √ shows 3. Typing 4 replaces that value, and with no pending operator, equals gives 4.
        press(activity, R.id.btn_clear, R.id.btn_9, R.id.btn_root, R.id.btn_4, R.id.btn_equals);
        assertEquals("a number typed after √ starts fresh", "4", display(activity));
        // The expected text comes from the app's NumberFormatter, so the test does not depend on
        // how many digits of √13 are shown.
        press(activity, R.id.btn_clear, R.id.btn_4, R.id.btn_plus, R.id.btn_9, R.id.btn_root);
        assertEquals("√ applies to the pending sum", NumberFormatter.formatNumber(Math.sqrt(13)), display(activity));
        // 9 √ gives 3, then + 1 = gives 4.
        press(activity, R.id.btn_clear, R.id.btn_9, R.id.btn_root, R.id.btn_plus, R.id.btn_1, R.id.btn_equals);
        assertEquals("4", display(activity));
    }
}
