/*
 * Shows a single switch for the vibrate preference: onCreate reads the stored value into the
 * switch, and each toggle the user makes is written back through PrefHelper. Back navigation, from
 * the back key or the toolbar home button, goes through a progress display and AdsManager's
 * interstitial call. A square ad is placed on every resume.
 */
package com.midaza.calculator.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

public class VibrateSettingActivity extends BaseActivity {

    SwitchCompat vibrationSwitch;
    boolean vibrationEnabled;
    PrefHelper prefs;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is left to the progress display
        // and the ad call.
        VaultFileUtils.showProgress(this);

        AdsManager.showInterstitialCommonAd(this, false, true, -1
                , null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibrate_setting);

        VaultFileUtils.setupToolbar(this, getString(R.string.setting_header_vibrate));

        prefs = new PrefHelper(this);

        vibrationSwitch = findViewById(R.id.vibrationSwitch);

        // An absent preference reads as false, so the switch starts off on first run.
        vibrationEnabled = prefs.getBoolean(R.string.pref_key_vibrate, false);
        vibrationSwitch.setChecked(vibrationEnabled);

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // only persist changes made by the user, not programmatic ones
                if (buttonView.isPressed()) {
                    // putValue is followed by save on every user toggle, and nothing else in this
                    // screen writes the key.
                    prefs.putValue(R.string.pref_key_vibrate, isChecked);
                    prefs.save();
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.showSqureCommonAd(new AdModel(this,findViewById(R.id.fl_ads),findViewById(R.id.tv_placeholder)));
    }


}
