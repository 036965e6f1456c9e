/*
 * Base activity that, when the intent enables it, watches the accelerometer and acts once the
 * device lies face down: it launches a package, opens a web address, or does nothing, then calls
 * finishAffinity. The settings arrive as intent extras in onCreate and live in static fields, so
 * later activities whose intents omit them keep the values. The listener is registered in onResume
 * and unregistered in onPause; sensorManager is set only in onResume.
 */
package net.fendanex.imagepicker.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static String TAG = BaseActivity.class.getSimpleName();
    static boolean isSensorEnabled = false;
    static int prefFaceDownType = 0;
    static String prefFaceDownString = "";

    SensorManager sensorManager;
    String PREF_IS_FACE_DOWN_ENABLE = "pref_is_face_down_enable";
    String PREF_FACE_DOWN_TYPE = "pref_face_down_type";
    String PREF_FACE_DOWN_STRING = "pref_face_down_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // A missing extra keeps the current static value instead of resetting it to the
            // default.
            isSensorEnabled = getIntent().hasExtra(PREF_IS_FACE_DOWN_ENABLE) ? getIntent().getBooleanExtra(PREF_IS_FACE_DOWN_ENABLE,false) : isSensorEnabled;
            prefFaceDownType  = getIntent().hasExtra(PREF_FACE_DOWN_TYPE) ? getIntent().getIntExtra(PREF_FACE_DOWN_TYPE,0) : prefFaceDownType;
            // This one checks for a null string instead of hasExtra, so an extra explicitly set to
            // null also keeps the old value.
            prefFaceDownString  = getIntent().getStringExtra(PREF_FACE_DOWN_STRING) != null ? getIntent().getStringExtra(PREF_FACE_DOWN_STRING): prefFaceDownString;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having set sensorManager under the same condition.
        if (isSensorEnabled) {
            sensorManager.unregisterListener(accelerometerListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSensorEnabled) {
            sensorManager =
                    (SensorManager) getSystemService(SENSOR_SERVICE);
            // A missing accelerometer is only logged; registration is still attempted with that
            // null sensor.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                Log.d("TAG", "TYPE_ACCELEROMETER not available");
            }
            sensorManager.registerListener(accelerometerListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    protected SensorEventListener accelerometerListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float z = event.values[2];

            // The z axis points out of the screen, so a phone lying face down reads about -9.8 and
            // face up about +9.8; -9.8 passes this test and -3.0 does not. Written as a negation,
            // the test also fires for NaN.
            if (!(z >= -5.0)) {
                Log.d("TAG", "onSensorChanged: Face DOWN");
                // One face-down is enough: later events before onPause would open the target again.
                sensorManager.unregisterListener(this);
                // An empty or null target skips the action, but finishAffinity below still runs.
                if (!TextUtils.isEmpty(prefFaceDownString)) {
                    switch (prefFaceDownType) {
                        case 0:
                            break;
                        case 1:
                            // Type 1 treats the string as a package name; a package with no launch
                            // intent is skipped silently.
                            PackageManager pm = getPackageManager();
                            Intent launchIntent = pm.getLaunchIntentForPackage(prefFaceDownString);
                            if (launchIntent != null) {
                                startActivity(launchIntent);
                            }
                            break;
                        case 2:
                            String url = prefFaceDownString;
                            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                url = "http://" + url;
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No app on the device opens the address; the app still closes below.
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                finishAffinity();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
}
