/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): nothing ever fills, loads fail through the caller's callback. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes at once, reporting no adapters.
        listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap()));
    }
}
