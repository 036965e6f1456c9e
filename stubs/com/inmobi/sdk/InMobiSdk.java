/* Stand-in for the InMobi SDK (an ad service, not rebuilt): initialisation completes, every load fails with no fill. */
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    public static void setLogLevel(LogLevel level) {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        // A null error means success, given at once.
        listener.onInitializationComplete(null);
    }
}
