/* Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
