/* Stand-in for the AdColony SDK (an ad service, not rebuilt): no zone ever fills. */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
