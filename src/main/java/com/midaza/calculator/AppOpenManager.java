package com.midaza.calculator;

import android.app.Application;

import com.midaza.calculator.ads.AdsManager;

/**
 * App-open ads for the unit stored under "app_open". isShowingAd is true only while such an ad is
 * on screen; none is served here, so it stays false.
 */
public class AppOpenManager {
    public static boolean isShowingAd = false;
    private final Application application;
    private final String adUnitId;

    public AppOpenManager(Application application) {
        this.application = application;
        this.adUnitId = MyApp.getPrefString("app_open");
        AdsManager.showLog("app open unit " + adUnitId + ": no app-open ad is served");
    }
}
