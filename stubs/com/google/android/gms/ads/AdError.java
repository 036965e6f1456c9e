/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): nothing ever fills, loads fail through the caller's callback. */
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the SDK class.
 */
public class AdError {
}
