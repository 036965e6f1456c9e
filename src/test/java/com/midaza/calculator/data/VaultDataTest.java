/*
 * Checks two data paths without UI. The first is the theme preferences seeded at application
 * start, stored as Gson JSON. The second moves an other-file into the vault and back through
 * VaultFileUtils.moveOthers, keeping its HideOthers row in step. Between the two moves the backup
 * service is run by hand, so the test can check that the backup file is still there after the row
 * is removed.
 */
package com.midaza.calculator.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.midaza.calculator.R;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VaultDataTest {
    /**
     * Holds the application Robolectric created for the test, whose start-up work produced the
     * preferences read below.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void startSeedsTheFirstThemeAsSelectedAndTheThemeList() {
        PrefHelper prefs = new PrefHelper(app);
        // The selected theme is stored as one JSON object and the theme list as a JSON array, so
        // each is parsed with its own Gson target type.
        Theme selected = new Gson().fromJson(prefs.getStringPref(R.string.pref_theme), Theme.class);
        assertEquals("blue", selected.getName());
        assertTrue(selected.isSelected());
        Theme[] themes = new Gson().fromJson(prefs.getStringPref(R.string.pref_themes), Theme[].class);
        assertEquals(2, themes.length);
        // getIdentifier returns 0 when no resource matches, so a nonzero id proves a bg_<name>
        // drawable exists for the second theme.
        assertTrue(app.getResources().getIdentifier("bg_" + themes[1].getName(), "drawable", app.getPackageName()) != 0);
    }

    @Test
    public void aFileMovedIntoTheVaultAndBackHasItsRowWrittenAndRemovedAndIsBackedUp() throws Exception {
        Device.reset();
        Device.place("Documents/notes.txt", null);
        File original = Device.storage("Documents/notes.txt");
        File vaultFile = Device.storage(".CalculatorVaults/.others/notes.txt");
        vaultFile.getParentFile().mkdirs();
        DatabaseHelper helper = VaultFileUtils.getDatabaseHelper(app);
        // The row is built by hand. Its original and vault paths tell moveOthers where the file
        // goes each way, and the size is read before the move, while the original still exists.
        HideOthers row = new HideOthers("notes.txt", "notes.txt", "text/plain", original.getPath(), vaultFile.getPath(),
                original.length(), System.currentTimeMillis(), "Documents");

        // The third argument false hides the file and true, in the second call, unhides it.
        VaultFileUtils.moveOthers(new ArrayList<>(Collections.singletonList(row)), app, false);
        assertTrue(vaultFile.exists());
        assertFalse(original.exists());
        List<HideOthers> rows = helper.getHideOthersDao().queryForAll();
        assertEquals(1, rows.size());

        // The service is built and started by hand with the BACKUP action, since Robolectric does
        // not run it on its own.
        Robolectric.buildIntentService(BackupFilesIntentService.class,
                new Intent(app, BackupFilesIntentService.class).setAction("calculatorVault.action.BACKUP")).create().get()
                .onStart(new Intent(app, BackupFilesIntentService.class).setAction("calculatorVault.action.BACKUP"), 1);
        File backup = Device.storage(".CalculatorVaults/calculatorVaultbackup.db");
        Device.await(() -> backup.length() > 0);

        // The rows read back from the database are passed, not the hand-built row, so unhiding
        // works from what was actually stored.
        VaultFileUtils.moveOthers(new ArrayList<>(rows), app, true);
        assertTrue(original.exists());
        assertFalse(vaultFile.exists());
        assertEquals(0, helper.getHideOthersDao().countOf());
        assertTrue("the backup copies calculatorVault.db", backup.length() > 0);
    }
}
