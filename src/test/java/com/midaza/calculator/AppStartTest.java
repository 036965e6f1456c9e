package com.midaza.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does: the manifest's launcher activity, its main looper run, then
 * every activity that the app itself starts, in turn. Prints each screen reached and writes a
 * screenshot of it to target/screenshots. It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    public static List<Activity> start() throws Exception {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent next = new Intent(launch).setClassName(app, launcher.activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        while (next != null && screens.size() < 10) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Activity activity = controller.get();
            screens.add(activity);
            System.out.println("screen: " + type.getName());
            screenshot(activity, screens.size() + "-" + type.getSimpleName());
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return screens;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startReachesPinCreationOnAFreshInstall() throws Exception {
        List<Activity> screens = start();
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(ConfigurePasswordActivity.class, screens.get(screens.size() - 1).getClass());
    }

    @Test
    public void withAStoredPinTheStartReachesTheCalculatorWhereThePinOpensTheVault() throws Exception {
        PrefHelper prefs = new PrefHelper(ApplicationProvider.getApplicationContext());
        prefs.putValue(R.string.pin_code_lock, "2468");
        prefs.save();
        List<Activity> screens = start();
        Activity calculator = screens.get(screens.size() - 1);
        assertEquals(CalculatorActivity.class, calculator.getClass());
        for (int key : new int[]{R.id.btn_2, R.id.btn_4, R.id.btn_6, R.id.btn_8, R.id.btn_equals}) {
            calculator.findViewById(key).performClick();
        }
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());
    }
}
