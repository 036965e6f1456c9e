/* Stand-in for the AdColony SDK (an ad service, not rebuilt): no zone ever fills. */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AdColonyZone " + zoneId;
    }
}
