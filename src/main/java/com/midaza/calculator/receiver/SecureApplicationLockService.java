/*
 * Shows a lock screen as a system overlay window over a target app, checks the entered PIN or
 * pattern, and dismisses the overlay on success or on back. onStartCommand stores the launch
 * intent and calls showView, which reads settings and window parameters from that intent, inflates
 * and adds the root view, then fills it with a keypad or pattern grid. Input arrives through
 * PasswordListener and PatternListener, which compare it against LockSettings. A match tells
 * SecureApplicationService, when bound, that the target is unlocked; a miss can trigger a
 * front-camera picture that is saved to disk and to the database. Hiding the overlay always stops
 * the service, and onDestroy releases the camera, the binding and the database helper.
 */
package com.midaza.calculator.receiver;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.ApplicationListInfo;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.LockSettings;
import com.midaza.calculator.utils.VaultFileUtils;
import com.midaza.calculator.widget.PasswordView;
import com.midaza.calculator.widget.PatternView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecureApplicationLockService extends Service implements View.OnKeyListener, View.OnClickListener {
     /**
      * Action and extra keys are prefixed with the full class name, so they stay distinct from
      * keys built by other classes.
      */
     public static final String CLASS_NAME = SecureApplicationLockService.class.getName();
     public static final String ACTION_COMPARE = CLASS_NAME + ".action.compare";
     public static final String ACTION_NOTIFY_PACKAGE_CHANGED = CLASS_NAME + ".action.notify_package_changed";
    private static final String ACTION_LOCK = CLASS_NAME + ".action.extra_lock";
    /**
     * Extra holding the package name of the target application
     */
    public static final String EXTRA_TARGET_PACKAGE = CLASS_NAME + ".extra.target_packagename";
    /**
     * Optional: EXTRA to specify options
     */
    public static final String EXTRA_OPTIONS = CLASS_NAME + ".extra.options";
    /**
     * Handled first in onStartCommand: a start with this action only removes the overlay and stops
     * the service.
     */
    private static final String ACTION_HIDE = CLASS_NAME + ".action.hide";
    private static final String TAG = SecureApplicationLockService.class.getSimpleName();
    /**
     * The password view
     */
    private PasswordView passwordView;
    /**
     * The pattern view
     */
    private PatternView patternView;
    /**
     * The lock settings
     */
    private LockSettings lockSettings;
    /**
     * The package name of the target application
     */
    private String action, targetPackage;
    /**
     * The window manager
     */
    private WindowManager windowManager;
    /**
     * The view that gets inflated
     */
    private View rootView;

    /**
     * The content container
     */
    private ViewGroup contentContainer;
    /**
     * time stamps
     */
    private long unlockStartTime, lastInputTime;
    /**
     * The password display view
     */
    private TextView passwordDisplayView, titleView, footerButtonsTitle;
    /**
     * The application icon view
     */
    private ImageView appIconView, backgroundView;

    /**
     * Opened in onStartCommand only when the intruder-picture preference is on; while it is null,
     * takeIntruderPicture does nothing.
     */
    private Camera camera;
    /**
     * Runs when takePicture delivers the JPEG. It writes the file to the hidden external folder,
     * records it in the IntruderSelfie table with a readable target name, trims the table, and
     * then requests a backup. Every exception is caught and logged here.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                File destinationFolder = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.intruderSelfie");
                // Names have one-second precision, so two pictures taken within the same second
                // map to the same path and the later write replaces the earlier file.
                String filename = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".jpg";

                final String filePath = destinationFolder.getPath() + File.separator + filename;
                File file = new File(filePath);

                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                }
                try {
                    String targetname = "";

                    // "Bluetooth" and "Wifi" are pseudo targets for the radio locks and have no
                    // package to label. A null targetPackage throws here, and the inner catch logs
                    // it, which leaves the file on disk without a database row.
                    if(targetPackage.equals("Bluetooth")){
                        targetname = "Bluetooth";
                    }else if(targetPackage.equals("Wifi")){
                        targetname = "Wifi";
                    }else{
                        // A package that is gone keeps its package name as the label.
                        ApplicationInfo targetInfo = VaultFileUtils.getInstalledAppInfo(targetPackage, SecureApplicationLockService.this);
                        targetname = targetInfo != null ? targetInfo.loadLabel(getPackageManager()).toString() : targetPackage;
                    }

                    // Stored with the absolute path and byte length of the file just written, and
                    // the current wall-clock time in milliseconds.
                    IntruderSelfie selfie = new IntruderSelfie(targetPackage, targetname, "image/jpeg", file.getAbsolutePath(), file.length(), System.currentTimeMillis());
                    Dao<IntruderSelfie, Integer> intruderSelfieDao = getDatabase().getIntruderSelfieDao();

                    // Keeps the table bounded. While there are up to 20 rows, a new row is simply
                    // added, so the count can reach 21. From then on, each new picture first
                    // deletes the lowest-id row and its file, so with 21 rows a new picture gives
                    // one delete and one create, and the count stays at 21.
                    if (intruderSelfieDao.countOf() <= 20) {
                        intruderSelfieDao.create(selfie);
                    } else {
                        try {
                            // Ascending id order makes element 0 the oldest row; the delete below
                            // reruns the same query to select that same row again.
                            File oldestFile = new File(intruderSelfieDao.queryBuilder().orderBy("id",true).query().get(0).getFilePath());
                            // File.delete returns false instead of throwing when the file is
                            // already gone, so the row is still removed.
                            oldestFile.delete();
                            intruderSelfieDao.delete(intruderSelfieDao.queryBuilder().orderBy("id",true).query().get(0));
                            intruderSelfieDao.create(selfie);
                        } catch (SQLException throwables) {
                            Log.e("TAG", "onPictureTaken: "+throwables.getMessage() );
                        }
                    }

                    // A backup is requested after every stored picture, including the trim case.
                    BackupFilesIntentService.startBackup(SecureApplicationLockService.this);
                } catch (Exception e) {
                    Log.e("TAG", "Failed to write MediaStore" + e.getMessage());
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                Log.e("CAMERA", e.getMessage());
            } catch (IOException e) {
                Log.e("CAMERA", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Maps the orientation preference string to an ActivityInfo constant for the overlay window; a
     * value matching none of the three strings, including null, gives UNSPECIFIED. It needs
     * lockSettings to be set, so it is called from readIntent only after that.
     */
    private int getRequestedOrientation() {
        final String portrait = getString(R.string.pref_val_orientation_portrait);
        final String auto_rotate = getString(R.string.pref_val_orientation_auto_rotate);
        final String landscape = getString(R.string.pref_val_orientation_landscape);


        int orientation;
        if(portrait.equals(this.lockSettings.orientation))
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        else if(landscape.equals(this.lockSettings.orientation))
            orientation = SecureApplicationLockService.getLandscapeOrientation();
        else if(auto_rotate.equals(this.lockSettings.orientation))
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        else orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        return orientation;
    }


    /**
     * Asks the running service to remove its overlay by starting it with ACTION_HIDE; any
     * exception from startService is printed rather than passed to the caller.
     */
    public static final void startHide(Context context) {
        try {
            Intent intent = new Intent(context, SecureApplicationLockService.class);
            intent.setAction(ACTION_HIDE);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the start intent for checking a target app; because it carries no EXTRA_OPTIONS,
     * readIntent loads a fresh LockSettings.
     */
    public static Intent createCompareIntent(Context context, String packageName) {
        Intent intent = new Intent(context, SecureApplicationLockService.class);
        intent.setAction(ACTION_COMPARE);
        intent.putExtra(EXTRA_TARGET_PACKAGE, packageName);
        return intent;
    }

    /**
     * Hide the view and stop this service
     */
    private void hideView() {
        Log.v(TAG, "called hideView (mViewState=" + viewState + ")");
        // Every hide ends in stopSelf inside removeRootView, even when no view was ever shown.
        removeRootView();
    }

    /**
     * Inflate the lock screen root view and wire up its controls
     */
    private View inflateRootView() {
        Log.v(TAG, "called inflateRootView (mViewState=" + viewState + ")");
        // Kept in a field because showView and removeRootView add and remove the root view through
        // it.
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Apply the inflate
        setTheme(R.style.LockActivityTheme);
        // No parent is passed because the view is attached later through WindowManager.addView
        // with its own layout params.
        final View root = layoutInflater.inflate(R.layout.activity_lock_setup, null);
        RelativeLayout lockContainer=root.findViewById(R.id.lock_container);
        backgroundView = (ImageView) root.findViewById(R.id.lock_iv_background);
        // The catch-all handler

        root.setOnKeyListener(this);
        // Focus lets the root receive key events, which onKey then consumes.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        titleView = (TextView) root.findViewById(R.id.lock_tv_title);
        footerButtonsTitle = (TextView) root.findViewById(R.id.lock_tv_footer);

        appIconView = (ImageView) root.findViewById(R.id.lock_iv_app_icon);

        contentContainer = (ViewGroup) root.findViewById(R.id.lock_lockview);
         forgotPasswordView = (RelativeLayout) root.findViewById(R.id.lock_forgot_password);
        LinearLayout fakeCover = (LinearLayout) root.findViewById(R.id.fake_cover);
        PrefHelper prefs = new PrefHelper(this);
        // Cover type 3, the default, skips the cover. Type 1 shows a crash-style dialog naming the
        // target app, and type 2 shows the finger image. Any other value shows the cover with both
        // inner layouts left as inflated. In every case other than 3, the lock container stays
        // hidden until a cover listener reveals it.
        final int fakeCoverType = prefs.getIntOr(R.string.pref_is_fake_cover_selected,3);

        TextView fakeCoverText =root.findViewById(R.id.text_fake_cover_text);
       fakeCoverText.setVisibility(View.GONE);

        if (fakeCoverType != 3) {
            fakeCover.setVisibility(View.VISIBLE);
            if (fakeCoverType == 1) {
                root.findViewById(R.id.layout_finger).setVisibility(View.GONE);
                root.findViewById(R.id.layout_dialog).setVisibility(View.VISIBLE);
                // Needs targetPackage to resolve, so readIntent must have run; an exception here
                // goes to showView's catch before the view is added.
                final ApplicationInfo ai = VaultFileUtils.findAppInfo(targetPackage, this);
                final String applicationName = ai.loadLabel(getPackageManager()).toString();
                TextView textView = (TextView) root.findViewById(R.id.text_app_crash);
                // Example: a target labelled Notes gives "Unfortunately, Notes has Stopped."
                textView.setText("Unfortunately, " + applicationName + " has Stopped.");
            }else if(fakeCoverType == 2) {
                root.findViewById(R.id.layout_finger).setVisibility(View.VISIBLE);
                root.findViewById(R.id.layout_dialog).setVisibility(View.GONE);
            }
            lockContainer.setVisibility(View.GONE);
        }else{
            fakeCover.setVisibility(View.GONE);
            lockContainer.setVisibility(View.VISIBLE);
        }

        Button btnForceClose = root.findViewById(R.id.btn_force_close);
        // A long press on the force-close button or a tap on the finger image lifts the cover;
        // both slide it away and show the lock container.
        btnForceClose.setOnLongClickListener(new LongClickHideListener(SecureApplicationLockService.this, fakeCover,lockContainer));
        ImageView imgFinger = root.findViewById(R.id.img_finger);
        imgFinger.setOnClickListener(new ClickHideListener(SecureApplicationLockService.this, fakeCover,lockContainer));

        footerButtons = (LinearLayout) root.findViewById(R.id.lock_footer_buttons);


        forgotPasswordView.setOnClickListener(this);
        // Init listener classes
        passwordListener = new PasswordListener();
        patternListener = new PatternListener();

        return root;
    }

    private void removeRootView() {
        Log.v(TAG, "called onViewHidden (mViewState=" + viewState + ")");
        try {
            // The state goes to HIDDEN before removeView, so a repeated hide does not try to
            // remove the view again.
            if (this.viewState != ViewState.HIDDEN) {
                this.viewState = ViewState.HIDDEN;
                windowManager.removeView(this.rootView);
            }
        } catch (IllegalArgumentException e) {
            // Ignore exception - can occur if the view was already removed
        }
        // Runs even when nothing was shown, so any hide request ends the service.
        stopSelf();
    }

    /**
     * Does nothing unless onStartCommand opened the camera; the picture arrives later in
     * pictureCallback.
     */
    private void takeIntruderPicture(){
        try {
            if (camera != null) {
                // takePicture needs an active preview, and the preview stops after each capture,
                // so it is restarted before every shot.
                camera.startPreview();
                camera.takePicture(null, null, pictureCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called on a correct entry. When the lock target is the Wifi or Bluetooth pseudo target and a
     * matching entry is marked locked, it flips that radio on or off. When bound, it also calls
     * unregisterStateReceivers and hands the new radio state to SecureApplicationService.
     */
    private void toggleWirelessSettings() {

        try {
            QueryBuilder<ApplicationListInfo, Integer> queryBuilder = getDatabase().getLockApplicationListInfosDao().queryBuilder();
            // Loads only locked rows; an empty result skips both radio checks.
            queryBuilder.where().eq("islocked", true);
            ArrayList<ApplicationListInfo> lockedApps = (ArrayList<ApplicationListInfo>) queryBuilder.query();

            if (lockedApps.size() > 0) {
                ApplicationListInfo wifiInfo = new ApplicationListInfo();
                wifiInfo.setAppName("Wifi");
                wifiInfo.setPackageName("setting.wifi");
                ApplicationListInfo bluetoothInfo = new ApplicationListInfo();
                bluetoothInfo.setAppName("Bluetooth");
                bluetoothInfo.setPackageName("setting.bluetooth");


                // contains relies on ApplicationListInfo equality against these template entries,
                // which carry only a name and a pseudo package.
                if (lockedApps.contains(wifiInfo) && targetPackage.equals("Wifi")) {

                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Inverts the current state: enabled becomes disabled, and the reverse.
                    if(wifi.isWifiEnabled()){
                        wifi.setWifiEnabled(false);
                    }else{
                        wifi.setWifiEnabled(true);
                    }

                    if(mServiceState == ServiceState.BOUND) {
                        lockService.unregisterStateReceivers();
                        lockService.wifiEnabled = wifi.isWifiEnabled();
                    }
                }

                if (lockedApps.contains(bluetoothInfo) && targetPackage.equals("Bluetooth")) {

                    BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (blueAdapter.isEnabled()) {
                        blueAdapter.disable();
                    } else {
                        blueAdapter.enable();
                    }

                    if(mServiceState == ServiceState.BOUND) {
                        lockService.unregisterStateReceivers();
                        lockService.bluetoothEnabled = blueAdapter.isEnabled();
                    }

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /*
     * Set the background image
     */
    private void setBackgroundImage() {
        // The resource name is "bg_" plus the theme name, so a theme named blue looks up bg_blue;
        // an unknown name gives id 0 from getIdentifier.
        try {
            if (this.lockSettings.theme != null) {
                backgroundView.setImageResource(getDrawableId("bg_" + this.lockSettings.theme.getName()));
            }
        } catch (OutOfMemoryError e) {
            // Decoding a large background can exhaust memory, so the catch falls back to a solid
            // color instead of letting the error end the service.
            if (this.lockSettings.theme != null) {
                backgroundView.setBackgroundColor(getResources().getColor(R.color.black_80));
            }
        }
    }

    /**
     * Swaps the container to the keypad. It removes any previous content, drops the pattern view
     * reference, and adds a text view that echoes input above the keypad. It then wires the
     * listener, vibration and button layout from LockSettings, and always returns true.
     */
    private final boolean showPasswordView() {
        contentContainer.removeAllViews();
        this.patternView = null;

        final LayoutInflater inflater = LayoutInflater.from(this);
        this.passwordDisplayView = (TextView) inflater.inflate(R.layout.view_security_number_textview, null);
        contentContainer.addView(passwordDisplayView);

        this.passwordView = (PasswordView) inflater.inflate(R.layout.view_security_number, null);
        contentContainer.addView(passwordView);

        try{
            // Recolors the number-button shape before the keypad backgrounds are applied, so the
            // buttons pick up the theme color; failures are only printed.
            GradientDrawable d = (GradientDrawable) getResources().getDrawable(R.drawable.lock_password_num_norm);
            d.setColor(getResources().getColor(R.color.bg_theme));
            d.invalidateSelf();

            this.passwordView.setButtonBackgrounds(R.drawable.lock_password_num_button);


        }catch (Exception e){
            e.printStackTrace();
        }
        this.passwordView.setListener(this.passwordListener);

        this.passwordView.setTactileFeedbackEnabled(this.lockSettings.vibrate);

        this.passwordView.setSwitchButtons(this.lockSettings.secureMode);
        this.passwordView.setVisibility(View.VISIBLE);

        // 1 = password lock
        this.lockSettings.lockType = 1;
        return true;
    }

    /**
     * Swaps the container to the pattern grid by attaching the inflated layout directly and
     * finding the PatternView inside it. Theme-named circle drawables, grid size and feedback
     * modes come from LockSettings.
     */
    private final boolean showPatternView() {
        contentContainer.removeAllViews();
        this.passwordView = null;

        final LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.view_security_pattern, contentContainer, true);
        this.patternView = (PatternView) contentContainer.findViewById(R.id.patternView);
        patternView.setOnPatternListener(this.patternListener);
        try{
            // Drawable names are built from the theme name, so a theme named blue gives
            // circle_selected_blue, circle_blue and circle_error_blue. A null theme throws here,
            // and only the drawables are skipped.
            this.patternView.setCircleDrawables(
                    getDrawableId((String.format("circle_selected_%s",this.lockSettings.theme.getName()))),
                    getDrawableId((String.format("circle_%s",this.lockSettings.theme.getName())))
                    ,getDrawableId((String.format("circle_error_%s",this.lockSettings.theme.getName()))));
        }catch (Exception e){
            e.printStackTrace();
        }
        this.patternView.setSize(this.lockSettings.patternSize);
        this.patternView.setTactileFeedbackEnabled(this.lockSettings.vibrate);
        this.patternView.setInStealthMode(this.lockSettings.stealthMode);
        // Error stealth follows lockSettings.enabled, the same flag onPatternEntered uses to
        // choose between toast-and-clear and showing the wrong state.
        this.patternView.setInErrorStealthMode(this.lockSettings.enabled);
        this.patternView.refreshView();
        this.patternView.setVisibility(View.VISIBLE);

        // 2 = pattern lock
        this.lockSettings.lockType = 2;
        return true;
    }


    /**
     * Builds and shows the overlay only when overlay permission is granted; otherwise it does
     * nothing and the service keeps running. readIntent runs first because inflateRootView needs
     * targetPackage and addView needs the window params it builds. Any exception is printed, and
     * viewState keeps its old value.
     */
    private void showView() {
        try {
            if (canDrawOverlays(this)) {
                Log.v(TAG, "called showView (mViewState=" + this.viewState + ")");
                // A view still attached from an earlier start is removed first, so only one
                // overlay exists.
                if (this.viewState != ViewState.HIDDEN) {
                    Log.w(TAG, "called showView but was not hidden");
                    windowManager.removeView(this.rootView);
                }
                // Its return value is ignored; when it returns early, the settings, target and
                // window params keep their earlier values.
                readIntent();
                this.rootView = inflateRootView();
                windowManager.addView(this.rootView, this.windowLayoutParams);
                Log.v(TAG, "afterInflate");
                updateViewContent();
                viewState = ViewState.SHOWING;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Limit the password length and update the view accordingly
     */
    private void limitPasswordLength() {
        // Truncates to 8 characters, so "123456789" becomes "12345678", then echoes the stored
        // password in the display.
        final String password = this.passwordView.getPassword();
        if (password.length() >= 8) {
            this.passwordView.setPassword(password.substring(0, 8));
        }
        showPasswordText(this.passwordView.getPassword());
    }

    /**
     * Update the password text view
     */
    private void showPasswordText(String password) {
        this.passwordDisplayView.setText(password);
    }

    /**
     * Applies the background, then builds the keypad for lockType 1 or the grid for 2; any other
     * value leaves the container empty. For compare requests it also shows the target's icon, its
     * label and the settings message.
     */
    private void updateViewContent() {
        setBackgroundImage();

        switch (this.lockSettings.lockType) {
            case 1:
                showPasswordView();
                break;
            case 2:
                showPatternView();
                break;

        }

        if (ACTION_COMPARE.equals(this.action)) {
            appIconView.setVisibility(View.VISIBLE);
            footerButtons.setVisibility(View.GONE);
            final ApplicationInfo ai = VaultFileUtils.getInstalledAppInfo(targetPackage, this);
            // When no installed app info is found, only the icon is hidden, and the title and
            // footer keep their inflated content.
            if (ai != null) {
                final String applicationName = ai.loadLabel(getPackageManager()).toString();
                final Drawable appIcon = ai.loadIcon(getPackageManager());
                VaultFileUtils.setBackgroundSafely(appIconView, appIcon);
                this.titleView.setText(applicationName);
                if (this.lockSettings.message == null || this.lockSettings.message.length() == 0) {
                    this.footerButtonsTitle.setVisibility(View.GONE);
                } else {
                    this.footerButtonsTitle.setVisibility(View.VISIBLE);
                    // Every %s in the message is replaced by the label, so "Enter code for %s"
                    // with label Notes gives "Enter code for Notes".
                    this.footerButtonsTitle.setText(this.lockSettings.message.replace("%s", applicationName));
                }

            } else {
                appIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the action, settings and target from launchIntent, starts binding to
     * SecureApplicationService when the target is another package, and builds full-screen
     * translucent window params. It returns false, before touching anything else, when there is no
     * intent or the intent has no action.
     */
    private boolean readIntent() {
        if (this.launchIntent == null) {
            return false;
        }
        this.action = this.launchIntent.getAction();
        if (this.action == null) {
            return false;
        }
        if (this.launchIntent.hasExtra(EXTRA_OPTIONS)) {
            // Settings passed in the intent take priority; otherwise they are loaded fresh through
            // LockSettings(this).
            this.lockSettings = (LockSettings) this.launchIntent.getSerializableExtra(EXTRA_OPTIONS);
        } else {
            this.lockSettings = new LockSettings(this);
        }
        this.targetPackage = this.launchIntent.getStringExtra(EXTRA_TARGET_PACKAGE);

        // Locking this app itself needs no service, because unlockSuccess then opens MainActivity
        // instead of calling markUnlocked. A null target also takes the binding branch.
        if (!getPackageName().equals(this.targetPackage)) {
            // Bind to the service of secure application


            final Intent intent = new Intent(this, SecureApplicationService.class);
            // Binding is requested only from NOT_BOUND, and BINDING blocks a second request until
            // onServiceConnected sets BOUND. Flags 0 means the bind does not create the service,
            // so it connects only if SecureApplicationService is already running.
            if (mServiceState == ServiceState.NOT_BOUND) {
                Log.v(TAG, "Binding service (mServiceState=" + mServiceState + ")");
                mServiceState = ServiceState.BINDING;
                bindService(intent, mServiceConnection, 0);
            } else {
                Log.v(TAG, "Not binding service in afterInflate (mServiceState=" + mServiceState + ")");
            }
        }


        // Android O and later accept TYPE_APPLICATION_OVERLAY for app overlay windows, while older
        // versions use TYPE_PHONE; both branches share the same flags and orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            windowLayoutParams.screenOrientation = getRequestedOrientation();
        } else {
            windowLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            windowLayoutParams.screenOrientation = getRequestedOrientation();

        }

        return true;
    }

    /**
     * Called with false on each keystroke, where only a match matters, and with true on OK, where
     * a miss counts as a failure. On a match, the radio toggle runs first, then unlockSuccess and
     * the counter reset.
     */
    private void onPasswordEntered(boolean unlockAttempt) {
        final String password = passwordView.getPassword();

        if (password.equals(lockSettings.password)) {
            toggleWirelessSettings();
        }
        if (password.equals(lockSettings.password)) {
            passwordView.getFingerDistance();

            this.unlockSuccess();
            this.failedAttempts = 0;
        } else {
            if (unlockAttempt) {
                // Advance the failed attempts

                this.failedAttempts++;
                // The counter wraps: 0 goes to 1, then 1 goes to 2 and is reset to 0, so it never
                // stays above 1.
                if (failedAttempts > 1) {

                    this.failedAttempts = 0;
                }
                // Clearing and then calling limitPasswordLength refreshes the display to the
                // now-empty password.
                this.passwordView.clearPassword();
                // Limit the password length
                this.limitPasswordLength();
                Toast.makeText(this, R.string.locker_invalid_password, Toast.LENGTH_SHORT).show();
                    PrefHelper prefs = new PrefHelper(this);
                    // A picture is taken on each failed OK only when the intruder preference is
                    // on, and only if onStartCommand has already opened the camera.
                    final boolean isEnabledForUnlock = prefs.getBoolean(R.string.pref_key_intruder_selfie, false);
                    if(isEnabledForUnlock){
                        takeIntruderPicture();
                    }
            }
        }
    }

    /**
     * Runs on each completed pattern. Unlike the keypad, every miss counts as a failure and may
     * take a picture. On a match, the radio toggle runs before unlockSuccess.
     */
    private void onPatternEntered() {
        final String pattern = this.patternView.getPatternString();
        if (pattern.equals(this.lockSettings.pattern)) {
            this.patternView.getFingerDistance();

            toggleWirelessSettings();
        }

        if (pattern.equals(this.lockSettings.pattern)) {
            this.patternView.getFingerDistance();

            this.unlockSuccess();
            this.failedAttempts = 0;
        } else {
            this.failedAttempts++;

            // Same wrap as the keypad counter: 1 then 2 resets to 0.
            if(failedAttempts>1){

                this.failedAttempts=0;
            }
            PrefHelper prefs = new PrefHelper(this);
                final boolean isEnabledForUnlock = prefs.getBoolean(R.string.pref_key_intruder_selfie, false);
                if(isEnabledForUnlock){
                    takeIntruderPicture();
                }


            // With enabled set, the user gets a toast and an immediate clear. Otherwise the grid
            // shows the wrong state for 600 ms before clearing, and onPatternStart cancels that
            // clear if input resumes.
            if (this.lockSettings.enabled) {
                Toast.makeText(this, R.string.locker_invalid_pattern, Toast.LENGTH_SHORT).show();
                this.patternView.clearPattern();
            } else {
                this.patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                this.patternView.clearPatternDelayed(600);
            }
        }
    }

    /**
     * Handle a successful unlock
     */
    private void unlockSuccess() {
        // Durations are nanoTime differences divided by 1,000,000, so a 2,500,000,000 ns gap gives
        // 2500 ms.
        long timeInMillis = System.nanoTime();
        final long unlockTime = (timeInMillis - unlockStartTime) / 1000000L;
        final long lastInputTime = (timeInMillis - this.lastInputTime) / 1000000L;





        PrefHelper prefs = new PrefHelper(this);
        // Adds one to the stored unlock count, starting from 0 when it is unset, and saves it.
        prefs.putValue(R.string.pref_key_unlock_count, prefs.getIntOr(R.string.pref_key_unlock_count, 0) + 1);
        prefs.save();

        // Notify the service
        if ((this.targetPackage != null) && (!this.targetPackage.equals(getPackageName()))) {
            if (mServiceState == ServiceState.BOUND) {
                this.lockService.markUnlocked(this.targetPackage);
            } else {
                Log.w(TAG, "Not bound to lockservice (mServiceState=" + mServiceState + ")");
            }
            this.dismissLock(true);
        } else {
            // We are unlocking application lock

            Intent splashIntent = new Intent(SecureApplicationLockService.this, MainActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
            dismissLock(true);
        }
    }

    /**
     * Dismiss the lock screen.  If the lock screen was dismissed because of a
     * successful unlock, wasSuccessfulUnlock should be true.
     */
    private void dismissLock(boolean wasSuccessfulUnlock) {

        // A failed or cancelled compare sends the user to the home screen before hiding, so the
        // locked app is not left in front.
        if (!wasSuccessfulUnlock && ACTION_COMPARE.equals(this.action)) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }

        this.hideView();
    }

    /**
     * Below Lollipop, overlay permission is assumed granted. Settings.canDrawOverlays exists from
     * API 23, so on 21 and 22 the call throws NoSuchMethodError and the reflective AppOps check
     * decides.
     */
    public boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            return checkOverlayPermissionLegacy(context);
        }
    }
    /**
     * Calls checkOp through reflection with the calling uid and this package; any failure counts
     * as not allowed. clazz is null below KitKat, so getMethod throws there and the result is
     * false.
     */
    public boolean checkOverlayPermissionLegacy(Context context) {
        try{
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppOpsManager.class : null;
            Method dispatchMethod = clazz.getMethod("checkOp", int.class, int.class, String.class);
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
            int mode = (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
            return (AppOpsManager.MODE_ALLOWED == mode);
        }catch (Exception e){
            return false;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // A rotation or other configuration change rebuilds the overlay from the stored launch
        // intent, and showView removes the old view first.
        if (viewState == ViewState.SHOWING || viewState == ViewState.SHOWN) {
            Log.i(TAG, "onStartCommand: showView2 ");
            showView();
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and an exception also gives 0; callers pass
     * that 0 on to setImageResource or setCircleDrawables.
     */
    public int getDrawableId(String name) {
        try {
            return getResources().getIdentifier(name,
                    "drawable", getPackageName());

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called once the view is destroyed
     * <p/>
     * (non-Javadoc)
     *
     * @see Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Releases the camera opened in onStartCommand so it is free for other apps.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        Log.v(TAG, "onDestroy (mServiceState=" + mServiceState + ")");
        // Also unbinds while still BINDING, since bindService has already been called with this
        // connection.
        if (mServiceState != ServiceState.NOT_BOUND) {
            // The current service is still bound, unbind first before calling super
            unbindService(mServiceConnection);
            mServiceState = ServiceState.NOT_BOUND;
        }

        // Releases the helper obtained lazily by getDatabase, matching its single getHelper call.
        if (this.dbHelper != null) {
            OpenHelperManager.releaseHelper();
            this.dbHelper = null;
        }

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
     * android.view.KeyEvent)
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Handle the key
        switch (keyCode) {
            // Back is handled as a failed dismissal, which on a compare request sends the user
            // home.
            case KeyEvent.KEYCODE_BACK:
                // The user pressed back
                dismissLock(false);
                break;
            // Home and D-pad keys do nothing, yet they are still consumed because the method
            // returns true for every key.
            case KeyEvent.KEYCODE_HOME:
                // The user presses home
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            default:
                break;
        }

        // We handled all keys
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Receive commands from the intents. Requests to lock the specified
     * applications will be received over this Intent.
     * <p/>
     * (non-Javadoc)
     *
     * @see Service#onStart(Intent, int)
     */
    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent falls straight through to START_NOT_STICKY without showing anything.
        if (intent != null) {
            // A hide request removes the overlay and returns.
            if(ACTION_HIDE.equals(intent.getAction())) {
                hideView();
                return START_NOT_STICKY;
            }
            // A package-change notice for another package, or one without a package, dismisses as
            // a success and stops. A notice naming this app's own package falls through and shows
            // the lock again.
            if (ACTION_NOTIFY_PACKAGE_CHANGED.equals(intent.getAction())) {
                final String packagename = intent.getStringExtra(EXTRA_TARGET_PACKAGE);
                if (packagename == null || !getPackageName().equals(packagename)) {
                    // We can dismiss the view
                    this.dismissLock(true);
                    return START_NOT_STICKY;
                }
            }
            // Saved before showView, which reads it through readIntent, and kept for
            // onConfigurationChanged.
            this.launchIntent = intent;

            showView();

            PrefHelper prefs = new PrefHelper(this);
                final boolean isEnabledForUnlock = prefs.getBoolean(R.string.pref_key_intruder_selfie, false);
                if(isEnabledForUnlock){
                    try {
                        // Scans for the first front-facing camera. If none exists, cameraId stays
                        // -1, Camera.open throws, and the catch below logs it, leaving camera
                        // null.
                        int cameraId = -1;
                        int numberOfCameras = Camera.getNumberOfCameras();
                        for (int i = 0; i < numberOfCameras; i++) {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            Camera.getCameraInfo(i, info);
                           if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                                cameraId = i;
                                break;
                            }
                        }

                        // Any camera held from an earlier start is released before a new open,
                        // since the old Camera API allows only one open client.
                        if (camera != null) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        }
                        camera = Camera.open(cameraId);

                        Camera.CameraInfo info =
                                new Camera.CameraInfo();

                        Camera.getCameraInfo(cameraId, info);
                        int degree = info.orientation;
                        // A SurfaceTexture gives the preview an off-screen target, so takePicture
                        // can run without any visible preview view.
                        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                        WindowManager windowManager=(WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                        int rotationInDegrees = 0;

                        switch (windowManager.getDefaultDisplay().getRotation()) {
                            case Surface.ROTATION_0: rotationInDegrees = 0; break;
                            case Surface.ROTATION_90: rotationInDegrees = 90; break;
                            case Surface.ROTATION_180: rotationInDegrees = 180; break;
                            case Surface.ROTATION_270: rotationInDegrees = 270; break;
                        }

                       // The preview rotation subtracts from 360: sensor 270 with display 0 gives
                       // (360 - 270) % 360 = 90, and sensor 270 with display 90 gives (360 - 0) %
                       // 360 = 0.
                       int displayOrientation =  (360 - (degree + rotationInDegrees) % 360) % 360;

                        Log.v(TAG, "rotation cam / phone = displayRotation: " + degree + " / " + rotationInDegrees + " = " + displayOrientation);
                        camera.setDisplayOrientation(displayOrientation);

                        // The saved picture's rotation uses the sum instead: sensor 270 with
                        // display 90 gives (270 + 360 + 90) % 360 = 0, and with display 0 gives
                        // 270.
                        int rotationScreen = (degree  + 360+ rotationInDegrees) % 360;
                        Log.v(TAG, "screenshot rotation: " + degree + " / " + rotationInDegrees + " = " + rotationScreen);

                        params = this.camera.getParameters();
                        params.setRotation(rotationScreen);
                        camera.setParameters(params);

                        camera.setPreviewTexture(surfaceTexture);

                        camera.startPreview();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            VaultFileUtils.md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        }

        return START_NOT_STICKY;
    }

    /**
     * (non-Javadoc)
     *
     * @see Service#onBind(Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is used only through startService.
        return null;
    }

    /**
     * onClick
     */
    public void onClick(View view) {

        // Only the forgot-password row is registered with this listener. It opens MainActivity
        // with the reset_applock_password extra set and hides the overlay, which also stops the
        // service.
        if (view.getId() == R.id.lock_forgot_password) {
            Intent intent = new Intent(SecureApplicationLockService.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("reset_applock_password",true);
            startActivity(intent);
            hideView();
        }


    }

    /**
     * Fetches the ORMLite helper on first use and reuses it afterwards; onDestroy releases it.
     */
    private DatabaseHelper getDatabase() {
        if (this.dbHelper == null) {
            this.dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return this.dbHelper;
    }

    /**
     * Landscape orientation; follows the sensor on api >= 9.
     */
    @SuppressLint("InlinedApi")
    private static int getLandscapeOrientation() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /*
     * The existing ServiceConnection to the
     * <code>SecureApplicationService</code>
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // On connect, stores the service from the LocalBinder and marks BOUND; only after that do
        // unlockSuccess and toggleWirelessSettings call into it.
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v("TAG","onServiceConnected");
            Log.v(TAG, "Service bound (mServiceState=" + mServiceState + ")");

            SecureApplicationService.LocalBinder binder = (SecureApplicationService.LocalBinder) service;
            lockService = binder.getService();
            mServiceState = ServiceState.BOUND;

        }

        // Called when the service process is lost. The lockService reference stays set, but the
        // NOT_BOUND state keeps the BOUND checks elsewhere from using it.
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "Unbound service (mServiceState=" + mServiceState + ")");
            mServiceState = ServiceState.NOT_BOUND;
        }
    };
    /**
     * The service coupled with this lock view
     */
    private SecureApplicationService lockService;

    /**
     * The View parameters to use
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * The footer buttons anchor
     */
    private LinearLayout footerButtons;

    /**
     * Opens the password reset flow through onClick.
     */
    private RelativeLayout forgotPasswordView;
    /**
     * The intent with which the service was started
     */
    private Intent launchIntent;

    /**
     * The number of failed attempts
     */
    public int failedAttempts = 0;

    /**
     * The camera parameters
     */
    private Camera.Parameters params;
    /**
     * The DatabaseHelper
     */
    private DatabaseHelper dbHelper = null;
    /*
     * The listener to use in the password view
     */
    private PasswordView.OnPasswordListener passwordListener;

    /*
     * The listener to use in the pattern view
     */
    private PatternView.OnPatternListener patternListener;
    /**
     * The view state
     */
    private ViewState viewState = ViewState.HIDDEN;

    /**
     * The service binding state
     */
    private ServiceState mServiceState = ServiceState.NOT_BOUND;

    /**
     * showView and removeRootView decide whether a view is attached by checking for HIDDEN.
     */
    private enum ViewState {
        SHOWING, // The View is inflated
        SHOWN, // Everything is shown
        HIDING,
        HIDDEN // The view is hidden
    }

    /**
     * Tracks binding to SecureApplicationService, so bindService runs once and unbindService runs
     * only after a bind request.
     */
    public enum ServiceState{
        NOT_BOUND, //SecureApplicationService is not bound
        BINDING, //SecureApplicationService is about to be bound
        BOUND, //SecureApplicationService is bound
        UNBINDING //SecureApplicationService is going to be unbound
    }

    public enum ExitAction {
        BACK,
        CANCEL
    }

    public enum PasswordStage {
        CONFIRM,
        CONTINUE
    }

    /**
     * Among the pattern events, only start and detection act; cleared and cell-added are ignored.
     */
    private class PatternListener implements PatternView.OnPatternListener {
        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternCellAdded(List<PatternView.Cell> pattern) {

        }


        @Override
        public void onPatternStart() {
            // Marks the input start time, cancels any pending delayed clear from a wrong attempt
            // so the new pattern is not wiped, and resets the display to Correct.
            SecureApplicationLockService.this.lastInputTime = System.nanoTime();
            patternView.cancelDelayedClear();
            patternView.setDisplayMode(PatternView.DisplayMode.Correct);
        }

        @Override
        public void onPatternDetected(List<PatternView.Cell> pattern) {
            // Patterns are checked only on compare requests; other actions ignore the input.
            if (ACTION_COMPARE.equals(SecureApplicationLockService.this.action)) {
                onPatternEntered();
            }
        }
    }

    /**
     * class for handling of the password view events
     */
    private class PasswordListener implements PasswordView.OnPasswordListener {
        /**
         * Keypad events: start records the time, backspace and clear refresh the display, OK
         * submits a counted attempt, and each change trims the input and checks it for a match.
         */
        @Override
        public void onStart() {
            lastInputTime = System.nanoTime();
        }
        @Override
        public void onCancel() {
        }
        @Override
        public void onBackspace() {
            limitPasswordLength();
        }
        @Override
        public void onClear() {
            limitPasswordLength();
        }
        @Override
        public void onOkClicked() {
            if (ACTION_COMPARE.equals(action)) {
                onPasswordEntered(true);
            }
        }

        /**
         * Called on each key. It trims the input to 8 characters, so a ninth digit is dropped and
         * the view is reset to the first 8. It then checks for a match without counting a failure,
         * so the right code unlocks before OK is pressed.
         */
        @Override
        public void onPasswordChanged(String password) {
            // Limit the password to 8 characters
            if (password.length() > 8) {
                password = password.substring(0, 8);
                passwordView.setPassword(password);
            }

            // Update the display to reflect the password string.
            showPasswordText(password);
            if (ACTION_COMPARE.equals(action)) {
                onPasswordEntered(false);
            }

        }
    }
}
