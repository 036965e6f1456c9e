package com.midaza.calculator;

import android.content.Intent;

import com.midaza.calculator.ads.AdsManager;

/**
 * The first welcome screen, on IntroActivity3's layout. Continue goes on to the next welcome
 * screen that the configuration selects, after the welcome interstitial, or else to the PIN
 * check as IntroActivity3 does.
 */
public class IntroActivity extends IntroActivity3 {

    @Override
    public void onContinueClicked() {
        Class<?> next = SplashActivity.showWelcome2 ? IntroActivity2.class
                : SplashActivity.showWelcome3 ? IntroActivity3.class : null;
        if (next == null) {
            super.onContinueClicked();
            return;
        }
        Intent intent = new Intent(this, next);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        AdsManager.showInterstitialWelcomeAd(this, true, true, -1, intent);
    }
}
