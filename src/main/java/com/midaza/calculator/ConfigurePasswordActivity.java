package com.midaza.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * First PIN setup (ACTION extra ACTION_CREATE): the new PIN, 4 to 8 digits, is typed twice. When
 * both match it is stored under pin_code_lock and the recovery e-mail step opens, which then has
 * the calculator verify it; a second entry that differs starts over.
 */
public class ConfigurePasswordActivity extends BaseActivity {
    private EditText pinEdit;
    private TextView titleView;
    private String firstPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_password);
        pinEdit = findViewById(R.id.edit_pin);
        titleView = findViewById(R.id.txt_pin_title);
        findViewById(R.id.btn_pin_next).setOnClickListener(v -> onNext());
    }

    private void onNext() {
        String pin = pinEdit.getText().toString();
        pinEdit.setText("");
        if (firstPin == null) {
            if (pin.length() < 4 || pin.length() > 8) {
                Toast.makeText(this, R.string.password_change_head, Toast.LENGTH_SHORT).show();
                return;
            }
            firstPin = pin;
            titleView.setText(R.string.password_change_confirm);
        } else if (!firstPin.equals(pin)) {
            firstPin = null;
            titleView.setText(R.string.password_change_head);
            Toast.makeText(this, R.string.password_change_not_match, Toast.LENGTH_SHORT).show();
        } else {
            prefUtils.putValue(R.string.pin_code_lock, pin);
            prefUtils.save();
            Intent intent = new Intent(this, RecoverySecurityLockActivity.class);
            intent.putExtra("ACTION", getIntent().getStringExtra("ACTION"));
            intent.putExtra("reset_applock_password", getIntent().getBooleanExtra("reset_applock_password", false));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        }
    }
}
