package com.midaza.calculator.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.midaza.calculator.R;
import com.midaza.calculator.settings.VibrateSettingActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void bootSetsTheMonthlyReminderWhoseAlarmPostsTheNotification() {
        VaultFileUtils.scheduleDailyAlarm(app, true, true);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("the repeat interval is 30 days", 30L * 24 * 60 * 60 * 1000, alarm.interval);

        new ScheduleNotificationReceiver().onReceive(app, new Intent());
        assertEquals(1, notifications());
    }

    @Test
    public void aPushMessagePostsTheReminder() {
        MyFirebaseMessengingService service = Robolectric.buildService(MyFirebaseMessengingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "hi")));
        assertEquals(1, notifications());
    }

    @Test
    public void faceDownOpensTheStoredAddressAndClosesTheApp() {
        PrefHelper prefs = new PrefHelper(app);
        prefs.putValue(R.string.pref_is_face_down_enable, true);
        prefs.putValue(R.string.pref_face_down_type, 2);
        prefs.putValue(R.string.pref_face_down_string, "example.org");
        prefs.save();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ActivityController<VibrateSettingActivity> controller = Robolectric.buildActivity(VibrateSettingActivity.class).setup();
        VibrateSettingActivity activity = controller.get();
        sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, -9.8f}).build());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://example.org"), opened.getData());
        assertTrue(activity.isFinishing());
    }
}
