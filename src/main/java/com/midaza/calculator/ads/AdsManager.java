package com.midaza.calculator.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midaza.calculator.MyApp;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows the app's ads. Interstitials are kept per placement key once loaded; a show*
 * call shows the loaded one and goes on when it is dismissed, or goes on at once when none is
 * loaded. Going on means: start the Intent when asked (for a result when requestCode is not -1)
 * and finish the calling activity when asked. Banner, square and native slots keep their
 * placeholder text showing until an ad fills them.
 */
public class AdsManager {
    private static final String TAG = "AdsManager";
    private static final Map<String, InterstitialAd> loadedInterstitials = new HashMap<>();

    public static void showLog(String message) {
        Log.d(TAG, message);
    }

    public static void preloadAllAdsSplash(Activity activity) {
        preLoadAdmobInterstitial(activity, MyApp.getPrefString("interstitial"), Const.KEY_GA_I_COMMON);
        preLoadAdmobInterstitial(activity, MyApp.getPrefString("interstitial_welcome"), Const.KEY_GA_I_WELCOME);
        preLoadAdmobInterstitial(activity, MyApp.getPrefString("interstitial_plus"), Const.KEY_GA_I_PLUS);
    }

    public static void preLoadAdmobInterstitial(Activity activity, String unitId, String key) {
        if (unitId == null || unitId.isEmpty() || loadedInterstitials.containsKey(key)) {
            return;
        }
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                loadedInterstitials.put(key, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                showLog("interstitial " + key + " not loaded: " + loadAdError.getMessage());
            }
        });
    }

    public static void showInterstitialCommonAd(Activity activity, boolean startIntent, boolean finish, int requestCode, Intent intent) {
        showInterstitial(activity, Const.KEY_GA_I_COMMON, startIntent, finish, requestCode, intent);
    }

    public static void showInterstitialWelcomeAd(Activity activity, boolean startIntent, boolean finish, int requestCode, Intent intent) {
        showInterstitial(activity, Const.KEY_GA_I_WELCOME, startIntent, finish, requestCode, intent);
    }

    public static void showInterstitialPlusAd(Activity activity, boolean startIntent, boolean finish, int requestCode, Intent intent) {
        showInterstitial(activity, Const.KEY_GA_I_PLUS, startIntent, finish, requestCode, intent);
    }

    private static void showInterstitial(Activity activity, String key, boolean startIntent, boolean finish, int requestCode, Intent intent) {
        InterstitialAd ad = loadedInterstitials.remove(key);
        if (ad == null) {
            goOn(activity, startIntent, finish, requestCode, intent);
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                goOn(activity, startIntent, finish, requestCode, intent);
            }
        });
        ad.show(activity);
    }

    private static void goOn(Activity activity, boolean startIntent, boolean finish, int requestCode, Intent intent) {
        VaultFileUtils.hideProgress();
        if (startIntent && intent != null) {
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
        if (finish) {
            activity.finish();
        }
    }

    public static void showBannerAd(AdModel adModel) {
        showPlaceholder(adModel, MyApp.getPrefString("banner"));
    }

    public static void showSqureCommonAd(AdModel adModel) {
        showPlaceholder(adModel, MyApp.getPrefString("banner_300x250"));
    }

    public static void showSqureWelcomeAd(AdModel adModel) {
        showPlaceholder(adModel, MyApp.getPrefString("banner_300x250_welcome"));
    }

    public static void showNativeWelcomeAd(AdModel adModel) {
        showPlaceholder(adModel, MyApp.getPrefString("native_welcome"));
    }

    private static void showPlaceholder(AdModel adModel, String unitId) {
        showLog("ad slot " + unitId + " in " + adModel.getActivity().getLocalClassName() + ": not filled");
        if (adModel.getTv_placeholder() != null) {
            adModel.getTv_placeholder().setVisibility(View.VISIBLE);
        }
    }
}
