/* Stand-in for the InMobi SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    /**
     * The SDK builds this from a status code.
     */
    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
