/* Stand-in for the AdColony SDK (an ad service, not rebuilt): no zone ever fills. */
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        // Calls back before returning, where the SDK answers later.
        listener.onRequestNotFilled(new AdColonyZone(zoneId));
        return true;
    }
}
