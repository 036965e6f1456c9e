/*
 * Hides picked photos, videos and other files by moving them into hidden directories on external
 * storage and restoring them, keeping an ORMLite database and the MediaStore in step, alongside
 * small UI, notification and formatting helpers. moveEntriesToVault and moveOthers try a plain
 * rename first and fall back to moveFile, which copies the bytes (through a Storage Access
 * Framework DocumentFile when the target is on secondary storage) and then deletes the source.
 * After each move they write or remove a database row and add or delete the MediaStore entry. The
 * DAO-using methods read the static databaseHelper, so getDatabaseHelper must have run first.
 */
package com.midaza.calculator.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.midaza.calculator.R;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.data.HideOthers;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.receiver.ScheduleNotificationReceiver;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import net.fendanex.imagepicker.model.ImageEntry;

/**
 * All members are static, so the dialogs, toolbar, preference helper and database helper held in
 * fields below are shared by every caller in the process.
 */
public class VaultFileUtils {
    /**
     * These key, action and type strings are not read inside this class; they are shared
     * constants, so changing a value changes it for every reader.
     */
    public static String lockImageArrayKey = "lock_image_array";
    public static String positionKey = "position";
    public static String imageFilePathKey = "image_file_path";
    public static String parentDirKey = "parent_dir";
    public static String actionUpdatePasswordKey = "ACTION_UPDATE_PASSWORD";
    public static Boolean defaultFlag = false;
    public static String actionUpdatePassword = "ACTION_UPDATE_PASSWORD";
    public static String actionCreate = "ACTION_CREATE";
    public static boolean enabled;
    public static String typeOther = "Other";
    public static String typePhoto = "Photo";
    public static String typeMovie = "Movie";
    static Toolbar toolbar;
    public static String actionAppFirst = "ACTION_APP_FIRST";
    /**
     * Only the most recently created progress dialog is reachable here; showProgress overwrites
     * the reference, so call hideProgress before showing another.
     */
    public static Dialog progressDialog;
    /**
     * Replaced with a new PrefHelper on every showReminderNotification call.
     */
    private static PrefHelper prefs;
    /**
     * Kept in a field so the cancel button's listener can dismiss the dialog that showRatingDialog
     * created.
     */
    static Dialog ratingDialog;
    public static String typeIntruderSelfie = "IntruderSelfie";

    /**
     * Null until getDatabaseHelper runs; saveToTrash, updateOthersDatabase and moveEntriesToVault
     * dereference it directly and throw NullPointerException if it is still null.
     */
    public static DatabaseHelper databaseHelper = null;

    /**
     * Registers a restored photo at its original path and writes the new MediaStore id back into
     * the model. Any failure, including a null display name, is caught and only printed, and the
     * model's id then stays unchanged.
     */
    public static void addPhotoToMediaStore(HidePhotos image, Context context) {
        ContentResolver contentResolver;
        ContentValues values;
        File file;
        try {
            contentResolver = context.getContentResolver();
            file = new File(image.getOldPathUrl());
            values = new ContentValues();
            if (image.getDisplayName().contains(".")) {
                // The title drops only the last extension, so "a.b.jpg" becomes "a.b".
                values.put(MediaStore.Images.Media.TITLE, image.getDisplayName().substring(0, image.getDisplayName()
                        .lastIndexOf(".")));
            } else {
                values.put(MediaStore.Images.Media.TITLE, image.getDisplayName());
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getDisplayName());
            values.put(MediaStore.Images.Media.DATA, image.getOldPathUrl());
            // For a file that does not exist, File.lastModified and File.length both return 0, so
            // the row is still inserted with those values.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.Images.Media.MIME_TYPE, image.getMimeType());

            // insert returns null when the provider rejects the row; the id is then left as it
            // was.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                image.setId(ContentUris.parseId(uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same registration as for photos, but inserted into the video table and with no try/catch, so
     * provider exceptions reach the caller. A null display name is allowed and gives a null title.
     */
    public static void addMovieToMediaStore(HideMovies video, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        File file = new File(video.getOldPathUrl());
        ContentValues values = new ContentValues();
        if (video.getDisplayName() != null && video.getDisplayName().contains(".")) {
            // The Images column constants are inherited from MediaColumns, so they name the same
            // columns in the video table.
            values.put(MediaStore.Images.Media.TITLE, video.getDisplayName().substring(0, video.getDisplayName()
                    .lastIndexOf(".")));
        } else {
            values.put(MediaStore.Images.Media.TITLE, video.getDisplayName());
        }
        values.put(MediaStore.Images.Media.DISPLAY_NAME, video.getDisplayName());
        values.put(MediaStore.Images.Media.DATA, video.getOldPathUrl());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.MIME_TYPE, video.getMimeType());

        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            video.setId(ContentUris.parseId(uri));
        }
    }
    public static void addOtherToMediaStore(HideOthers hideOthers, Context mContext) {
        ContentResolver contentResolver = mContext.getContentResolver();
        // Unlike the movie variant, a null display name throws a NullPointerException in the line
        // below.
        File file = new File(hideOthers.getOldPathUrl());
        // A name without a dot is its own title.
        int dot = hideOthers.getDisplayName().lastIndexOf(".");
        String title = dot >= 0 ? hideOthers.getDisplayName().substring(0, dot) : hideOthers.getDisplayName();
        // The file is registered once, as a video when its type says so and as an image otherwise.
        boolean isVideo = hideOthers.getMimeType() != null && hideOthers.getMimeType().startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, hideOthers.getDisplayName());
        values.put(MediaStore.Images.Media.DATA, hideOthers.getOldPathUrl());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.MIME_TYPE, hideOthers.getMimeType());

        // Only non-video types go to the image table; when isVideo is true, no image row is
        // written.
        Uri imageUri = isVideo ? null : contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (imageUri != null) {
            hideOthers.setId(ContentUris.parseId(imageUri));
        }

        // The video row is built from the same title, name, path and file stats. It is inserted
        // only when isVideo is true, so the id set on the model comes from exactly one insert.
        ContentResolver videoContentResolver = mContext.getContentResolver();
        File videoFile = new File(hideOthers.getOldPathUrl());
        ContentValues videoValues = new ContentValues();
        videoValues.put(MediaStore.Images.Media.TITLE, title);
        videoValues.put(MediaStore.Images.Media.DISPLAY_NAME, hideOthers.getDisplayName());
        videoValues.put(MediaStore.Images.Media.DATA, hideOthers.getOldPathUrl());
        videoValues.put(MediaStore.Images.Media.DATE_MODIFIED, videoFile.lastModified());
        videoValues.put(MediaStore.Images.Media.SIZE, videoFile.length());
        videoValues.put(MediaStore.Images.Media.MIME_TYPE, hideOthers.getMimeType());

        Uri videoUri = isVideo ? videoContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues) : null;
        if (videoUri != null) {
            hideOthers.setId(ContentUris.parseId(videoUri));
        }
    }
    /**
     * Plain string prefix match against the SECONDARY_STORAGE path; without that path every file
     * counts as primary storage.
     */
    public static boolean isOnSecondaryStorage(File file, Context context) {
        String secondaryStorage = getSecondaryStoragePath();
        if (secondaryStorage == null) return false;
        return (file.getPath().startsWith(secondaryStorage));
    }

    /**
     * A network that is still connecting counts as available; a missing ConnectivityManager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * On API 21 and later, isInteractive reports whether the device is awake for user interaction;
     * older releases use the deprecated isScreenOn.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lower-case hex
     * digits. It returns an empty string if the algorithm is unavailable, and a null argument
     * throws.
     */
    public static final String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, so byte -1 gives "ff" and
                // not "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single digits, so byte 0x0F becomes "0f" and every byte takes exactly two
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.v("TAG", e.getMessage() + "--");
        }
        return "";
    }

    /**
     * Formats milliseconds as [h:]m:ss with minutes unpadded. For example, 3723000 gives hours 1,
     * minutes 123000/60000 = 2 and seconds 3000/1000 = 3, which yields "1:2:03". 65000 gives
     * "1:05", and durations under an hour omit the hour part.
     */
    public static String formatDuration(long duration) {
        int hours = (int) (duration / (1000 * 60 * 60));
        // The remainder is below 3600000, so casting it to int before dividing cannot overflow.
        int minutes = (int) (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    public static int scaleValue(int value, int duration) {
        // Takes value percent of duration, both truncated to whole seconds. For value 50 and
        // duration 7500, 7500/1000 is 7 by integer division, 0.5 * 7 = 3.5, the cast gives 3, and
        // the result is 3000.
        return (int) ((value / 100d) * (duration / 1000)) * 1000;
    }

    /**
     * Context must be an Activity, because the store intent and the finishing check cast it. The
     * dialog is stored in ratingDialog so its cancel listener can dismiss it.
     */
    public static void showRatingDialog(Context context, GradientDrawable drawableStrokeRound) {
        ratingDialog = new Dialog(context);
        ratingDialog.setCanceledOnTouchOutside(true);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ratingDialog.getWindow() != null) {
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ratingDialog.setContentView(R.layout.view_rating);
        final RatingBar ratingBar = ratingDialog.findViewById(R.id.review_rating);
        LinearLayout llShare = ratingDialog.findViewById(R.id.linearLayout3);
        TextView btnCancel = ratingDialog.findViewById(R.id.alert_btn_cancel);
        TextView btnRate = ratingDialog.findViewById(R.id.alert_btn_ok);

        GradientDrawable drawableStroke = new GradientDrawable();
        drawableStroke.setCornerRadius(30f);
        drawableStroke.setColor(context.getResources().getColor(R.color.white));

        llShare.setBackground(drawableStroke);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();

            }
        });


        // ObjectAnimator drives RatingBar.setRating through the "rating" property, moving from the
        // current rating to 5 stars in one second.
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", ratingBar.getRating(), 5f);

        animation.setDuration(1000); // Sets the duration of the animation.
        animation.start();

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tries the store app through the market scheme first; if no activity handles it,
                // the catch below opens the store's web page for the same package.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                try {
                    ((Activity) context).startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    ((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });

        // Showing a dialog for a finishing activity fails with a window error, so the dialog is
        // skipped then. The bar animation below still starts either way.
        if (!((Activity) context).isFinishing()) {
            ratingDialog.show();
        }
        animateRatingBar(ratingBar);

    }

    /**
     * Lets callers pass a view that may be null without checking it first.
     */
    public static void setBackgroundSafely(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
        view.invalidate(); // Force view to redraw itself
    }

    /**
     * The activity must be an AppCompatActivity whose layout has R.id.toolbar containing
     * R.id.toolbarTitleCommon. The title goes into that custom TextView, and the action bar's own
     * title is turned off.
     */
    public static void setupToolbar(Activity activity, String title) {
        toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_back_arrow));
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitleCommon);
        toolbarTitle.setText(title);
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Posts one reminder with a randomly chosen message. Tapping it opens CalculatorActivity with
     * the stored PIN preference and FIRST_VERIFY set to false in the extras.
     */
    public static void showReminderNotification(Context context) {

        String[] notifyMessageArray = {context.getString(R.string.notify_msg_multiple_doc),
                context.getString(R.string.notify_msg_for_intruder_alert),
                context.getString(R.string.notify_msg_secrete_lock),
                context.getString(R.string.notify_msg_to_open_app),
        };
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // Channels exist from API 26; creating one with an ID that already exists does not reset
        // the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelID = "android_channel_id";
            CharSequence channelName = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            builder = new NotificationCompat.Builder(context, channelID);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        prefs = new PrefHelper(context);
        Intent intent = new Intent(context, CalculatorActivity.class);
        intent.putExtra("FIRST_VERIFY", false);
        intent.putExtra("PASSWORD", prefs.getStringPref(R.string.pin_code_lock));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent pendingIntent = null;
        // Request code 0 with the same intent means repeated calls reuse one PendingIntent. It is
        // immutable on API 30 and later and one-shot before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Random rand = new Random();
        // nextInt(4) yields 0..3, matching the four messages above, so adding a message also means
        // raising this bound.
        int msg = rand.nextInt(4);

        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(notifyMessageArray[msg]);

        builder.setStyle(style);
        // setDefaults replaces, not combines, the earlier DEFAULT_ALL, so the notification uses
        // only default sound and lights.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentInfo("Info");

        if (notificationManager != null) {
            Notification mNotification = builder.build();
            // The fixed id 1 makes each reminder replace the previous one.
            notificationManager.notify(1, mNotification);
        }
    }

    /**
     * Sweeps the bar from 0 to 5 stars over three seconds; in showRatingDialog it runs alongside
     * the one-second ObjectAnimator on the same bar.
     */
    private static void animateRatingBar(final RatingBar ratingBar) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 5f); // Animate from 0 to 5
        animator.setDuration(3000); // Set animation duration in milliseconds
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update RatingBar rating based on animation progress
                float value = (float) animation.getAnimatedValue();
                ratingBar.setRating(value);
            }
        });
        animator.start(); // Start animation
    }

    public static boolean isAndroidMarshmallowOrLater() {
        // True from API 23, the first release above LOLLIPOP_MR1.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Context must be an Activity because of the cast below. Builder.show creates and shows its
     * own dialog, so the result of create is not the one displayed.
     */
    public static void showAlertDialog(Context context, String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create();

        if (!((Activity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Shows a non-cancelable full-window dialog with a white background; any failure is only
     * logged, and progressDialog may then hold a dialog that is not showing.
     */
    public static void showProgress(Activity context) {
        try {
            progressDialog = new Dialog(context, R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.layout_progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            progressDialog.show();
        } catch (Exception e) {
            Log.e("TAG", "showProgress: ");
        }

    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that is not showing
     * stays referenced.
     */
    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            } else Log.d("Progress", "null");
        } catch (Exception e) {
            Log.e("TAG", "hideProgress: ");
        }

    }

    /**
     * Schedules ScheduleNotificationReceiver. Outside the landing screen it fires once, three
     * seconds from now. On the landing screen it repeats, starting at 21:30 local time today. Both
     * use request code 0 with the same intent, so each call replaces any earlier alarm.
     */
    public static void scheduleDailyAlarm(Context context, boolean isAdvanceScreen, boolean isLandingScreen) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar alarmStartTime;
        alarmStartTime = Calendar.getInstance();
        alarmStartTime.setTimeInMillis(System.currentTimeMillis());
        alarmStartTime.set(Calendar.HOUR_OF_DAY, 21);
        alarmStartTime.set(Calendar.MINUTE, 30);
        alarmStartTime.set(Calendar.SECOND, 0);
        Intent alarmIntent;
        alarmIntent = new Intent(context, ScheduleNotificationReceiver.class);
        PendingIntent pendingIntent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        }
        if (alarmManager != null) {
            if (!isLandingScreen) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * 1000), pendingIntent);
            } else {
                // A start time already past today makes the first alarm fire at once. The interval
                // is written with 30L because 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 exceeds
                // Integer.MAX_VALUE (2,147,483,647) in int arithmetic.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), 30L * 24 * 60 * 60 * 1000, pendingIntent);

            }
        }
    }
    /**
     * Stamps the move time in milliseconds and inserts the row. It needs databaseHelper set, and
     * it rethrows the SQLException so the caller learns the row was not written.
     */
    public static void saveToTrash(Trash model) throws SQLException {
        model.setMoveDate(new Date().getTime());
        Dao<Trash, Integer> trashDao = databaseHelper.getTrashDao();
        try {
            trashDao.create(model);
        } catch (SQLException e) {
            e.printStackTrace();
            // The caller keeps the item where it was when the trash row is not written.
            throw e;
        }

    }
    /**
     * Returns the SECONDARY_STORAGE environment value only when it is non-empty and File.length on
     * it is positive; otherwise it returns null, and callers treat null as having no secondary
     * storage.
     */
    public static String getSecondaryStoragePath() {
        String ext = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(ext)) {

            File file = new File(ext);

            if (file.length() > 0) {
                return ext;
            }
        }
        return null;
    }
    /**
     * If the destination already exists, nothing is copied: the source is deleted and the existing
     * destination is kept. Otherwise the parent directories are created, the bytes are copied and
     * the source is deleted only once the destination exists. A failed delete falls back to
     * deleteFile's SAF and KitKat paths.
     */
    public static File moveFile(File file, File newFile, Context context) throws IOException {
        if (newFile.exists()) {
            file.delete();
            if (file.exists()) deleteFile(new File(file.getPath()), context);
            return newFile;
        } else {
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            String secondaryStorage = VaultFileUtils.getSecondaryStoragePath();
            if (secondaryStorage != null) {
                // Writing to secondary storage goes through the SAF document tree; other paths use
                // plain file streams.
                if (newFile.getPath().startsWith(secondaryStorage))
                    copyFileToExternal(file, newFile, context);
                else copyFileContents(file, newFile);
            } else copyFileContents(file, newFile);
            // The copy helpers swallow their own errors, so the destination's existence is the
            // only sign of success checked here.
            if (newFile.exists()) {
                file.delete();
                if (file.exists()) deleteFile(new File(file.getPath()), context);
            }
        }
        return newFile;
    }

    /**
     * Copies fromFile into destinationFolder under the same name and returns the new File, or null
     * when an argument is null. Opening or reading errors propagate as IOException.
     */
    public static File copyFile(Context context, File fromFile, File destinationFolder) throws IOException {
        File newFile;
        if (fromFile != null && fromFile.getName() != null && Uri.fromFile(fromFile) != null && destinationFolder != null) {

            newFile = new File(destinationFolder + File.separator + fromFile.getName());
        } else {
            newFile = null;
        }
        if (newFile != null) {
            // If the output file exists, it is replaced. Both streams close, also on an error.
            try (InputStream inStream = new FileInputStream(fromFile);
                 OutputStream out = new FileOutputStream(newFile)) {

                byte[] buffer = new byte[1024];

                int length;

                //copy the file content in bytes
                while ((length = inStream.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }

            destinationFolder.renameTo(newFile);

        }
        return newFile;
    }
    /**
     * Errors are printed and not thrown, so callers check whether dst exists to learn whether the
     * copy ran.
     */
    private static void copyFileContents(File src, File dst) {
        try (FileInputStream inStream = new FileInputStream(src);
             OutputStream outStream = new FileOutputStream(dst)) {

            final byte[] buffer = new byte[1024];
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
            outStream.flush();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Resolves dst inside the persisted SD-card tree and copies src into it in 16 KB chunks. If no
     * tree or document can be resolved, nothing is written.
     */
    private static void copyFileToExternal(File src, File dst, Context context) {
        // dst normally does not exist yet, so isDirectory() is false and getDocumentFile creates
        // the last path part as a file.
        DocumentFile df = getDocumentFile(dst, dst.isDirectory(), context);
        if (df != null) {
            FileInputStream inStream;
            try {
                inStream = new FileInputStream(src);

                OutputStream outStream = context.getContentResolver().openOutputStream(df.getUri());

                final byte[] buffer = new byte[16384];
                int read;
                while ((read = inStream.read(buffer)) != -1) {

                    if (outStream != null) {
                        outStream.write(buffer, 0, read);
                    }
                }
                inStream.close();

                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }


    }
    /**
     * Returns the directory under the external storage root, creating it when missing. It returns
     * null only when mkdirs fails to create it.
     */
    public static File getOrCreateExternalDir(String dirName) {
        File file = new File(Environment.getExternalStorageDirectory(),
                dirName);
        if (!file.exists()) {
            file.mkdirs();
            if (file.exists()) return file;
        } else return file;
        return null;
    }
    /**
     * The direction comes from the source path. A file already inside the hidden others directory
     * is being restored, so its row is deleted by otherId; any other path is being hidden, so a
     * row is created. SQL errors are printed, not thrown; only getHideOthersDao can throw.
     */
    public static void updateOthersDatabase(File file, HideOthers others) throws SQLException {
        Dao<HideOthers, Integer> otherDao = databaseHelper.getHideOthersDao();
        if (file.getPath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.CalculatorVaults/.others")) {
            try {
                otherDao.deleteById(others.otherId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                otherDao.create(others);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the media row and its thumbnails by the entry's MediaStore id, so the gallery stops
     * listing the file; the same entry is returned.
     */
    public static ImageEntry deleteImageFromMediaStore(ImageEntry entry, Context context) {
        ContentResolver cr = context.getContentResolver();

        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?",
                new String[]{String.valueOf(entry.imageId)});

        cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                new String[]{String.valueOf(entry.imageId)});
        return entry;
    }

    /**
     * Video counterpart of deleteImageFromMediaStore, matching the row by _ID and thumbnails by
     * VIDEO_ID.
     */
    public static ImageEntry deleteVideoFromMediaStore(ImageEntry entry, Context context) {


        ContentResolver cr = context.getContentResolver();

        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media._ID + "=?",
                new String[]{String.valueOf(entry.imageId)});

        cr.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(entry.imageId)});
        return entry;
    }

    public static HideOthers deleteOtherFromMediaStore(HideOthers otherObject, Context context) {
        ContentResolver cr = context.getContentResolver();

        // Matched by path, so files of the same name elsewhere keep their entries.
        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{String.valueOf(otherObject.getOldPathUrl())});
        // Thumbnails are matched on otherId as the media id; each of the four deletes simply
        // removes nothing when no row matches.
        cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                new String[]{String.valueOf(otherObject.otherId)});
        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{String.valueOf(otherObject.getOldPathUrl())});
        cr.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(otherObject.otherId)});
        return otherObject;
    }
    /**
     * Returns true when the file is gone by any route; a null file counts as already deleted.
     */
    public static final boolean deleteFile(final File file, Context context) {
        // First try the normal deletion.
        if (file == null) return true;
        if (file.delete()) return true;
        // Try with Storage Access Framework.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && VaultFileUtils.isOnSecondaryStorage(file, context)) {
            DocumentFile document = getDocumentFile(file, false, context);
            if (document != null && document.delete()) {
                return true;
            }
        }

        // Try the Kitkat workaround.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {


            ContentResolver resolver = context.getContentResolver();


            try {

                // getFileContentUri may insert a files-table row for the path just so the resolver
                // delete below has a URI to target.
                Uri uri = VaultFileUtils.getFileContentUri(file.getAbsolutePath(), context);

                resolver.delete(uri, null, null);

                // The result is taken from the file system afterwards, not from the row count that
                // delete returns.
                return !file.exists();

            } catch (Exception e) {
                Log.e("FileUtils", "Error when deleting file " + file.getAbsolutePath(), e);
                return false;
            }
        }

        return !file.exists();
    }

    /**
     * Lazily fetches the ORMLite helper once and caches it; later calls ignore their context and
     * return the cached instance.
     */
    public static DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Maps a canonical path below the secondary storage root onto the SAF tree whose URI is stored
     * in the R.string.uri preference, creating missing parts on the way. For base B and file
     * B/a/b.jpg, the relative path "a/b.jpg" splits into "a" and "b.jpg": "a" is found or created
     * as a directory, then "b.jpg" is found or created as a file.
     */
    public static DocumentFile getDocumentFile(final File file, final boolean isDirectory, Context context) {
        String baseFolder = VaultFileUtils.getSecondaryStoragePath();
        if (baseFolder == null) return null;

        String relativePath = null;
        boolean origin = false;
        try {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            } else {
                origin = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            // Any exception other than IOException while computing the relative path is treated as
            // if the file were the tree root.
            origin = true;
        }

        String treeUriString = new PrefHelper(context).getStringPref(R.string.uri);
        Uri treeUri = null;
        if (treeUriString != null) {
            treeUri = Uri.parse(treeUriString);
        }
        if (treeUri == null) {
            return null;
        }

        // start with root of SD card and then parse through document tree.
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (origin) {
            return document;
        }

        String[] parts = relativePath.split("\\/");

        if (document != null)
            for (int i = 0; i < parts.length; i++) {
                if (parts != null && parts.length > 0) {
                    if (document != null) {
                        DocumentFile nextDocument = document.findFile(parts[i]);

                        if (nextDocument == null) {
                            // Every part but the last is a directory; the last is created as a
                            // directory only when isDirectory is set, otherwise as a file with
                            // MIME type "image".
                            if ((i < parts.length - 1) || isDirectory) {
                                nextDocument = document.createDirectory(parts[i]);
                            } else {
                                nextDocument = document.createFile("image", parts[i]);
                            }
                        }
                        // If a create call returns null, document becomes null and stays null for
                        // the remaining parts, so null is returned.
                        document = nextDocument;
                    } else {
                        document = null;
                    }
                }
            }

        return document;
    }
    /**
     * Each larger unit is chosen only when the count in the unit below exceeds 1024. For example,
     * 1536 gives "1.5 KB  ", 1024 gives "1024 B" and 1048576 gives "1024 KB  ". Formatted units
     * end with two spaces, while bytes do not.
     */
    public static String formatFileSize(long size) {

        // The ".##" pattern keeps up to two decimals and drops trailing zeros, so 2.50 prints as
        // "2.5".
        DecimalFormat df = new DecimalFormat(".##");
        if (size / (1024 * 1024) > 1024)
            return df.format((size / 1024.0 / 1024 / 1024)) + " GB  ";
        else if (size / 1024 > 1024)
            return df.format((size / 1024.0 / 1024)) + " MB  ";
        else if (size > 1024)
            return df.format((size / 1024.0)) + " KB  ";
        else
            return size + " B";
    }

    /**
     * Reads the whole R.raw.theme resource as UTF-8 text. On a read error it returns whatever was
     * read before the failure.
     */
    public static String readRawTheme(Context mContext) {
        InputStream inputStream = mContext.getResources().openRawResource(R.raw.theme);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the raw stream releases the resource that the reader wraps.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return writer.toString();

    }

    /**
     * The extension is taken from the file URI of the path. A path with no extension, or one
     * MimeTypeMap does not know, returns null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(url))
                .toString());
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static int calculatePercent(long x, long y) {
        // Both values are truncated to whole seconds before dividing. For x = 45500 and y = 90900
        // this gives 45 / 90 * 100 = 50. For y under 1000 the divisor is 0: the double result is
        // Infinity, which casts to Integer.MAX_VALUE, or NaN when x is also under 1000, which
        // casts to 0.
        double value = (double) ((int) (x / 1000)) / (int) (y / 1000) * 100;
        return (int) value;
    }
    public static Uri getFileContentUri(String filePath, Context context) {
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        // Look up the file's id in the files table; insert a row for it if none exists.
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{filePath}, MediaStore.Files.FileColumns.DATE_ADDED + " desc");
        // Rows are sorted newest first, so when several rows share the path, the most recently
        // added id is used.
        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

        } else {
            // Builds the files-table URI with that id appended, the same form the insert branch
            // returns.
            int fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            Uri newUri = MediaStore.Files.getContentUri("external");

            uri = Uri.withAppendedPath(newUri, Integer.toString(fileId));

        }
        cursor.close();
        return uri;
    }
    /**
     * color is a color resource id, resolved through ContextCompat; below API 21 the method does
     * nothing.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }
    /**
     * Treats url as a package name; it returns null when either argument is null or no installed
     * package has that name.
     */
    public static ApplicationInfo getInstalledAppInfo(String url, final Context context) {
        if (url == null || context == null) return null;
        try {
            return context.getPackageManager().getApplicationInfo(url, 0);
        } catch (final PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
    /**
     * Same lookup as getInstalledAppInfo, with the same null results.
     */
    public static final ApplicationInfo findAppInfo(final String url, final Context context) {
        if (url == null || context == null) return null;
        try {
            return context.getPackageManager().getApplicationInfo(url, 0);
        } catch (final PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
    /**
     * With restorePath true, each file moves from its vault path back to its original path and is
     * re-registered in the MediaStore. With false, it moves into the vault and its MediaStore rows
     * are removed. Missing source files are skipped. An SQL or IO exception ends the loop for all
     * remaining items, and the same list is returned.
     */
    public static ArrayList<HideOthers> moveOthers(ArrayList<HideOthers> data, Context context, boolean restorePath){

        if (data != null) {
            try {
                for (HideOthers obj : data) {
                    File otherFile;
                    if (restorePath)
                        otherFile = (new File(obj.getNewPathUrl()));
                    else otherFile = (new File(obj.getOldPathUrl()));
                    if (otherFile.exists()) {

                        File destination;
                        if (restorePath)
                            destination = new File(obj.getOldPathUrl());
                        else
                            destination = new File(obj.getNewPathUrl());
                        // A plain rename only works on the same volume; when it fails, moveFile
                        // copies across volumes and deletes the source.
                        boolean renamed = otherFile.renameTo(destination);

                        if (renamed) {

                            otherFile.delete();

                            // otherFile is the source path, which lets updateOthersDatabase tell a
                            // restore from a hide.
                            updateOthersDatabase(otherFile, obj);
                            if (restorePath) addOtherToMediaStore(obj, context);
                            else deleteOtherFromMediaStore(obj, context);
                        } else {
                            moveFile(otherFile, destination, context);
                            // The database and MediaStore are updated only when the copy produced
                            // the destination file.
                            if (destination.exists()) {
                                if (restorePath) addOtherToMediaStore(obj, context);
                                else deleteOtherFromMediaStore(obj, context);
                                updateOthersDatabase(otherFile, obj);
                            }
                        }

                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Moves each existing picked file into a hidden movies or photos directory named after its
     * parent folder. For each file it records a HideMovies or HidePhotos row holding the original
     * path, the new path, the size and the move time, then removes the MediaStore entry. Per-item
     * SQL and IO errors are printed, and the loop continues.
     */
    public static ArrayList<ImageEntry> moveEntriesToVault(ArrayList<ImageEntry> listEntry, Context context) {


        if (listEntry != null && listEntry.size() > 0) {
            try {

                // An SQLException while getting the DAOs skips every entry; it requires
                // databaseHelper to be set.
                Dao<HideMovies, Integer> moviesDao = databaseHelper.getHideMoviesDao();
                Dao<HidePhotos, Integer> photosDao = databaseHelper.getHidePicturesDao();

                File newFile;
                for (ImageEntry entry : listEntry) {
                    String path = entry.path;
                    File file = new File(path);

                    if (file.exists()) {

                        if (entry.isVideo) {
                            // For a video at /x/Camera/v.mp4 the target becomes <external
                            // root>/.CalculatorVaults/.movies/Camera/v.mp4, with the directory
                            // created on demand.
                            String data = getOrCreateExternalDir("/.CalculatorVaults/.movies" + File.separator
                                    + file.getParentFile().getName()) + File.separator + file.getName();

                            newFile = new File(data);
                        } else {
                            String data = getOrCreateExternalDir("/.CalculatorVaults/.photos" + File.separator + file.getParentFile().getName()) + File.separator + file.getName();
                            newFile = new File(data);
                        }
                        // After a successful rename, file still holds the old path, so its name
                        // and parent folder name remain usable for the row below.
                        boolean renamed = file.renameTo(newFile);

                        if (renamed) {
                            if (entry.isVideo) {
                                try {

                                    // The row keeps entry.path as the original location, so a
                                    // restore can move the file back there.
                                    moviesDao.create(new HideMovies(entry.imageId, 0, file.getName(), file.getName(), VaultFileUtils.getMimeType(file.getPath()), entry.path, newFile.getPath(), newFile.length(), new Date().getTime(), file.getParentFile().getName(), Long.parseLong("0"), "", ""));

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                deleteVideoFromMediaStore(entry, context);
                            } else {
                                try {
                                    photosDao.create(new HidePhotos(entry.imageId, 0, file.getName(), file.getName(), VaultFileUtils.getMimeType(file.getPath()), entry.path, newFile.getPath(), newFile.length(), new Date().getTime(), file.getParentFile().getName()));

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                deleteImageFromMediaStore(entry, context);
                            }
                        } else {
                            try {
                                moveFile(file, newFile, context);
                                // The fallback writes the row and removes the MediaStore entry
                                // only when the copy produced the destination file.
                                if (newFile.exists()) {
                                    if (entry.isVideo) {
                                        try {

                                            moviesDao.create(new HideMovies(entry.imageId, 0, file.getName(), file.getName(), VaultFileUtils.getMimeType(file.getPath()), entry.path, newFile.getPath(), newFile.length(), new Date().getTime(), file.getParentFile().getName(), Long.parseLong("0"), "", ""));

                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        deleteVideoFromMediaStore(entry, context);
                                    } else {
                                        try {
                                            photosDao.create(new HidePhotos(entry.imageId, 0, file.getName(), file.getName(), VaultFileUtils.getMimeType(file.getPath()), entry.path, newFile.getPath(), newFile.length(), new Date().getTime(), file.getParentFile().getName()));

                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        deleteImageFromMediaStore(entry, context);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (
                    SQLException e) {
                e.printStackTrace();
            }
        }
        return listEntry;
    }
}
