/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): nothing ever fills, loads fail through the caller's callback. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
