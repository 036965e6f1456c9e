/* Stand-in for the Firebase SDK (not served on Maven Central): no Firebase project here. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // Goes only to logcat; no crash report keeps it.
        Log.i("Crashlytics", message);
    }
}
