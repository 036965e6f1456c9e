/*
 * Static helpers that let the vault tests act on the device: paths on external storage, files with
 * their MediaStore rows, a clean start for each test, waiting for background tasks, answering
 * dialogs and laying out lists. reset must run first in each test, because place and rows go to
 * the MediaStoreProvider that it installs.
 */
package com.midaza.calculator.testing;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.midaza.calculator.utils.VaultFileUtils;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The device around the app in tests: files on its storage, MediaStore rows, the main looper. */
public final class Device {
    /**
     * Only static members; no instances.
     */
    private Device() {
    }

    /**
     * Each test is a new install: the database helper that the app keeps in statics is opened again
     * on this test's files, and the test's MediaStore is empty.
     */
    public static void reset() {
        // Both the app's own static and OrmLite's shared helper are cleared, so the next
        // getDatabaseHelper opens a new helper.
        VaultFileUtils.databaseHelper = null;
        OpenHelperManager.setHelper(null);
        // A new provider instance: empty tables, with ids starting again at 1.
        MediaStoreProvider.install();
    }

    public static File storage(String path) {
        // Paths are relative to Robolectric's external storage directory.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Writes a file on the device's storage and, with a table, adds its MediaStore row; gives the row's id. */
    public static long place(String path, Uri table) throws IOException {
        File file = storage(path);
        // Creates folders such as DCIM/Camera; if they already exist, nothing changes.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The content is the path text, so "DCIM/Camera/a.jpg" gives a 17-byte file, and 17 is
            // stored as SIZE.
            writer.write(path);
        }
        // With no table, only the file is written, and -1 is returned instead of an id.
        if (table == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // parseId reads the id at the end of the returned URI, for example 1 from ".../media/1".
        return ContentUris.parseId(ApplicationProvider.getApplicationContext().getContentResolver().insert(table, values));
    }

    public static int rows(Uri table) {
        // Counts every row in the table, with no selection.
        return ApplicationProvider.getApplicationContext().getContentResolver().query(table, null, null, null, null).getCount();
    }

    /** Runs the main looper until the background work of a task has come back. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 passes of 25 ms, about 5 seconds; when the limit is reached it returns
        // without failing, and the caller's asserts then decide.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One more pass runs the callbacks that were posted just as the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** The user answers yes in the alert dialog on screen. */
    public static void pressYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted, such as a background task starting.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and gives the view of one row. */
    public static View row(RecyclerView recyclerView, int position) {
        // An exact 480 by 800 size makes the RecyclerView lay out its children; a position that
        // has not been laid out gives null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }
}
