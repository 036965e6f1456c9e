package com.midaza.calculator.calculator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.core.Calculator;
import com.midaza.calculator.core.CalculatorListener;

/**
 * The disguise: a working calculator on core/Calculator. The digits typed since the last operator
 * that equal the PASSWORD extra, followed by "=", open the vault: MainActivity, or, when this
 * screen was started for a result, RESULT_OK with Password_match true. Any other number just
 * calculates.
 */
public class CalculatorActivity extends BaseActivity implements CalculatorListener, View.OnClickListener {
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_decimal};
    private static final int[] OPERATORS = {R.id.btn_plus, R.id.btn_minus, R.id.btn_multiply, R.id.btn_divide,
            R.id.btn_power, R.id.btn_root, R.id.btn_modulo};
    private static final String[] OPERATOR_NAMES = {"plus", "minus", "multiply", "divide", "power", "root", "modulo"};

    private Calculator calculator;
    private TextView displayView, historyView;
    private String password;
    private final StringBuilder typed = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        displayView = findViewById(R.id.txt_display);
        historyView = findViewById(R.id.txt_history);
        password = getIntent().getStringExtra("PASSWORD");
        calculator = new Calculator(this);
        for (int id : DIGITS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : OPERATORS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.btn_equals).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        if (getIntent().getBooleanExtra("FIRST_VERIFY", false)) {
            historyView.setText(R.string.calculator_first_verify);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_equals) {
            if (password != null && !password.isEmpty() && password.contentEquals(typed)) {
                openVault();
                return;
            }
            calculator.pressEquals();
            typed.setLength(0);
        } else if (id == R.id.btn_delete) {
            calculator.deleteLastDigit();
            if (typed.length() > 0) {
                typed.setLength(typed.length() - 1);
            }
        } else if (id == R.id.btn_clear) {
            calculator.clearAll();
            typed.setLength(0);
        } else {
            for (int i = 0; i < OPERATORS.length; i++) {
                if (OPERATORS[i] == id) {
                    calculator.pressOperator(OPERATOR_NAMES[i]);
                    typed.setLength(0);
                    return;
                }
            }
            calculator.onDigitPressed(id);
            typed.append(((TextView) view).getText());
        }
    }

    private void openVault() {
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("Password_match", true));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("Password_match", true);
            intent.putExtra("reset_applock_password", getIntent().getBooleanExtra("reset_applock_password", false));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showDisplay(String inputValue) {
        displayView.setText(inputValue);
    }

    @Override
    public void showHistory(String str) {
        historyView.setText(str);
    }
}
