/* Stand-in for the AppLovin SDK (an ad service, not rebuilt): initialisation completes, nothing is served. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
