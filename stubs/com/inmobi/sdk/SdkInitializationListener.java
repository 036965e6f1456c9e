/* Stand-in for the InMobi SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
