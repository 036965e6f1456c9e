/* Stand-in for the InMobi SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fails before load returns; the SDK answers later.
        listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Shows nothing.
     */
    public void show() {
    }
}
