package com.midaza.calculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.midaza.calculator.utils.PrefHelper;

public class BaseActivity extends AppCompatActivity {
    protected PrefHelper prefUtils;
    SensorManager sensorManager;
    /**
     * Events arrive only while onResume has registered this listener, which happens only when the
     * face-down option is enabled. The listener reads prefUtils, so onCreate must have run first.
     */
    protected SensorEventListener accelerometerListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            // check if the user has turn upside down
            int typeEnabled = prefUtils.getIntOr(R.string.pref_face_down_type, 0);
            // values[2] is the accelerometer z axis in m/s². Lying face up gives about +9.8, so a
            // value below -5 means the screen faces the ground.
            if (event.values[2] < -5f) {
                // One face-down is enough: later events before onPause would open the target again.
                sensorManager.unregisterListener(this);
                // 1 opens a stored app package, 2 opens a stored web address
                if (typeEnabled == 1) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(prefUtils.getStringPref(R.string.pref_face_down_string));
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else if (typeEnabled == 2) {
                    String url = prefUtils.getStringPref(R.string.pref_face_down_string);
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
                }

                // This runs for every type, including 0 where nothing is launched. If closing the
                // whole task throws, at least this activity is closed.
                try {
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private void launchReviewFlow(ReviewManager manager, Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(flowTask -> {
            });
        }
    }

    public void getReviewDialog() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> launchReviewFlow(manager, task));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefUtils = new PrefHelper(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering uses the same preference check as registration. sensorManager stays null
        // until onResume has run with the option enabled.
        if (prefUtils.getBoolean(R.string.pref_is_face_down_enable, false)) {
            if (this.sensorManager != null) {
                sensorManager.unregisterListener(accelerometerListener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (prefUtils.getBoolean(R.string.pref_is_face_down_enable, false)) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sensorManager != null) {
                if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
                    Log.d(TAG, "TYPE_ACCELEROMETER not available");
                }
                sensorManager.registerListener(accelerometerListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

    }

    public static String TAG = BaseActivity.class.getSimpleName();
    public ReviewManager manager;
    private Handler reviewHandler;
    private Runnable reviewTask;

    /**
     * The count is stored through MyApp and rises on every call. Only the first call ever, where
     * the count goes from 0 to 1, schedules the prompt, so later calls only bump the counter. A
     * prompt still pending when the activity is destroyed is removed, and the next call schedules it again.
     */
    public void popupReviewDialog() {
        manager = ReviewManagerFactory.create(this);
        int reviewCount = MyApp.getReviewCount();
        reviewCount++;

        // only the first call schedules the review prompt, 90 seconds later
        if (reviewCount == 1) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from the main thread.
            reviewHandler = new Handler();
            reviewTask = new Runnable() {
                @Override
                public void run() {
                    reviewTask = null;
                    getReviewDialog();
                }
            };
            reviewHandler.postDelayed(reviewTask, 90000);
        }
        MyApp.setReviewCount(reviewCount);
    }

    @Override
    protected void onDestroy() {
        if (reviewTask != null) {
            reviewHandler.removeCallbacks(reviewTask);
            MyApp.setReviewCount(0);
        }
        super.onDestroy();
    }
}
