/* Stand-in for the AdColony SDK (an ad service, not rebuilt): no zone ever fills. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Never shows an ad and always returns false, unlike the SDK.
     */
    public boolean show() {
        return false;
    }
}
