/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): nothing ever fills, loads fail through the caller's callback. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * A class here; the SDK declares an interface.
 */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
