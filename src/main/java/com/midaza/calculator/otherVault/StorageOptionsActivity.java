/*
 * Lets the user pick a storage volume to browse. It shows total and free space with a usage bar
 * for the primary external storage and, when VaultFileUtils reports a secondary storage path, for
 * that volume too. Tapping a volume opens a file picker rooted there with request code 102. When
 * the picker returns data, its result goes to OtherActivity in the "result" extra and this screen
 * finishes. An ad is shown each time the activity resumes.
 */
package com.midaza.calculator.otherVault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.File;

import filepicker.FilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

public class StorageOptionsActivity extends BaseActivity {
    TextView totalInternalText;
    TextView availableInternalText;
    TextView totalExternalText;
    TextView availableExternalText;
    ProgressBar internalProgressBar;
    ProgressBar externalProgressBar;
    LinearLayout internalStorageLayout;
    LinearLayout sdCardLayout;

    String selectedPath;

    /**
     * Builds the ad model from this activity and the fl_ads and tv_placeholder views.
     */
    private void showAd() {
        AdModel adModel = new AdModel(StorageOptionsActivity.this, findViewById(R.id.fl_ads), findViewById(R.id.tv_placeholder));
        AdsManager.showSqureCommonAd(adModel);
    }

    /**
     * Method to calculate and show total and free space in the internal storage.
     */
    public void showInternalStorageInfo() {
        //Internal Storage Calculations
        File path = Environment.getExternalStorageDirectory();
        // Usage is a whole percent, multiplied before dividing: 1000 blocks with 250 available
        // gives 750 * 100 / 1000 = 75. Zero total blocks throws ArithmeticException, which the
        // catch swallows, leaving the texts and bar unchanged; any other failure here ends the
        // same way.
        try {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long utilizedBlocks = totalBlocks - availableBlocks;
            long utilizedSpace = (utilizedBlocks * 100) / (totalBlocks);
            long totalSpace = totalBlocks * blockSize;
            long freeSpace = availableBlocks * blockSize;
            totalInternalText.setText("Total : " + VaultFileUtils.formatFileSize(totalSpace));
            availableInternalText.setText("Available : " + VaultFileUtils.formatFileSize(freeSpace));
            internalProgressBar.setProgress((int) utilizedSpace);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, measures storage once and wires the tap handlers; it must run after
     * setContentView, as onCreate does.
     */
    public void initViews() {
        sdCardLayout = findViewById(R.id.linear_sd_card);
        internalStorageLayout = findViewById(R.id.linear_internal_storage);
        internalProgressBar = findViewById(R.id.internal_progressbar);
        externalProgressBar = findViewById(R.id.external_progressBar);
        totalInternalText = findViewById(R.id.total_internal);
        availableInternalText = findViewById(R.id.available_internal);
        totalExternalText = findViewById(R.id.total_extrnal);
        availableExternalText = findViewById(R.id.available_extrnal);

        //Show the SD card section only if a secondary storage exists.
        if (VaultFileUtils.getSecondaryStoragePath() != null) {
            sdCardLayout.setVisibility(View.VISIBLE);
            showSdCardInfo();
        } else sdCardLayout.setVisibility(View.GONE);

        showInternalStorageInfo();

        internalStorageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the chosen root in selectedPath before launching the picker.
                selectedPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                openFilePicker(selectedPath);
            }
        });
        sdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The secondary path is checked again at tap time, so a volume that has gone since
                // the layout was shown simply ignores the tap.
                if (VaultFileUtils.getSecondaryStoragePath() != null) {
                    selectedPath = VaultFileUtils.getSecondaryStoragePath();
                    openFilePicker(selectedPath);
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; a picker answer without data
        // leaves this screen open.
        if (requestCode == 102 && data != null) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);

            Intent intent = new Intent(this, OtherActivity.class);
            // NO_USER_ACTION marks the launch as not started by the user, so onUserLeaveHint is
            // not called on this activity as it goes away.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("result", result);
            startActivity(intent);
            // Finishing removes this screen, so going back from OtherActivity does not return
            // here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_options);
        VaultFileUtils.setupToolbar(this, getString(R.string.title_select_storage));
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through onBackPressed, and the event is then still passed to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAd();
    }

    /**
     * Starts the picker at path, sorted by name in descending order, with a quit button. Request
     * code 102 ties the answer to onActivityResult. Three stored preferences are forwarded as the
     * last arguments: a boolean defaulting to false, an int defaulting to -1 and a string.
     */
    public void openFilePicker(String path) {

        FilePicker filePicker = new FilePicker();
        filePicker.setSortType(FilePicker.SortType.NAME_DESC);
        filePicker.setStartDirectory(path);
        filePicker.setQuitButtonEnabled(true);
        filePicker.start(this, 102, prefUtils.getBoolean(R.string.pref_is_face_down_enable, false), prefUtils.getIntOr(R.string.pref_face_down_type, -1), prefUtils.getStringPref(R.string.pref_face_down_string));
    }

    /**
     * Method to calculate and show total and free space in the external SDcard.
     */

    public void showSdCardInfo() {

        // Applies the same percentage arithmetic as showInternalStorageInfo to the secondary
        // storage path. A zero block count ends in the catch and leaves the SD card texts and bar
        // unchanged.
        try {
            StatFs stat = new StatFs(VaultFileUtils.getSecondaryStoragePath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long utilizedBlocks = totalBlocks - availableBlocks;
            long utilizedSpace = (utilizedBlocks * 100) / (totalBlocks);
            long totalSpace = totalBlocks * blockSize;
            long freeSpace = availableBlocks * blockSize;
            totalExternalText.setText("Total : " + VaultFileUtils.formatFileSize(totalSpace));
            availableExternalText.setText("Available : " + VaultFileUtils.formatFileSize(freeSpace));
            externalProgressBar.setProgress((int) utilizedSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
