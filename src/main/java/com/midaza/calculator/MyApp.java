/*
 * Sets up shared services once per process, before any activity runs: multidex, Firebase analytics
 * and crash logging, the static preference file and editor, two ad SDKs, remote config, the
 * Retrofit API service and the stored themes. Other classes read the static prefs, prefsEditor,
 * apiService and remoteConfig fields directly, so these stay null until onCreate has run. The
 * review-count and string helpers go through the same static editor.
 */
package com.midaza.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.midaza.calculator.ads.Const;
import com.midaza.calculator.data.Theme;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.midaza.calculator.webApi.ApiClient;
import com.midaza.calculator.webApi.WebApiService;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class MyApp extends MultiDexApplication {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static WebApiService apiService;
    public static FirebaseRemoteConfig remoteConfig;

    public static int getReviewCount() {
        // Returns 0 when nothing has been stored yet; BaseActivity.popupReviewDialog counts up
        // from this value.
        return prefs.getInt("reviewCount", 0);
    }

    public static String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public static void setReviewCount(int val) {
        prefsEditor.putInt("reviewCount", val);
        // commit writes to disk before returning, unlike apply.
        prefsEditor.commit();
    }

    public static void setPrefString(String prefName, String prefValue) {
        prefsEditor.putString(prefName, prefValue);
        prefsEditor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics.getInstance(this);

        FirebaseCrashlytics.getInstance().log("my message");

        int PRIVATE_MODE = 0;
        prefs = getSharedPreferences(Const.PREF_NAME, PRIVATE_MODE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        // This reassignment replaces the Const.PREF_NAME file and editor opened just above, so the
        // static helpers read and write the my_pref file.
        prefs = getSharedPreferences("my_pref", PRIVATE_MODE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Once Mobile Ads initialization finishes, the description and latency of each
                // mediation adapter are logged.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(
                            "MyApp",
                            String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });


        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );

        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                Log.d("MyApp",  "Applovin SDK initialize");
            }
        } );

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Remote config values are fetched at most once per 3600 seconds, that is, hourly.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        remoteConfig.setConfigSettingsAsync(configSettings.build());

        Log.e("TAG","onCreatemFirebaseRemoteConfig==>>: "+remoteConfig);

        //Web service
        apiService = ApiClient.getRetrofit().create(WebApiService.class);

        PrefHelper prefHelper = new PrefHelper(this);
        Gson gsonParser = new Gson();
        // Runs only when no selected theme is stored. The bundled raw theme JSON is parsed, and
        // its first entry is marked selected and saved. get(0) needs the raw list to hold at least
        // one theme.
        if (TextUtils.isEmpty(prefHelper.getStringPref(R.string.pref_theme))) {
            // Default theme.
            ArrayList<Theme> themes = gsonParser.fromJson(VaultFileUtils.readRawTheme(this), new TypeToken<ArrayList<Theme>>() {
            }.getType());
            Theme firstTheme = themes.get(0);
            firstTheme.setSelected(true);

            prefHelper.putValue(R.string.pref_theme, new Gson().toJson(firstTheme));
            prefHelper.save();
        }
        // Both branches write the same bundled list, so pref_themes is overwritten with the raw
        // theme list on every process start, whether or not a list was stored before.
        if (TextUtils.isEmpty(prefHelper.getStringPref(R.string.pref_themes))) {
            // Default theme list.
            ArrayList<Theme> themes = gsonParser.fromJson(VaultFileUtils.readRawTheme(this), new TypeToken<ArrayList<Theme>>() {
            }.getType());
            prefHelper.putValue(R.string.pref_themes, gsonParser.toJson(themes));
            prefHelper.save();
        } else {
            ArrayList<Theme> themes = gsonParser.fromJson(VaultFileUtils.readRawTheme(this), new TypeToken<ArrayList<Theme>>() {
            }.getType());
            prefHelper.putValue(R.string.pref_themes, gsonParser.toJson(themes));
            prefHelper.save();
        }
    }
}
