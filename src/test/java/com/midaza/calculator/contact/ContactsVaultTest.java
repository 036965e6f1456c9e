/*
 * Drives the contacts screens end to end under Robolectric. The list starts the editor for a
 * result, the editor saves and reports RESULT_OK, and the test hands that result back to the list
 * so it reloads. Two adds, one edit and one delete are each checked against both the RecyclerView
 * and the ORMLite contacts table. Every change also starts a backup service. The test collects all
 * started service intents, runs the last one by hand and opens the copied database read-only to
 * confirm the final contact set.
 */
package com.midaza.calculator.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.R;
import com.midaza.calculator.data.Contacts;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.testing.Device;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsVaultTest {

    /**
     * Builds a fresh editor from the intent the list would start, fills both fields and taps save.
     * Asserting RESULT_OK here makes a failed save stop the test at the contact that caused it,
     * not later at the row count.
     */
    private static void save(Intent intent, String name, String number) {
        AddEditContactDetailsActivity editor = Robolectric.buildActivity(AddEditContactDetailsActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_contact_name)).setText(name);
        ((EditText) editor.findViewById(R.id.edit_contact_number)).setText(number);
        editor.findViewById(R.id.contact_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /**
     * Consumes the request that peek left queued and answers it with RESULT_OK and an empty
     * intent. Without this the list is never told the editor finished, so it has no result to
     * react to. It must run after save, since the request is removed here.
     */
    private static void returnToList(ContactListActivity list) {
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    private static String name(RecyclerView recyclerView, int row) {
        // Robolectric does not lay views out by itself, so measure and a 480x800 layout make the
        // RecyclerView create child views. getChildAt then indexes visible children, which makes
        // row an on-screen position.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        return ((TextView) recyclerView.getChildAt(row).findViewById(R.id.text_view_name)).getText().toString();
    }

    @Test
    public void addTwoEditOneDeleteOne() throws Exception {
        Device.reset();
        ActivityController<ContactListActivity> controller = Robolectric.buildActivity(ContactListActivity.class).setup();
        ContactListActivity list = controller.get();
        RecyclerView recyclerView = list.findViewById(R.id.contacts_recycler);
        // Bob is added before Ann, so row 0 reading Ann below shows the list is not shown in
        // insertion order.
        for (String[] contact : new String[][]{{"Bob", "555-2"}, {"Ann", "555-1"}}) {
            list.actionButton.performClick();
            // peek leaves the request in the queue, so returnToList can still take it after the
            // save.
            Intent add = shadowOf(list).peekNextStartedActivityForResult().intent;
            save(add, contact[0], contact[1]);
            returnToList(list);
        }
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertEquals("Ann", name(recyclerView, 0));

        recyclerView.getChildAt(0).performClick();
        Intent edit = shadowOf(list).peekNextStartedActivityForResult().intent;
        // The same editor class handles edits, and this extra with the value "edit" is what tells
        // the two cases apart.
        assertEquals("edit", edit.getStringExtra("action_edit_contact"));
        save(edit, "Anna", "555-9");
        returnToList(list);
        assertEquals("Anna", name(recyclerView, 0));

        // The long click selects Bob, who sits at row 1 after Ann.
        recyclerView.getChildAt(1).performLongClick();
        // Scrolling binds the row again; the selection stays.
        recyclerView.getAdapter().notifyItemChanged(1);
        Device.row(recyclerView, 1);
        shadowOf(list).clickMenuItem(R.id.delete_contacts);
        // getHelper and releaseHelper are paired because OpenHelperManager counts its users.
        // Reading the table directly shows the delete reached the database and not only the
        // adapter.
        List<Contacts> rows = OpenHelperManager.getHelper(list, DatabaseHelper.class).getContactsDao().queryForAll();
        OpenHelperManager.releaseHelper();
        assertEquals(1, rows.size());
        assertEquals("Anna", rows.get(0).getContactName());
        assertEquals("555-9", rows.get(0).getContactNumber());
        assertEquals(1, recyclerView.getAdapter().getItemCount());

        // Each add, the edit and the delete start the backup; the last one copies the contacts as they stand.
        Application app = ApplicationProvider.getApplicationContext();
        List<Intent> backups = new ArrayList<>();
        // getNextStartedService removes each intent as it is read, so the loop ends at null once
        // the queue is drained.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            backups.add(started);
        }
        assertEquals(4, backups.size());
        Intent last = backups.get(3);
        assertEquals(BackupFilesIntentService.class.getName(), last.getComponent().getClassName());
        // The backup folder is created first so the copy has a parent directory to be written
        // into.
        Device.storage(".CalculatorVaults").mkdirs();
        // Robolectric does not run a started service by itself, so it is built from the last
        // intent and onStart is called by hand with start id 1.
        Robolectric.buildIntentService(BackupFilesIntentService.class, last).create().get().onStart(last, 1);
        File backup = Device.storage(".CalculatorVaults/calculatorVaultbackup.db");
        // Waits until the backup file has bytes before opening it as a database.
        Device.await(() -> backup.length() > 0);
        // try-with-resources closes the cursor and then the database even when an assertion inside
        // fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT contactName FROM contacts", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Anna", cursor.getString(0));
            assertEquals(1, cursor.getCount());
        }
    }
}
