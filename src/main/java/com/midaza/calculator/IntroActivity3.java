/*
 * Shows an optional horizontal carousel of other apps and a continue button that sends the user to
 * PIN setup or PIN verification. The shared SplashActivity.moreApps list is shuffled in place on
 * every creation. It is displayed only when it has entries and SplashActivity.showMoreAppScreen is
 * set. A square ad is requested on every resume.
 */
package com.midaza.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.ads.AdAdapter;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.Collections;

public class IntroActivity3 extends BaseActivity {
    private PrefHelper prefUtils;
    private boolean passwordMatch;
    TextView continueText;
    RecyclerView adRecycler;
    AdAdapter adAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro3);
        VaultFileUtils.hideProgress();
        prefUtils = new PrefHelper(this);
        passwordMatch = getIntent().getBooleanExtra("Password_match", false);
        continueText = findViewById(R.id.txt_continue);
        adRecycler = findViewById(R.id.adRecyclerView);
        Log.e("TAG", "onCreateScreenList1: " + SplashActivity.moreApps);
        // Shuffling reorders the static list itself, so every other reader of
        // SplashActivity.moreApps also sees the new order.
        Collections.shuffle(SplashActivity.moreApps);
        Log.e("TAG", "onCreateScreenList: " + SplashActivity.moreApps);

        // With no entries or with the flag off, no layout manager or adapter is set and the
        // recycler shows nothing.
        if (SplashActivity.moreApps.size() > 0 && SplashActivity.showMoreAppScreen) {
            adRecycler.setHasFixedSize(true);
            adRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            adAdapter = new AdAdapter(this, SplashActivity.moreApps);
            adRecycler.setAdapter(adAdapter);
        }

        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueClicked();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so returning here requests a new square ad.
        loadSquareAd();
    }

    /**
     * Uses the same routing as IntroActivity2.navigateAfterPinCheck. No stored PIN opens password
     * creation, and a PIN with passwordMatch false opens the calculator lock screen. A PIN with
     * passwordMatch true makes the tap do nothing.
     */
    public void onContinueClicked() {
        if (TextUtils.isEmpty(prefUtils.getStringPref(R.string.pin_code_lock))) {
            Intent intent = new Intent(this, ConfigurePasswordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("ACTION", VaultFileUtils.actionCreate);
            startActivity(intent);
            finish();
        } else if (!passwordMatch) {
            Intent intent = new Intent(this, CalculatorActivity.class);
            intent.putExtra("FIRST_VERIFY", false);
            intent.putExtra("PASSWORD", prefUtils.getStringPref(R.string.pin_code_lock));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("reset_applock_password", getIntent().getBooleanExtra("reset_applock_password", false));
            startActivity(intent);
            finish();
        }
    }

    public void loadSquareAd() {
        AdModel adModel = new AdModel(IntroActivity3.this,
                findViewById(R.id.fl_ads),
                (TextView) findViewById(R.id.tv_placeholder));

        AdsManager.showSqureWelcomeAd(adModel);
    }
}
