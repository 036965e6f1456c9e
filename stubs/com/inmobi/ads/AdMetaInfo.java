/* Stand-in for the InMobi SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.inmobi.ads;

public class AdMetaInfo {
    public double getBid() {
        // Always 0, with no bid behind it.
        return 0;
    }
}
