/*
 * Exercises the other-files vault: first the bundled file picker on its own, then the full path of
 * picking files, hiding, opening, sharing, trashing, restoring from trash and unhiding. setUp
 * gives every test two files in Documents and one in Documents/old. position finds picker rows by
 * their visible name, because the order is the adapter's. pick drives a fresh picker into
 * Documents and returns its result intent for the caller to deliver. Confirmations are answered
 * with pressYes, and background work is waited on with await before each check.
 */
package com.midaza.calculator.otherVault;

import static com.midaza.calculator.testing.Device.await;
import static com.midaza.calculator.testing.Device.place;
import static com.midaza.calculator.testing.Device.pressYes;
import static com.midaza.calculator.testing.Device.row;
import static com.midaza.calculator.testing.Device.rows;
import static com.midaza.calculator.testing.Device.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.view.View;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import filepicker.FilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;
import ru.bartwell.exfilepicker.ui.activity.ExFilePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherFilesVaultTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Device.reset();
        place("Documents/a.pdf", null);
        place("Documents/b.txt", null);
        place("Documents/old/c.txt", null);
    }

    /**
     * Scans the adapter from the first row and returns the first row whose name matches. If none
     * does, it fails with an AssertionError naming the missing entry.
     */
    private static int position(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((android.widget.TextView) row(list, i).findViewById(filepicker.R.id.filepicker_name)).getText().toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Picks the given files of Documents in the picker and gives its result. */
    private static Intent pick(Intent request, String... names) {
        ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(filepicker.R.id.filepicker_recycler);
        // The picker opens at its start folder, so Documents is entered first. Each name is then
        // looked up again, because the list changes after entering a folder.
        row(list, position(list, "Documents")).performClick();
        for (String name : names) {
            row(list, position(list, name)).performClick();
        }
        shadowOf(picker).clickMenuItem(filepicker.R.id.menu_done);
        // Done must finish the picker, so the result intent read next is final.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void thePickerEntersAFolderGoesUpSelectsAndReturnsTheNames() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FilePicker filePicker = new FilePicker();
        filePicker.setStartDirectory(storage("").getPath());
        // The picker is started for result from a bare activity, so the test can take the request
        // intent it builds and open the picker from it.
        filePicker.start(caller, 102, false, -1, null);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(filepicker.R.id.filepicker_recycler);
        row(list, position(list, "Documents")).performClick();
        row(list, position(list, "old")).performClick();
        // old holds only c.txt, so entering it leaves one row.
        assertEquals(1, list.getAdapter().getItemCount());
        // Back inside a subfolder goes up to Documents and does not finish the picker.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        row(list, position(list, "b.txt")).performClick();
        row(list, position(list, "a.pdf")).performClick();
        // a.pdf is tapped twice, which deselects it, so only b.txt is returned.
        row(list, position(list, "a.pdf")).performClick();
        shadowOf(picker).clickMenuItem(filepicker.R.id.menu_done);

        ExFilePickerResult result = ExFilePickerResult.getFromIntent(shadowOf(picker).getResultIntent());
        // The result carries the folder as its path and the picked entries as bare names within
        // it.
        assertEquals(storage("Documents").getPath(), result.getPath());
        assertEquals(Arrays.asList("b.txt"), result.getNames());
    }

    @Test
    public void pickedFilesAreHiddenOpenedTrashedRestoredAndUnhidden() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a.pdf is rewritten with 1536 zero bytes, 1.5 times 1024, for the size label checked
        // later.
        Files.write(storage("Documents/a.pdf").toPath(), new byte[1536]);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_others).performClick();
        OtherActivity vault = Robolectric.buildActivity(OtherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The write-access dialog is shown directly. Its OK starts a request for tree access, and
        // the tree URI fed back must end up in preferences.
        vault.showWriteAccessDialog("/storage/sdcard1");
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        ShadowActivity.IntentForResult grant = shadowOf(vault).getNextStartedActivityForResult();
        shadowOf(vault).receiveResult(grant.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://tree/sdcard1")));
        assertEquals("the storage grant is kept", "content://tree/sdcard1", new PrefHelper(app).getStringPref(R.string.uri));
        vault.fabAdd.performClick();
        StorageOptionsActivity storage = Robolectric.buildActivity(StorageOptionsActivity.class, shadowOf(vault).getNextStartedActivity()).setup().get();
        storage.findViewById(R.id.linear_internal_storage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(storage).getNextStartedActivityForResult();
        // pick produces the picker's result, which is then delivered to the storage screen by
        // hand.
        shadowOf(storage).receiveResult(request.intent, Activity.RESULT_OK, pick(request.intent, "a.pdf", "b.txt"));
        // The storage screen starts a new vault screen, whose confirmation is answered next.
        OtherActivity hidden = Robolectric.buildActivity(OtherActivity.class, shadowOf(storage).getNextStartedActivity()).setup().get();
        pressYes();
        DatabaseHelper helper = VaultFileUtils.getDatabaseHelper(app);
        // Waiting until b.txt is in the vault and the progress dialog exists but is no longer
        // showing means both moves are done before the checks.
        await(() -> storage(".CalculatorVaults/.others/b.txt").exists() && hidden.progressDialog != null && !hidden.progressDialog.isShowing());
        assertFalse(storage("Documents/a.pdf").exists());
        assertTrue(storage(".CalculatorVaults/.others/a.pdf").exists());
        assertEquals(2, helper.getHideOthersDao().countOf());
        RecyclerView list = hidden.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Where the decimal separator is a comma, the size still reads one and a half KB.
        Locale locale = Locale.getDefault();
        // The German locale is set only while the rows rebind and is put back before the
        // assertions, so a failing check cannot leave it in place.
        Locale.setDefault(Locale.GERMANY);
        list.getAdapter().notifyDataSetChanged();
        View pdf = row(list, 0);
        Locale.setDefault(locale);
        assertEquals("a.pdf", ((TextView) pdf.findViewById(R.id.file_name)).getText().toString());
        assertEquals("1.5KB", ((TextView) pdf.findViewById(R.id.file_size)).getText().toString());

        row(list, 0).performClick();
        Intent view = shadowOf(hidden).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The file is opened through a content URI under the app's provider authority, not as a
        // bare file path.
        assertEquals(app.getPackageName() + ".com.midaza.calculator.provider", view.getData().getAuthority());

        row(list, 0).performLongClick();
        // Scrolling binds the row again; the selection stays.
        list.getAdapter().notifyItemChanged(0);
        row(list, 0);
        // A share goes through temp copies, which are gone once the share target returns.
        shadowOf(hidden).clickMenuItem(R.id.selected_share);
        Intent share = shadowOf(hidden).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertTrue(storage(".CalculatorVaults/.temp").exists());
        // The share is answered with RESULT_CANCELED and no data, and the temp folder must still
        // be removed.
        shadowOf(hidden).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertFalse(storage(".CalculatorVaults/.temp").exists());
        shadowOf(hidden).clickMenuItem(R.id.delete_selected);
        pressYes();
        // The wait checks that the adapter is not null before counting the one row left after the
        // delete.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, helper.getTrashDao().countOf());
        Trash trashed = helper.getTrashDao().queryForAll().get(0);
        // The trashed file keeps its Documents folder under .trash/others, and its name comes from
        // the trash row's title.
        assertTrue(storage(".CalculatorVaults/.trash/others/Documents/" + trashed.getTitle()).exists());

        // The trash view is the same OtherActivity, opened with the trash flag and the trash rows
        // passed as a list extra.
        Intent trashIntent = new Intent(app, OtherActivity.class).putExtra("trash", true)
                .putExtra("trashOthersList", new ArrayList<>(helper.getTrashDao().queryForAll()));
        OtherActivity trash = Robolectric.buildActivity(OtherActivity.class, trashIntent).setup().get();
        RecyclerView trashList = trash.findViewById(R.id.recyclerview);
        row(trashList, 0).performLongClick();
        shadowOf(trash).clickMenuItem(R.id.restore);
        pressYes();
        await(() -> trashList.getAdapter().getItemCount() == 0);
        // The restored file is hidden again, so the count is back at two.
        assertEquals(2, helper.getHideOthersDao().countOf());

        OtherActivity again = Robolectric.buildActivity(OtherActivity.class, new Intent(app, OtherActivity.class)).setup().get();
        shadowOf(again).clickMenuItem(R.id.select_all);
        // The list's first row is laid out after select all, before fabDone unhides every selected
        // file.
        row(again.findViewById(R.id.recyclerview), 0);
        again.fabDone.performClick();
        pressYes();
        await(() -> storage("Documents/b.txt").exists() && storage("Documents/a.pdf").exists());
        assertEquals(0, helper.getHideOthersDao().countOf());
        assertFalse(storage(".CalculatorVaults/.others/a.pdf").exists());
        // Each restored file is registered once, as neither is a video.
        assertEquals(2, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // No video rows are written for the restored files.
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }
}
