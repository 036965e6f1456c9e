/*
 * Robolectric tests for the app's entry points outside its screens. A boot broadcast schedules a
 * job, and the job's service sets a repeating alarm whose PendingIntent posts a reminder
 * notification. A push message also posts the reminder. The face-down setting chosen in a dialog
 * later opens the stored address and finishes the running activity, once only. Each result is read
 * from the shadows of JobScheduler, AlarmManager, NotificationManager and SensorManager.
 */
package com.midaza.calculator.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.settings.VibrateSettingActivity;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * JUnit builds a new test instance for each test, so this reads that test's application.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Counts every notification that has been posted so far, whatever its id.
     */
    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void bootSetsTheMonthlyReminderWhoseAlarmPostsTheNotification() throws Exception {
        // setClass makes the broadcast explicit, so only BootReceiver gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver.class));
        // Runs the main looper so the broadcast is delivered and its work finishes.
        ShadowLooper.idleMainLooper();
        // get(0) fails with an IndexOutOfBoundsException if boot scheduled no job.
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(BackgroundNotificationService.class.getName(), job.getService().getClassName());
        // Builds the job's service and calls onHandleWork directly with an empty intent instead of
        // waiting for the scheduler.
        Robolectric.buildService(BackgroundNotificationService.class).create().get().onHandleWork(new Intent());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is more than Integer.MAX_VALUE
        // (2,147,483,647); the 30L keeps the product a long.
        assertEquals("the repeat interval is 30 days", 30L * 24 * 60 * 60 * 1000, alarm.interval);

        // Fires the alarm's PendingIntent by hand; idling the looper then lets the receiver post
        // the notification.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications());
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Tapping the reminder opens CalculatorActivity.
        assertEquals(CalculatorActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushMessagePostsTheReminder() {
        MyFirebaseMessengingService service = Robolectric.buildService(MyFirebaseMessengingService.class).create().get();
        // The message carries only a body entry.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("body", "hi")));
        assertEquals(1, notifications());
    }

    @Test
    public void faceDownOpensTheStoredAddressAndClosesTheApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the face-down settings dialog.
        home.findViewById(R.id.main_face_down).performClick();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.face_down_enable)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.face_down_open_url)).setChecked(true);
        ((EditText) settings.findViewById(R.id.face_down_url)).setText("example.org");
        // The positive button saves the three choices made above.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before VibrateSettingActivity is built, so that screen can
        // register for it.
        sensors.addSensor(accelerometer);
        ActivityController<VibrateSettingActivity> controller = Robolectric.buildActivity(VibrateSettingActivity.class).setup();
        VibrateSettingActivity activity = controller.get();
        SensorEvent faceDown = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, -9.8f}).build();
        // A z value of -9.8 is the phone lying screen down.
        sensors.sendSensorEventToListeners(faceDown);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://example.org"), opened.getData());
        assertTrue(activity.isFinishing());
        // A second face-down event must not start anything more.
        sensors.sendSensorEventToListeners(faceDown);
        assertNull("the address opens once", shadowOf(activity).getNextStartedActivity());
    }
}
