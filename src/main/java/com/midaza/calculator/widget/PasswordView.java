/*
 * Builds a twelve-key pad in four rows of three and keeps the typed digits as a string. Each key
 * press updates that string and notifies up to two listeners, the PasswordListener first and then
 * the OnPasswordListener; either may be null. The first digit typed into an empty value also sends
 * onStart. arrangeKeys can be called again to rebuild the rows, with the digits shuffled if asked.
 */
package com.midaza.calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PIN pad: digit keys, backspace (a long press clears) and OK. Every key reports to the
 * listener set; setPassword changes the value without reporting it.
 */
public class PasswordView extends LinearLayout {

    public interface PasswordListener {
        void onPasswordAborted();

        void onPasswordCleared();

        void onPasswordEnd();

        void onPasswordReset();

        void onStart();

        void onPasswordChanged(String password);
    }

    public interface OnPasswordListener {
        void onStart();

        void onCancel();

        void onBackspace();

        void onClear();

        void onOkClicked();

        void onPasswordChanged(String password);
    }

    /**
     * The list is indexed by digit, so element 0 is the 0 key and element 9 the 9 key; arrangeKeys
     * relies on this.
     */
    private final List<Button> digitButtons = new ArrayList<>();
    private final Button backspaceButton;
    private final Button okButton;
    private String password = "";
    private PasswordListener passwordListener;
    private OnPasswordListener onPasswordListener;
    private boolean tactileFeedback;
    /**
     * Only digit presses add to this. Backspace, OK and clearing leave it alone, and nothing
     * resets it.
     */
    private float fingerDistance;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int digit = 0; digit <= 9; digit++) {
            Button button = newKey(String.valueOf(digit));
            // The digit is read from the key's own text, so each key's label must stay its digit.
            button.setOnClickListener(v -> onDigit(((Button) v).getText().toString()));
            digitButtons.add(button);
        }
        backspaceButton = newKey("⌫");
        backspaceButton.setOnClickListener(v -> onBackspaceKey());
        // Returning true consumes the long press, so the click that would delete one digit does
        // not follow. Clearing here sends the clear events but no onPasswordChanged.
        backspaceButton.setOnLongClickListener(v -> {
            clearPassword();
            if (passwordListener != null) passwordListener.onPasswordCleared();
            if (onPasswordListener != null) onPasswordListener.onClear();
            return true;
        });
        okButton = newKey("OK");
        okButton.setOnClickListener(v -> {
            feedback(v);
            // OK reports the end of input without checking the value or its length.
            if (passwordListener != null) passwordListener.onPasswordEnd();
            if (onPasswordListener != null) onPasswordListener.onOkClicked();
        });
        arrangeKeys(false);
    }

    private Button newKey(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        return button;
    }

    /** Rows of three: the digits 1 to 9, then backspace, 0 and OK; shuffled digits when switched. */
    private void arrangeKeys(boolean switched) {
        // removeAllViews drops only the old rows. The keys are still children of those rows, and
        // Android will not add a view that already has a parent, so each key is detached first.
        removeAllViews();
        for (Button button : digitButtons) {
            if (button.getParent() != null) ((LinearLayout) button.getParent()).removeView(button);
        }
        for (Button button : new Button[]{backspaceButton, okButton}) {
            if (button.getParent() != null) ((LinearLayout) button.getParent()).removeView(button);
        }
        // The order is digits 1 to 9, then 0. Unswitched, the rows become 1 2 3 / 4 5 6 / 7 8 9 /
        // ⌫ 0 OK. Switched, the first nine shuffled digits fill the top rows and the tenth sits
        // between backspace and OK.
        List<Button> order = new ArrayList<>(digitButtons.subList(1, 10));
        order.add(digitButtons.get(0));
        if (switched) {
            Collections.shuffle(order);
        }
        List<Button> keys = new ArrayList<>(order.subList(0, 9));
        keys.add(backspaceButton);
        keys.add(order.get(9));
        keys.add(okButton);
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // A zero width with weight 1 gives the three keys in a row equal widths.
            row.addView(keys.get(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onDigit(String digit) {
        // This is also true after backspace or a clear has emptied the value, so onStart can fire
        // more than once per pad.
        if (password.isEmpty()) {
            if (passwordListener != null) passwordListener.onStart();
            if (onPasswordListener != null) onPasswordListener.onStart();
        }
        password += digit;
        fingerDistance++;
        feedback(this);
        reportChange();
    }

    private void onBackspaceKey() {
        // Backspace on an empty value still sends onBackspace and reports the unchanged value.
        if (!password.isEmpty()) {
            password = password.substring(0, password.length() - 1);
        }
        feedback(backspaceButton);
        if (onPasswordListener != null) onPasswordListener.onBackspace();
        reportChange();
    }

    private void reportChange() {
        if (passwordListener != null) passwordListener.onPasswordChanged(password);
        if (onPasswordListener != null) onPasswordListener.onPasswordChanged(password);
    }

    private void feedback(View view) {
        if (tactileFeedback) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Null is stored as empty. No listener is told, and the next digit is appended to this
        // value.
        this.password = password == null ? "" : password;
    }

    public void clearPassword() {
        password = "";
    }

    public void setButtonBackgrounds(int drawableRes) {
        for (Button button : digitButtons) {
            button.setBackgroundResource(drawableRes);
        }
        backspaceButton.setBackgroundResource(drawableRes);
        okButton.setBackgroundResource(drawableRes);
    }

    public void setListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public void setListener(OnPasswordListener listener) {
        this.onPasswordListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    public void setSwitchButtons(boolean switchButtons) {
        // Every call rebuilds the rows: true reshuffles each time, and false restores the fixed
        // order.
        arrangeKeys(switchButtons);
    }

    public void setOkButtonVisibility(int visibility) {
        // With GONE, the other two keys in the last row share its width; with INVISIBLE, the gap
        // stays.
        okButton.setVisibility(visibility);
    }

    /** How many keys were pressed since this pad was made. */
    public float getFingerDistance() {
        return fingerDistance;
    }
}
