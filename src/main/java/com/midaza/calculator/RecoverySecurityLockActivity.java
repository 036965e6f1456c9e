/*
 * Collects a recovery email for the security lock and registers it through the web API. The submit
 * button checks that the two fields match and form a valid address, then chooses between
 * registering a new address and changing the stored one. It saves the address locally and posts it
 * through submitRecoveryRequest. A successful reply either closes the screen, when it was opened
 * from settings, or starts CalculatorActivity for result. A RESULT_OK reply carrying
 * Password_match then opens MainActivity.
 */
package com.midaza.calculator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.model.Request;
import com.midaza.calculator.model.Response;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class RecoverySecurityLockActivity extends BaseActivity {

    private EditText confirmEmailField;
    EditText emailField;
    ProgressDialog progressDialog;
    boolean resetAppLockPassword;
    PrefHelper prefUtils;
    /**
     * Request code for the CalculatorActivity launch; onActivityResult acts only on results that
     * carry this value.
     */
    private static int requestCode = 100;

    private void submitRecoveryRequest(Request request) {
        // Every callback path below dismisses this dialog; onFailure does so only if it is still
        // showing.
        progressDialog = ProgressDialog.show(this, "Loading", "Please Wait");
        // enqueue runs the call in the background and delivers onFailure or onResponse on the main
        // thread.
        MyApp.apiService.addEmail(request).enqueue(new Callback<Response>() {
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                t.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                VaultFileUtils.showAlertDialog(RecoverySecurityLockActivity.this, getString(R.string.check_internet_connection_msg));
            }

            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The server reports acceptance as a status string, compared with "true"
                        // ignoring case. The email it echoes back replaces the stored one.
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            progressDialog.dismiss();
                            PrefHelper.setEmail(RecoverySecurityLockActivity.this, response.body().getEmail());
                            // When opened from settings, the screen just closes; otherwise the
                            // calculator is started for result with FIRST_VERIFY true and the
                            // stored PIN.
                            if (getIntent().getBooleanExtra("FromSettings", false)) {
                                RecoverySecurityLockActivity.this.finish();
                            } else {
                                Intent intent = new Intent(RecoverySecurityLockActivity.this, CalculatorActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                intent.putExtra("FIRST_VERIFY", true);
                                intent.putExtra("PASSWORD", prefUtils.getStringPref(R.string.pin_code_lock));
                                intent.putExtra("reset_applock_password", resetAppLockPassword);
                                startActivityForResult(intent, requestCode);
                            }
                        } else {
                            progressDialog.dismiss();
                            VaultFileUtils.showAlertDialog(RecoverySecurityLockActivity.this, response.body().getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void loadSquareAd() {
        AdModel adModel = new AdModel(this,
                findViewById(R.id.fl_ads),
                (TextView) findViewById(R.id.tv_placeholder));

        AdsManager.showSqureWelcomeAd(adModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for this request code whose data says Password_match true moves on to
        // MainActivity; any other result leaves this screen open.
        if (requestCode == RecoverySecurityLockActivity.requestCode && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("Password_match", false)) {
                Intent intent = new Intent(RecoverySecurityLockActivity.this, MainActivity.class);
                intent.putExtra("Password_match", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the ad call receives a null intent.
        AdsManager.showInterstitialCommonAd(this,
                false,
                true,
                -1,
                null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_security_lock);
        VaultFileUtils.setupToolbar(this, getString(R.string.recovery_of_security_locks));
        prefUtils = new PrefHelper(this);
        this.emailField = (EditText) findViewById(R.id.edit_email_address);
        this.confirmEmailField = (EditText) findViewById(R.id.edit_confirm_email_address);
        Button button = findViewById(R.id.button_check);
        this.resetAppLockPassword = getIntent().getBooleanExtra("reset_applock_password", false);
        // Both fields are filled with any stored address, so a repeat visit can submit without
        // retyping it.
        if (PrefHelper.getEmail(this) != null) {
            this.emailField.setText(PrefHelper.getEmail(this));
            this.confirmEmailField.setText(PrefHelper.getEmail(this));
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The two fields are compared ignoring case; on a mismatch the code skips to the
                // error set on the confirm field at the end.
                if (RecoverySecurityLockActivity.this.emailField.getText().toString().equalsIgnoreCase(RecoverySecurityLockActivity.this.confirmEmailField.getText().toString())) {
                    // Rejects a blank or malformed address, checked against
                    // Patterns.EMAIL_ADDRESS.
                    if (RecoverySecurityLockActivity.this.emailField.getText().toString().trim().length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(RecoverySecurityLockActivity.this.emailField.getText().toString()).matches() || !RecoverySecurityLockActivity.this.emailField.getText().toString().equalsIgnoreCase(RecoverySecurityLockActivity.this.confirmEmailField.getText().toString())) {
                        RecoverySecurityLockActivity.this.emailField.setError(RecoverySecurityLockActivity.this.getString(R.string.enter_valid_email_address));
                        return;
                    }
                    Request request = new Request();

                    // A stored address that differs from the typed one (compared case-sensitively)
                    // makes this a change request: the stored address goes in email and the typed
                    // one in new_email. With nothing stored, or the same address, only email is
                    // set.
                    if (!PrefHelper.getEmail(RecoverySecurityLockActivity.this).isEmpty() && !PrefHelper.getEmail(RecoverySecurityLockActivity.this).equals(emailField.getText().toString())) {
                        request.setEmail(PrefHelper.getEmail(RecoverySecurityLockActivity.this));
                        request.setNew_email(emailField.getText().toString());
                    } else {
                        request.setEmail(emailField.getText().toString());

                    }
                    if (VaultFileUtils.isNetworkAvailable(RecoverySecurityLockActivity.this)) {
                        // The typed address is saved before the server replies, so it stays stored
                        // even if the request fails.
                        PrefHelper.setEmail(RecoverySecurityLockActivity.this, RecoverySecurityLockActivity.this.emailField.getText().toString());
                        // finish() does not stop this method, so when opened from settings the
                        // request below is still sent after the screen starts closing.
                        if (getIntent().getBooleanExtra("FromSettings", false)) {
                            RecoverySecurityLockActivity.this.finish();
                        }
                        submitRecoveryRequest(request);
                    } else {
                        VaultFileUtils.showAlertDialog(RecoverySecurityLockActivity.this, getString(R.string.check_internet_connection_msg));
                    }
                    return;
                }
                RecoverySecurityLockActivity.this.confirmEmailField.setError(RecoverySecurityLockActivity.this.getString(R.string.mo_match_email));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button behaves like Back, and super still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadSquareAd();
    }
}
