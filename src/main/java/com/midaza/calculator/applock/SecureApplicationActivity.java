/*
 * Collects a new lock, either a pattern or a numeric password of 4 to 8 digits, and saves it
 * through PrefHelper. initViews reads the ACTION extra and, for first-time setup or a password
 * update, starts in pattern mode. The type button swaps between the pattern grid and the keypad,
 * and each swap rebuilds the lock container and returns to the first step. The first entry goes
 * through continueSetup, which keeps it and moves to the confirm stage. The second goes through
 * confirmInput, which compares the two and saves on a match. confirmState and cancelState decide
 * what the footer buttons and Back do, while lockSettings.lockType decides whether pattern or
 * password fields are used.
 */
package com.midaza.calculator.applock;

import static com.midaza.calculator.utils.VaultFileUtils.actionAppFirst;
import static com.midaza.calculator.utils.VaultFileUtils.actionUpdatePassword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.receiver.SecureApplicationLockService.ExitAction;
import com.midaza.calculator.receiver.SecureApplicationLockService.PasswordStage;
import com.midaza.calculator.receiver.SecureApplicationService;
import com.midaza.calculator.utils.LockSettings;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.widget.PasswordView;
import com.midaza.calculator.widget.PatternView;

import java.util.List;

/**
 * Sets a pattern or numeric password in two steps: enter it (CONTINUE), then repeat it (CONFIRM).
 * Only actionAppFirst and actionUpdatePassword run this flow.
 */
public class SecureApplicationActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    String action;
    /**
     * CONTINUE means the next entry is taken as the first one; CONFIRM means the next entry is
     * compared with that first entry.
     */
    private PasswordStage confirmState;
    private Button leftButton;
    private LockSettings lockSettings;
    String logTag = getClass().getSimpleName();
    private ViewGroup lockContainer;
    private long lastInteractionTime;
    private Button rightButton;
    private PasswordView.PasswordListener passwordListener;
    private PatternView.PatternListener patternListener;
    private TextView descText;
    /**
     * Holds the first entry until the confirm step; resetInput sets it back to null.
     */
    private String firstPassword;
    private String firstPattern;
    private ImageView backgroundImage;
    /**
     * Tells the type button which view to switch to next.
     */
    boolean isPatternMode;
    private PatternView patternView;
    private PasswordView passwordView;
    /**
     * BACK makes the left button and Back return to the first step. Any other value makes the left
     * button call finishSetup and makes Back ask before leaving.
     */
    private ExitAction cancelState;
    private TextView passwordDisplay;
    private LinearLayout passwordNextLayout;
    private Button typeButton;
    private TextView titleText;

    /**
     * Forwards keypad events to the activity. Clearing or resetting refreshes the digit display,
     * and each change shows the digits and may advance the flow.
     */
    private class PasswordInputListener implements PasswordView.PasswordListener {
        @Override
        public void onPasswordAborted() {
        }

        @Override
        public void onPasswordCleared() {
            SecureApplicationActivity.this.clearPasswordField();
        }

        @Override
        public void onPasswordEnd() {
        }

        @Override
        public void onPasswordReset() {
            SecureApplicationActivity.this.clearPasswordField();
        }

        @Override
        public void onStart() {
            SecureApplicationActivity.this.lastInteractionTime = System.nanoTime();
        }

        /**
         * Reaching 8 digits advances on its own, the same as pressing the right footer button. For
         * example, typing 12345678 in the CONTINUE stage stores it as the first password and asks
         * for it again.
         */
        @Override
        public void onPasswordChanged(String password) {
            SecureApplicationActivity.this.showPassword(password);
            if (password.length() == 8) {
                SecureApplicationActivity.this.passwordView.setPassword(password.substring(0, 8));
                if (SecureApplicationActivity.this.action.equals(actionAppFirst) || SecureApplicationActivity.this.action.equals(actionUpdatePassword)) {
                    if (SecureApplicationActivity.this.confirmState == PasswordStage.CONTINUE) {
                        SecureApplicationActivity.this.continueSetup();
                    } else {
                        SecureApplicationActivity.this.confirmInput();
                    }
                }
            }
        }
    }

    private class PatternInputListener implements PatternView.PatternListener {
        /**
         * Clears the grid and sets Correct mode. During setup it also restores the prompt for the
         * current stage.
         */
        @Override
        public void onPatternDetected() {
            SecureApplicationActivity.this.lastInteractionTime = System.nanoTime();
            SecureApplicationActivity.this.patternView.clearPattern();
            SecureApplicationActivity.this.patternView.setDisplayMode(PatternView.DisplayMode.Correct);
            if (SecureApplicationActivity.this.action.equals(actionAppFirst) || SecureApplicationActivity.this.action.equals(actionUpdatePassword)) {
                if (SecureApplicationActivity.this.confirmState == PasswordStage.CONTINUE) {
                    SecureApplicationActivity.this.descText.setText(R.string.pattern_change_head);
                } else {
                    SecureApplicationActivity.this.descText.setText(R.string.pattern_change_confirm);
                }
            }
        }

        /**
         * Finishing a pattern advances the same way as the right footer button, so no button press
         * is needed.
         */
        @Override
        public void onPatternFinished(List<PatternView.Cell> list) {
            if (SecureApplicationActivity.this.action.equals(actionAppFirst) || SecureApplicationActivity.this.action.equals(actionUpdatePassword)) {
                if (SecureApplicationActivity.this.confirmState == PasswordStage.CONTINUE) {
                    SecureApplicationActivity.this.continueSetup();
                } else {
                    SecureApplicationActivity.this.confirmInput();
                }
            }
        }

        @Override
        public void onPatternProgress(List<PatternView.Cell> list) {
        }

        @Override
        public void onPatternStart() {
        }
    }

    private void confirmInput() {
        // Lock type 2 is pattern, anything else is password
        if (this.lockSettings.lockType == 2) {
            savePattern();
        } else {
            savePassword();
        }
    }

    /**
     * On a mismatch the toast is shown and resetInput discards the first entry, so the user starts
     * over from the first step rather than retrying only the confirmation. On a match the password
     * and the password lock type are written together and committed by save().
     */
    private void savePassword() {
        String password = this.passwordView.getPassword();
        if (!password.equals(this.firstPassword)) {
            Toast.makeText(this, R.string.password_change_not_match, Toast.LENGTH_SHORT).show();
            resetInput();
            return;
        }
        PrefHelper prefHelper = new PrefHelper(this);
        prefHelper.putValue(R.string.pref_key_password, password);
        prefHelper.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
        prefHelper.save();
        Toast.makeText(this, R.string.password_change_saved, Toast.LENGTH_SHORT).show();
        // actionUpdatePassword ends here. First-time setup continues to the default lock screen.
        if (this.action.equals(actionUpdatePassword)) {
            finishSetup();
        } else {
            openDefaultLock();
        }
    }

    private void savePattern() {
        String patternString = this.patternView.getPatternString();
        if (!patternString.equals(this.firstPattern)) {
            Toast.makeText(this, R.string.pattern_change_not_match, Toast.LENGTH_SHORT).show();
            this.patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            resetInput();
            return;
        }
        PrefHelper prefHelper = new PrefHelper(this);
        prefHelper.putValue(R.string.pref_key_pattern, patternString);
        prefHelper.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        // The grid size is written next to the pattern, so the stored string is paired with the
        // size of grid it was drawn on.
        prefHelper.putValue(R.string.pref_key_pattern_size, String.valueOf(this.lockSettings.patternSize));
        prefHelper.save();
        Toast.makeText(this, R.string.pattern_change_saved, Toast.LENGTH_SHORT).show();
        if (this.action.equals(actionUpdatePassword)) {
            finishSetup();
        } else {
            openDefaultLock();
        }
    }

    /**
     * Starts SecureApplicationService, then closes. The save methods call this only for
     * actionUpdatePassword. The left footer button calls it for any action when cancelState is not
     * BACK, so for first-time setup with a lock already stored it opens
     * DefaultApplicationLockActivity before closing.
     */
    private void finishSetup() {
        startService(new Intent(getApplicationContext(), SecureApplicationService.class));
        if (this.action.equals(actionAppFirst) && !new PrefHelper(this).isLockEmpty()) {
            Intent intent = new Intent(this, DefaultApplicationLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        }
        finish();
    }

    private void initViews() {
        this.lockSettings = new LockSettings(this);
        this.lockContainer = (ViewGroup) findViewById(R.id.lock_lockview);
        this.patternView = (PatternView) findViewById(R.id.patternView);
        this.backgroundImage = (ImageView) findViewById(R.id.lock_iv_background);
        this.titleText = (TextView) findViewById(R.id.lock_tv_title);
        this.descText = (TextView) findViewById(R.id.lock_tv_desc);
        this.passwordNextLayout = (LinearLayout) findViewById(R.id.layout_password_next);
        this.leftButton = (Button) findViewById(R.id.lock_footer_b_left);
        this.rightButton = (Button) findViewById(R.id.lock_footer_b_right);
        this.typeButton = (Button) findViewById(R.id.lock_type_button);
        // Any exception while reading the action or choosing the first view is caught and printed,
        // so the footer and type button listeners below are still attached.
        try {
            if (getIntent() != null) {
                this.action = getIntent().getStringExtra("ACTION");
            }
            this.patternListener = new PatternInputListener();
            this.passwordListener = new PasswordInputListener();
            loadBackground();
            if (this.action.equals(actionAppFirst) || this.action.equals(actionUpdatePassword)) {
                this.passwordNextLayout.setVisibility(View.GONE);
                // Setup starts in pattern mode, with the password-next row hidden to match.
                switchToPattern();
            } else if (this.action.equals("ACTION_SET_SECURITY_QUESTION")) {
                // ACTION_SET_SECURITY_QUESTION skips lock entry and goes straight to the default
                // lock screen.
                openDefaultLock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.rightButton.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.typeButton.setOnClickListener(this);
    }

    /**
     * The image is the drawable named bg_ plus the theme name. If decoding it runs out of memory,
     * a plain black_80 color is used instead.
     */
    private void loadBackground() {
        try {
            this.backgroundImage.setImageResource(getDrawableId("bg_" + this.lockSettings.theme.getName()));
        } catch (OutOfMemoryError e) {
            this.backgroundImage.setBackgroundColor(getResources().getColor(R.color.black_80));
        }
    }

    /**
     * Returns to the first step for whichever mode lockType names. It clears the first entry,
     * restores the title, prompt and Cancel/Continue labels, and sets CANCEL and CONTINUE. In
     * pattern mode it also turns stealth off, overriding the setting switchToPattern has just
     * applied.
     */
    private void resetInput() {
        if (this.lockSettings.lockType == 2) {
            this.patternView.setInStealthMode(false);
            this.titleText.setText("Add Pattern");
            this.descText.setText(R.string.pattern_change_head);
            this.firstPattern = null;
        } else {
            this.passwordView.clearPassword();
            clearPasswordField();
            this.titleText.setText("Add Password");
            this.descText.setText(R.string.password_change_head);
            this.firstPassword = null;
        }
        this.leftButton.setText(android.R.string.cancel);
        this.rightButton.setText(R.string.button_continue);
        this.cancelState = ExitAction.CANCEL;
        this.confirmState = PasswordStage.CONTINUE;
    }

    private void continueSetup() {
        if (this.lockSettings.lockType == 2) {
            this.firstPattern = this.patternView.getPatternString();
            // Anything under 4 characters is refused with a toast and the stage stays CONTINUE, so
            // the next entry overwrites the short value. For example, a 3-digit password 123 is
            // refused, while 1234 moves on.
            if (this.firstPattern.length() == 0 || this.firstPattern.length() < 4) {
                Toast.makeText(this, "Pattern minimum length must be 4 digit.", Toast.LENGTH_SHORT).show();
                return;
            }
            this.descText.setText(R.string.pattern_change_confirm);
            this.patternView.resetPattern();
        } else {
            this.firstPassword = this.passwordView.getPassword();
            if (this.firstPassword.length() == 0 || this.firstPassword.length() < 4) {
                Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The keypad is emptied so the confirmation is typed from scratch and is not appended
            // to the first entry.
            this.passwordView.setPassword("");
            clearPasswordField();
            this.descText.setText(R.string.password_change_confirm);
        }
        // From here the right button, a finished pattern or the 8th digit go to confirmInput,
        // while the left button and Back return to the first step.
        this.leftButton.setText(R.string.button_back);
        this.rightButton.setText(R.string.button_confirm);
        this.cancelState = ExitAction.BACK;
        this.confirmState = PasswordStage.CONFIRM;
    }

    /**
     * Replaces the container's content with a digit display above the keypad and drops the pattern
     * view reference. The container is cast to LinearLayout, so lock_lockview must be one.
     */
    private final boolean switchToPassword() {
        this.lockContainer.removeAllViews();
        ((LinearLayout) this.lockContainer).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.patternView = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent, the layout_ attributes of each inflated root are ignored, and
        // addView gives them the container's default parameters.
        this.passwordDisplay = (TextView) inflater.inflate(R.layout.view_security_number_textview, null);
        this.lockContainer.addView(this.passwordDisplay);
        this.passwordView = (PasswordView) inflater.inflate(R.layout.view_security_number, null);
        this.lockContainer.addView(this.passwordView);
        this.isPatternMode = false;
        try {
            ((GradientDrawable) getResources().getDrawable(R.drawable.lock_password_num_norm)).invalidateSelf();
            this.passwordView.setButtonBackgrounds(R.drawable.lock_password_num_button);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.passwordView.setListener(this.passwordListener);
        this.passwordView.setTactileFeedbackEnabled(this.lockSettings.tactileFeedback);
        this.passwordView.setSwitchButtons(this.lockSettings.switchButtons);
        this.passwordView.setVisibility(View.VISIBLE);
        // lockType is set before resetInput so that resetInput takes the password branch; with the
        // old value 2 it would use the pattern view that was just set to null.
        this.lockSettings.lockType = 1;
        if (this.action.equals(actionAppFirst) || this.action.equals(actionUpdatePassword)) {
            // During setup the keypad's own OK is hidden, and the footer button or the 8th digit
            // advances instead.
            this.passwordView.setOkButtonVisibility(View.INVISIBLE);
            resetInput();
        } else {
            this.passwordView.setOkButtonVisibility(View.VISIBLE);
        }
        return true;
    }

    private final boolean switchToPattern() {
        this.lockContainer.removeAllViews();
        ((LinearLayout) this.lockContainer).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Inflates straight into the container, then looks the grid up inside it, since a fresh
        // PatternView replaces the one found in initViews.
        LayoutInflater.from(this).inflate(R.layout.view_security_pattern, this.lockContainer, true);
        this.patternView = (PatternView) this.lockContainer.findViewById(R.id.patternView);
        this.patternView.setOnPatternListener(this.patternListener);
        // The selected, normal and error circles are the drawables named circle_selected_, circle_
        // and circle_error_, each followed by the theme name.
        this.patternView.setCircleDrawables(getDrawableId(String.format("circle_selected_%s", this.lockSettings.theme.getName())), getDrawableId(String.format("circle_%s", this.lockSettings.theme.getName())), getDrawableId(String.format("circle_error_%s", this.lockSettings.theme.getName())));
        this.patternView.setSize(this.lockSettings.patternSize);
        this.patternView.setTactileFeedbackEnabled(this.lockSettings.tactileFeedback);
        this.patternView.setInStealthMode(this.lockSettings.stealthMode);
        this.patternView.setInErrorStealthMode(this.lockSettings.errorStealthMode);
        this.patternView.refreshView();
        this.patternView.setVisibility(View.VISIBLE);
        // As in switchToPassword, lockType and isPatternMode are set before resetInput, which
        // reads lockType to pick the pattern branch.
        this.lockSettings.lockType = 2;
        this.isPatternMode = true;
        if (this.action.equals(actionAppFirst) || this.action.equals(actionUpdatePassword)) {
            resetInput();
        }
        return true;
    }

    /**
     * Trims the entry to at most 8 digits and shows it. For example, 123456789 becomes 12345678.
     */
    private void clearPasswordField() {
        String password = this.passwordView.getPassword();
        if (password.length() >= 8) {
            this.passwordView.setPassword(password.substring(0, 8));
        }
        showPassword(this.passwordView.getPassword());
    }

    private void showPassword(String password) {
        this.passwordDisplay.setText(password);
    }

    /**
     * Looks a drawable up by name. getIdentifier returns 0 when no such drawable exists, and 0 is
     * also returned if the lookup throws.
     */
    public int getDrawableId(String name) {
        try {
            return getResources().getIdentifier(name, "drawable", getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * FLAG_ACTIVITY_NO_USER_ACTION keeps this switch from counting as the user leaving, so
     * onUserLeaveHint is not sent for it.
     */
    public void openDefaultLock() {
        Intent intent = new Intent(this, DefaultApplicationLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }

    /**
     * In the CONFIRM stage, Back only returns to the first step. Otherwise a dialog that cannot be
     * dismissed by tapping outside asks whether to quit, and No also resets the input.
     */
    @Override
    public void onBackPressed() {
        if (this.cancelState == ExitAction.BACK) {
            resetInput();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(getString(R.string.cancel_password_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // SecureApplicationActivity.super reaches the base Back handling; calling
                // this.onBackPressed() here would only show the dialog again.
                SecureApplicationActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SecureApplicationActivity.this.resetInput();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons exist only after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Handles the two footer buttons and the lock type switch. The right button does nothing
     * unless the action is first-time setup or a password update.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_footer_b_left:
                if (this.cancelState == ExitAction.BACK) {
                    resetInput();
                    return;
                } else {
                    finishSetup();
                    return;
                }
            case R.id.lock_footer_b_right:
                if (this.action.equals(actionAppFirst) || this.action.equals(actionUpdatePassword)) {
                    if (this.confirmState == PasswordStage.CONTINUE) {
                        continueSetup();
                        return;
                    } else {
                        confirmInput();
                        return;
                    }
                } else {
                    return;
                }
            case R.id.lock_type_button:
                if (this.isPatternMode) {
                    switchToPassword();
                    this.passwordNextLayout.setVisibility(View.VISIBLE);
                    // The label names the mode a further tap switches to: after moving to the
                    // keypad it reads pattern_lock, and after moving to the grid it reads
                    // number_lock.
                    this.typeButton.setText(R.string.pattern_lock);
                    return;
                }
                switchToPattern();
                this.passwordNextLayout.setVisibility(View.GONE);
                this.typeButton.setText(R.string.number_lock);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before the layout is inflated, so that its views take the theme.
        setTheme(R.style.LockActivityTheme);
        super.onCreate(bundle);
        setContentView(R.layout.activity_lock_type_pattern);
        new PrefHelper(this);
        initViews();
    }

    /**
     * Opens the default lock screen whatever the grant results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(this.logTag, "Permission callback called-------");
        openDefaultLock();
    }

    /**
     * Returns false, leaving every key event to default handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }
}
