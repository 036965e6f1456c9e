/* Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
