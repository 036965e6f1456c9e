/*
 * Copies the app's calculatorVault.db database file to a fixed backup file on external storage
 * when started with the backup action. startBackup sends the intent, and onHandleIntent runs the
 * copy on the service's worker thread.
 */
package com.midaza.calculator.receiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BackupFilesIntentService extends IntentService {

    public BackupFilesIntentService() {
        super("BackupFilesIntentService");
    }

    public static void startBackup(Context context) {
        try {
            Intent intent = new Intent(context, BackupFilesIntentService.class);
            // The action string must match the one checked in onHandleIntent, or the intent is
            // ignored.
            intent.setAction("calculatorVault.action.BACKUP");
            context.startService(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void backupDatabase(Context context) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            // When external storage is not writable, or the database file does not exist, the
            // method returns without copying and without reporting anything.
            if (sd.canWrite()) {
                File currentDB = context.getDatabasePath("calculatorVault.db");

                String currentDBPath = currentDB.getAbsolutePath();

                String backupDBPath = sd + "/.CalculatorVaults/" + "calculatorVaultbackup.db";

                File backupDB = new File(backupDBPath);

                if (currentDB.exists()) {

                    // Both channels close, also when the folder is missing or the copy fails.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {

                        // Copies the whole source, from position 0 for src.size() bytes, into the
                        // backup file, which FileOutputStream truncates first.
                        dst.transferFrom(src, 0, src.size());
                    }

                }

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("calculatorVault.action.BACKUP".equals(action)) {
                backupDatabase(this);
            }
        }
    }
}
