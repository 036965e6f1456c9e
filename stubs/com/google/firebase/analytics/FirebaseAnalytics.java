/* Stand-in for the Firebase SDK (not served on Maven Central): no Firebase project here. */
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Has no logEvent or other calls.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
