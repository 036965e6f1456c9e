/*
 * Follows intruder selfies from the vault list into trash and out again. Two selfie rows and their
 * files are seeded directly. The list is then opened from the home screen, one selfie is opened in
 * detail, and both are swiped away into trash. Finally one is restored and the other deleted for
 * good. After each step the ORMLite selfie and trash tables are compared with the files under
 * .CalculatorVaults and with what the screens show. Each confirmation dialog is answered with
 * pressYes right after the action that raises it.
 */
package com.midaza.calculator.intruderSelfie;

import static com.midaza.calculator.testing.Device.place;
import static com.midaza.calculator.testing.Device.pressYes;
import static com.midaza.calculator.testing.Device.row;
import static com.midaza.calculator.testing.Device.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.trash.TrashActivity;
import com.midaza.calculator.trash.TrashIntruderSelfieActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTrashTest {

    /** A finger drags the row to the left edge and lets go. */
    private static void swipeAway(RecyclerView list, int position) {
        View row = row(list, position);
        // The drag runs along the row's vertical centre and starts at x 400.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        // Moves in 20-pixel steps from 380 down to 0, 20 moves in all, idling the main looper 10
        // ms before each, so the events carry rising times like a real drag.
        for (int x = 380; x >= 0; x -= 20) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0));
        // Two seconds of idling let work and animations posted on the main looper run before the
        // caller looks for the dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void selfiesAreListedOpenedTrashedCountedRestoredAndDeleted() throws Exception {
        Device.reset();
        DatabaseHelper helper = VaultFileUtils.getDatabaseHelper(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        // The last constructor argument is i * 1000, so s1 gets 1000 and s2 gets 2000. The "newest
        // first" check below expects s2 in row 0.
        for (int i = 1; i <= 2; i++) {
            place(".CalculatorVaults/.intruderSelfie/s" + i + ".jpg", null);
            helper.getIntruderSelfieDao().create(new IntruderSelfie("com.example.chat", "Chat", "image/jpeg",
                    storage(".CalculatorVaults/.intruderSelfie/s" + i + ".jpg").getPath(), 10, i * 1000L));
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_intruder).performClick();
        IntruderSelfieActivity selfies = Robolectric.buildActivity(IntruderSelfieActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CheckBox enabled = selfies.findViewById(R.id.intruderselfie_check);
        // The box is marked pressed before the click, and the stored preference then shows the
        // click turned intruder selfie on.
        enabled.setPressed(true);
        enabled.performClick();
        assertTrue(new PrefHelper(selfies).getBoolean(R.string.pref_key_intruder_selfie, false));

        RecyclerView list = selfies.findViewById(R.id.intruderSelfie_recyclerView);
        row(list, 0).performClick();
        Intent detail = shadowOf(selfies).getNextStartedActivity();
        // The detail intent carries the whole IntruderSelfie as a serializable extra, so its file
        // path identifies which row was tapped.
        assertTrue("newest first", ((IntruderSelfie) detail.getSerializableExtra("intruderSelfiExtra")).getFilePath().endsWith("s2.jpg"));
        Robolectric.buildActivity(IntruderSelfieDetailActivity.class, detail).setup();

        // Swiping row 1 first leaves s2 at row 0 for the second swipe.
        swipeAway(list, 1);
        pressYes();
        swipeAway(list, 0);
        pressYes();
        assertEquals(0, helper.getIntruderSelfieDao().countOf());
        assertTrue(storage(".CalculatorVaults/.trash/intruder_selfie/s1.jpg").exists());
        assertEquals(View.VISIBLE, selfies.findViewById(R.id.intruderSelfie_empty).getVisibility());

        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class).setup().get();
        // The count text is built from the same string resource with 2, one for each trashed
        // selfie.
        assertEquals(trash.getString(R.string.txt_count_items, 2), ((TextView) trash.findViewById(R.id.intruderCount)).getText().toString());
        trash.findViewById(R.id.intruderLinearLayout).performClick();
        TrashIntruderSelfieActivity trashed = Robolectric.buildActivity(TrashIntruderSelfieActivity.class, shadowOf(trash).getNextStartedActivity()).setup().get();
        RecyclerView trashList = trashed.findViewById(R.id.recyclerview);
        // The long click goes to the thumbnail, where this list's rows take selection.
        row(trashList, 0).findViewById(R.id.image_thumbnail).performLongClick();
        // Scrolling binds the row again; the selection stays.
        trashList.getAdapter().notifyItemChanged(0);
        row(trashList, 0);
        shadowOf(trashed).clickMenuItem(R.id.restore);
        pressYes();
        // Restoring one selfie leaves one selfie row, one trash row and the restored file on disk.
        assertEquals(1, helper.getIntruderSelfieDao().countOf());
        assertEquals(1, helper.getTrashDao().countOf());
        String restored = helper.getIntruderSelfieDao().queryForAll().get(0).getFilePath();
        assertTrue(new java.io.File(restored).exists());

        // After the restore the remaining trashed selfie is at row 0.
        row(trashList, 0).findViewById(R.id.image_thumbnail).performLongClick();
        shadowOf(trashed).clickMenuItem(R.id.delete_selected);
        pressYes();
        assertEquals(0, helper.getTrashDao().countOf());
        assertFalse(storage(".CalculatorVaults/.trash/intruder_selfie/s1.jpg").exists() || storage(".CalculatorVaults/.trash/intruder_selfie/s2.jpg").exists());
        // The list is reloaded after the restore and after the delete, and a single decoration
        // shows the reloads did not add more spacing.
        assertEquals("the reloads keep one spacing", 1, trashList.getItemDecorationCount());
    }
}
