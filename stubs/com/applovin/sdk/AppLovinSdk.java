/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): initialisation completes, nothing is served. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Calls the listener at once, before returning, with an empty configuration.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
