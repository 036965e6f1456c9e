/*
 * Runs the calculator vault screen for hidden "other" files, or, when started with the "trash"
 * extra set to true, for the other-vault trash. Files picked in an earlier screen arrive as an
 * ExFilePickerResult extra. After confirmation they become HideOthers records, and HideTask moves
 * them with a progress dialog and notification; the done button runs the same task in unhide mode.
 * Delete and restore run in DeleteTask, which picks deleteSelected or restoreFromTrash from
 * restoreMode and then reloads the list from the database through showItems. Both tasks read mode
 * flags and lists kept in fields, so callers set those flags before execute(), and every finished
 * task starts a backup.
 */
package com.midaza.calculator.otherVault;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideOthers;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import ru.bartwell.exfilepicker.data.ExFilePickerResult;

public class OtherActivity extends BaseActivity {

    /**
     * Created lazily by onCreateDialog(0) on the first showDialog(0); it stays null until a
     * non-empty hide or unhide begins.
     */
    public ProgressDialog progressDialog;
    public boolean isPending;
    public DatabaseHelper dbHelper = null;
    /**
     * Set in onCreateDialog; onProgressUpdate checks it for null because no progress dialog may
     * have been built yet.
     */
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public ImageView fabAdd, fabDone;
    /**
     * Holds the records to move into the vault; confirmPickedFiles fills it, and
     * HideTask.onPostExecute replaces it with the full HideOthers table.
     */
    ArrayList<HideOthers> othersToHide = new ArrayList<>();
    ArrayList<HideOthers> othersToUnhide = new ArrayList<>();
    /**
     * unhideMode tells HideTask and onCreateDialog which list and messages to use; restoreMode
     * tells DeleteTask whether to restore or delete. Both must be set before the task starts.
     */
    boolean unhideMode, restoreMode=false;
    /**
     * Kept so the buttons inside the write-access dialog can dismiss the dialog that holds them.
     */
    Dialog accessDialog=null;
    /**
     * rootUri is the document-tree URI saved in preferences; while it is null, hiding from
     * secondary storage first asks for write access.
     */
    Uri rootUri=null,pickedUri=null;
    String confirmMessage;
    PrefHelper prefs;
    /**
     * Counts finished steps of the running HideTask. It is written on the worker thread and read
     * in onProgressUpdate and the dialog's hide button.
     */
    private int progressCount;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private OtherFilesAdapter adapter;
    private String logTag = getClass().getSimpleName();
    /**
     * A fixed id, so each notify call replaces the single progress notification instead of adding
     * new ones.
     */
    private int notificationId = 1;
    private MenuItem deleteItem, deselectAllItem, selectAllItem, shareItem,restoreItem;
    /**
     * Fixed in onCreate from the "trash" intent extra. It decides whether lists, menus and
     * deletion work on Trash rows or HideOthers rows.
     */
    private boolean trashMode=false;

    /**
     * Moves the current list into the vault, or out of it when unhideMode is set. It drives the
     * progress dialog and the notification through progressCount.
     */
    public class HideTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The list is chosen again on each pass, so unhideMode must not change while the task
            // runs.
            if (unhideMode) {
                // Runs once per list entry: with 3 entries, progressCount goes 1, 2, 3 and then
                // the loop ends. An exception in a pass is printed and the loop goes on, so a
                // failure never stops the count and the method still returns true.
                while (progressCount < othersToUnhide.size()) {
                    try {
                        progressCount++;
                        publishProgress(progressCount);
                        VaultFileUtils.moveOthers(othersToUnhide, OtherActivity.this, unhideMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                while (progressCount < othersToHide.size()) {
                    try {
                        progressCount++;
                        publishProgress(progressCount);
                        VaultFileUtils.moveOthers(othersToHide, OtherActivity.this, unhideMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Clears the adapter's shared selection so no moved item stays marked. The list is
            // then rebuilt below.
            OtherFilesAdapter.selectedOthers.clear();
            adapter.notifyDataSetChanged();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // Reloads every HideOthers row, so the screen shows the vault after the move. On a
                // query failure the old adapter stays in place.
                othersToHide = (ArrayList<HideOthers>)dbHelper.getHideOthersDao().queryBuilder().query();
                showItems(othersToHide, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Starts a backup of the vault after each hide or unhide, whether or not every move
            // succeeded.
            BackupFilesIntentService.startBackup(OtherActivity.this);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only reached after at least one step, so the dialog exists: onPreExecute shows it
            // whenever the list is non-empty.
            progressDialog.setProgress(progressCount);
            if (notificationManager != null) {
                if (unhideMode) {
                    notificationBuilder.setProgress(othersToUnhide.size(), progressCount, false);
                    // The notification shows a fraction such as "2/3" next to a determinate bar of
                    // the same count.
                    notificationBuilder.setContentInfo(values[0] + "/" + othersToUnhide.size());
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    // On the last step (for example 3 of 3), the text becomes the completed
                    // message and setProgress(0, 0, false) removes the bar.
                    if (progressCount == othersToUnhide.size()) {
                        notificationBuilder.setContentText(getString(R.string.hiding_files_completed));
                        notificationBuilder.setProgress(0, 0, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                } else {
                    notificationBuilder.setProgress(othersToHide.size(), progressCount, false);
                    notificationBuilder.setContentInfo(values[0] + "/" + othersToHide.size());
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    if (progressCount == othersToHide.size()) {
                        notificationBuilder.setContentText(getString(R.string.hiding_files_completed));
                        notificationBuilder.setProgress(0, 0, false);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                }
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The counter is a field shared across runs, so it must restart at zero, or a second
            // task would skip its loop.
            progressCount = 0;
            if (unhideMode) {
                if (othersToUnhide.size() > 0) {
                    // showDialog(0) calls onCreateDialog only the first time; later runs reuse
                    // that dialog, so setMax must be set on each run to match the new list size.
                    // An empty list shows no dialog at all.
                    showDialog(0);
                    progressDialog.setMax(othersToUnhide.size());
                }
            } else {
                if (othersToHide.size() > 0) {
                    showDialog(0);
                    progressDialog.setMax(othersToHide.size());
                }
            }
        }
    }

    /**
     * Shows a banner in the fl_ads container, with tv_placeholder as its placeholder view; it runs
     * on each onResume.
     */
    private void loadBannerAd(){
        AdsManager.showBannerAd(new AdModel(this, findViewById(R.id.fl_ads),findViewById(R.id.tv_placeholder)));
    }

    /**
     * Runs on DeleteTask's worker thread. In trash mode it removes files for good; otherwise it
     * moves hidden files into the trash and records them.
     */
    private void deleteSelected() {

        if(trashMode==true) {
            ArrayList<Trash> selectedTrashList = adapter.getSelectedTrash();
            for (Trash trash : selectedTrashList) {
                File trashedFile = new File(trash.getTrashPath());
                Log.i(logTag, "deleteOthers: ===>" + trash.getTrashPath());
                // The Trash row is removed only when the file delete succeeds, so a file that
                // could not be deleted stays listed in the trash.
                if (trashedFile.delete()) {
                    try {
                        dbHelper.getTrashDao().deleteById(trash.trashId);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            ArrayList<HideOthers> selectedOthersList = adapter.getSelectedOthers();
            try {
                for (HideOthers others : selectedOthersList) {
                    File hiddenOthers = new File(others.getNewPathUrl());
                    // Trashed files are grouped under .trash/others/ by the original parent folder
                    // name. For example, a file first hidden from Download lands in
                    // .trash/others/Download.
                    File trashDir = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.trash/others" + File.separator + others.getParentDir());
                    if (trashDir != null && trashDir.exists()) {
                        File trashFile = new File(trashDir.getPath() + File.separator + hiddenOthers.getName());
                        if (hiddenOthers.exists()) {
                            try {
                                VaultFileUtils.moveFile(hiddenOthers, trashFile, this);
                                // The database is changed only if the file is really at the trash
                                // path after the move. This keeps the HideOthers and Trash tables
                                // in step with the disk.
                                if (trashFile.exists()) {
                                    Trash trash = new Trash();
                                    trash.setNewPathUrl(others.getNewPathUrl());
                                    trash.setTrashPath(trashFile.getPath());
                                    trash.setOldPathUrl(others.getOldPathUrl());
                                    trash.setParentDir(others.getParentDir());
                                    trash.setMimeType(others.getMimeType());
                                    trash.setSize(others.getSize());
                                    trash.setTitle(others.getTitle());
                                    trash.setDisplayName(others.getDisplayName());
                                    trash.setWhichVault(VaultFileUtils.typeOther);
                                    // The move time is stored as epoch milliseconds.
                                    trash.setMoveDate(new Date().getTime());
                                    VaultFileUtils.saveToTrash(trash);
                                    // The vault row is removed only after the Trash row has been
                                    // saved, so a record is never lost between the two tables.
                                    dbHelper.getHideOthersDao().deleteById(others.otherId);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the user to confirm hiding the picked files. A null result or zero files shows nothing.
     */
    private void confirmPickedFiles(final ExFilePickerResult result) {
        if (result != null && result.getCount() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(R.string.get_pickerfile_message);
            builder.setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final StringBuilder selectedFiles = new StringBuilder();
                    for (int j = 0; j < result.getCount(); j++) {
                        selectedFiles.append(result.getNames().get(j));
                        if (j < result.getCount() - 1) {
                            selectedFiles.append(", ");
                        }
                    }
                    ArrayList<File> tempSelectedFiles = new ArrayList<>();
                    for (int i = 0; i < result.getNames().size(); i++) {
                        tempSelectedFiles.add(new File(result.getPath() + "/" + result.getNames().get(i)));
                    }
                    // Replaces any earlier batch, so only this pick is hidden.
                    othersToHide.clear();
                    HideOthers hideOthers;
                    for (int i = 0; i < result.getNames().size(); i++) {
                        String selectedPath = result.getPath() + File.separator + result.getNames().get(i);
                        File fileToBeHidden = new File(selectedPath);
                        // Every picked file goes to the flat .CalculatorVaults/.others folder
                        // under its own name. Title and display name both start as the file name,
                        // and the parent folder name is kept for trash grouping.
                        File newFilePath = new File(VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.others") + File.separator + fileToBeHidden.getName());
                        Log.i(logTag, "onClick: OtherActivity==>" + newFilePath.getAbsolutePath());
                        hideOthers =
                                new HideOthers(
                                        fileToBeHidden.getName(),
                                        fileToBeHidden.getName(),
                                        VaultFileUtils.getMimeType(fileToBeHidden.getPath()),
                                        fileToBeHidden.getPath(),
                                        newFilePath.getPath(),
                                        fileToBeHidden.length(),
                                        new Date().getTime(),
                                        fileToBeHidden.getParentFile().getName()
                                );
                        othersToHide.add(hideOthers);
                    }
                    // The task must run in hide mode even if an unhide ran earlier in this
                    // activity.
                    unhideMode=false;
                    // With no saved tree URI and files on secondary storage, write access is asked
                    // for first. HideTask then starts from onActivityResult (request 8) instead of
                    // here.
                    if(rootUri==null){
                        if(VaultFileUtils.isOnSecondaryStorage(new File(result.getPath()),OtherActivity.this))
                            showWriteAccessDialog(VaultFileUtils.getSecondaryStoragePath());
                        else
                            new HideTask().execute();
                    }else new HideTask().execute();

                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Runs on DeleteTask's worker thread. It moves each selected trash file back to its vault path
     * (newPathUrl), not to its original location, and recreates its HideOthers row.
     */
    private void restoreFromTrash() {
        ArrayList<Trash> selectedItems = adapter.getSelectedTrash();
        if(selectedItems.size()>0) {
            for (Trash trash : selectedItems) {
                File trashFile = new File(trash.getTrashPath());
                File restoredFile = new File(trash.getNewPathUrl());
                // A plain rename is tried first. If it fails, for example across storage volumes,
                // VaultFileUtils.moveFile below is used instead.
                if(trashFile.renameTo(restoredFile)){
                    trashFile.delete();
                    try {
                        // The restored row gets the current time as its date; the other fields
                        // come from the Trash row.
                        HideOthers restoredOther = new HideOthers(trash.getTitle(),
                                trash.getDisplayName(),
                                trash.getMimeType(),
                                trash.getOldPathUrl(),
                                trash.getNewPathUrl(),
                                trash.getSize(),
                                new Date().getTime(),
                                trash.getParentDir());
                        dbHelper.getHideOthersDao().create(restoredOther);
                        dbHelper.getTrashDao().deleteById(trash.trashId);
                    }catch (SQLException e){
                        e.printStackTrace();
                    }
                }else{
                    try {
                        VaultFileUtils.moveFile(trashFile, restoredFile, this);
                        // The database is updated only when the file is actually present at the
                        // vault path after the move.
                        if (restoredFile.exists()) {
                            try {
                                HideOthers restoredOther = new HideOthers(trash.getTitle(),
                                        trash.getDisplayName(),
                                        trash.getMimeType(),
                                        trash.getOldPathUrl(),
                                        trash.getNewPathUrl(),
                                        trash.getSize(),
                                        new Date().getTime(),
                                        trash.getParentDir());
                                dbHelper.getHideOthersDao().create(restoredOther);
                                dbHelper.getTrashDao().deleteById(trash.trashId);
                            }catch (SQLException e){
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the system tree picker, so the user can pick a storage root whose URI is saved for
     * later writes.
     */
    private void openDocumentPicker() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // Request code 8, which onActivityResult handles; no picker app means nothing happens.
            startActivityForResult(intent, 8);
        } catch (ActivityNotFoundException e) {
            // no document picker available
        }
    }

    /**
     * Explains, using the given storage path, why a root folder must be chosen. OK opens the
     * document picker; Cancel only shows a toast, and no hiding starts.
     */
    public void showWriteAccessDialog(final String value) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Write Access Required");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.access_permission, null);
        dialog.setContentView(view);
        TextView txt = view.findViewById(R.id.description);
        txt.setText("Please choose the root directory of " + value + " to grant write access to operate");
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.sd_operate_step);
        Button okBtn = view.findViewById(R.id.okbtn), cancelBtn = view.findViewById(R.id.cancelbtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessDialog != null && accessDialog.isShowing()) accessDialog.dismiss();
                openDocumentPicker();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessDialog != null && accessDialog.isShowing()) accessDialog.dismiss();
                Toast.makeText(OtherActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
        // From Lollipop on, create() builds the dialog before show().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog.create();
        accessDialog = dialog;
        dialog.show();
    }

    /**
     * Opens StorageOptionsActivity through the ads manager, which is given the intent to start
     * with the interstitial.
     */
    public void openStorageOptions() {
        Intent intent = new Intent(OtherActivity.this, StorageOptionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        AdsManager.showInterstitialPlusAd(this, true, false, -1, intent);
    }

    /**
     * Both branches open the storage options screen.
     */
    public void onStorageReady() {
        if (VaultFileUtils.isNetworkAvailable(this)) {
            openStorageOptions();
        } else
            openStorageOptions();
    }

    /**
     * Exactly one list is expected to be non-null: if others is null, the size comes from trashes.
     * The method builds a new adapter each time and swaps in a linear layout in place of the grid
     * set in onCreate.
     */
    public void showItems(ArrayList<HideOthers> others, ArrayList<Trash> trashes) {
        int size = others != null ? others.size() : trashes.size();
        // An empty list (size 0) shows the empty view and hides the RecyclerView; otherwise the
        // reverse.
        if (size > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter = new OtherFilesAdapter(others, trashes, recyclerView, OtherActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A viewer or a share target returns here under 101, usually without data; the temp copies go.
        if (requestCode == 101) {
            // These are the copies the share action made in .CalculatorVaults/.temp. Each file is
            // deleted first, since the folder itself can only be removed once it is empty.
            File temp = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "/.CalculatorVaults/.temp");
            if (temp.exists()) {
                if (temp.listFiles().length > 0) {
                    for (File file : temp.listFiles()) {
                        file.delete();
                    }
                }
                temp.delete();
            }
        }
        // The document picker's result. A null data intent skips everything, so no hide runs.
        if (requestCode == 8 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                pickedUri = data.getData();
                if (pickedUri != null){
                    // The picked tree URI is saved in preferences, so later sessions skip the
                    // write-access prompt.
                    prefs.putString(R.string.uri, pickedUri.toString()).commit();//save picked uri
                }
            }
            if (resultCode != Activity.RESULT_OK && pickedUri != null) {
                prefs.putString(R.string.uri, rootUri.toString()).commit();
            }
            // Whatever the result code, rootUri is read again from preferences and the pending
            // batch in othersToHide is hidden.
            rootUri = Uri.parse(prefs.getStringPref(R.string.uri));
            //start hiding now
            new HideTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Only trash mode uses the default back behaviour; otherwise the back press goes to the
        // ads manager's common interstitial.
        if(trashMode){
            super.onBackPressed();
        }else {
            AdsManager.showInterstitialCommonAd(this, false, true, -1, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        // The trash flag chooses the toolbar title here and, below, the data source, the floating
        // buttons and the menu behaviour.
        trashMode = getIntent().getBooleanExtra("trash",false);
        if (trashMode) {
            VaultFileUtils.setupToolbar(this, getString(R.string.trash_other_vault));
        } else {
            VaultFileUtils.setupToolbar(this, getString(R.string.other_vault));
        }
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.gallery_empty);
        // A two-column grid is set first; showItems replaces it with a linear layout once items
        // are loaded.
        gridLayoutManager = new GridLayoutManager(OtherActivity.this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        fabAdd = findViewById(R.id.fab_add);
        fabDone = findViewById(R.id.fabdone);
        progressBar = findViewById(R.id.otherProgressBar);

        dbHelper = VaultFileUtils.getDatabaseHelper(this);
        prefs = new PrefHelper(this);
        String uriString = prefs.getStringPref(R.string.uri);
        // A missing preference leaves rootUri null, which makes secondary-storage hides ask for
        // write access.
        rootUri = uriString != null ? Uri.parse(uriString) : null; // get saved uri for user

        ExFilePickerResult result = getIntent().getParcelableExtra("result");
        // Files chosen in the picker screen come in as an extra. This shows the hide confirmation
        // right away, on top of the loaded list.
        if (result != null) confirmPickedFiles(result);
        if(trashMode){
            // On entry, the trash list comes from the intent extra, not the database. Later
            // reloads query the Trash table filtered by whichVault = typeOther.
            ArrayList<Trash> trashedItems = (ArrayList<Trash>) getIntent().getSerializableExtra("trashOthersList");
            showItems(null, trashedItems);
        }else {
            try {
                ArrayList<HideOthers> allOthers = (ArrayList<HideOthers>) dbHelper.getHideOthersDao().queryBuilder().query();
                showItems(allOthers, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Adding and unhiding make no sense for trashed items, so both floating buttons are hidden
        // in trash mode.
        if(trashMode){
            fabAdd.setVisibility(View.GONE);
            fabDone.setVisibility(View.GONE);
        }

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Marshmallow and later, write permission must be granted at runtime before the
                // storage screen opens. Request code 8 comes back in onRequestPermissionsResult.
                if (VaultFileUtils.isAndroidMarshmallowOrLater()) {
                    // Marshmallow+
                    if (ContextCompat.checkSelfPermission(OtherActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // permission not granted yet
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    8);
                        }
                    }
                    else {
                        // permission already granted
                        onStorageReady();
                    }
                }
                else {
                    // Pre-Marshmallow
                    onStorageReady();
                }
            }
        });
        fabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtherActivity.this);
                builder.setTitle(OtherActivity.this.getResources().getString(R.string.app_name));
                builder.setMessage(R.string.unhide_other_message);
                builder.setPositiveButton(OtherActivity.this.getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With nothing selected, confirming does nothing. Otherwise unhideMode is
                        // set before execute, because HideTask reads it in every callback.
                        if (OtherActivity.this.adapter.getSelectedOthers().size() > 0) {
                            othersToUnhide = OtherActivity.this.adapter.getSelectedOthers();
                            unhideMode = true;
                            // unhide the selected files
                            new HideTask().execute();
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Builds the progress dialog for id 0 together with its notification; other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                Intent intent = new Intent(this, MainActivity.class);
                PendingIntent pendingIntent;
                // From Android 11 (API R) on, the PendingIntent that opens MainActivity is made
                // immutable; older versions use FLAG_UPDATE_CURRENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // From Oreo on, notifications need a channel, so one with high importance, lights
                // and vibration is created and attached to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTIFICATION_CHANNEL_ID = "primary_notification_channel";
                    notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Calculator Vault", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }
                progressDialog = new ProgressDialog(this);
                // The message is set only when the dialog is first built, since showDialog reuses
                // it after that.
                if(unhideMode) {
                    progressDialog.setMessage(getString(R.string.unhide_files));
                }else{
                    progressDialog.setMessage(getString(R.string.hide_files));
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                progressDialog.setIndeterminate(false);
                // Back can't close the dialog; only its two buttons can.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes only the dialog; HideTask keeps running in the background.
                        progressDialog.dismiss();
                    }
                });
                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.hide), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the dialog to the background and moves the progress to the
                        // notification, shown as indeterminate until onProgressUpdate sets real
                        // counts.
                        progressDialog.hide();
                        if(unhideMode) {
                            notificationBuilder.setContentText(getString(R.string.unhide_progress_message));
                        }else {
                            notificationBuilder.setContentText(getString(R.string.hide_progress_message));
                        }
                        notificationBuilder.setProgress(100, progressCount, true);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                });
                // The dialog is shown here as well as by the showDialog call that triggered this
                // method.
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vault_menu, menu);
        deleteItem = menu.findItem(R.id.delete_selected);
        restoreItem = menu.findItem(R.id.restore);
        deselectAllItem = menu.findItem(R.id.deselect_all);
        selectAllItem = menu.findItem(R.id.select_all);
        shareItem = menu.findItem(R.id.selected_share);
        // An existing adapter with no items hides every action. Otherwise the actions depend on
        // how many items are selected.
        if (adapter != null && adapter.getItemCount() == 0) {
            deleteItem.setVisible(false);
            restoreItem.setVisible(false);
            deselectAllItem.setVisible(false);
            selectAllItem.setVisible(false);
            shareItem.setVisible(false);
        } else {
            try{
                // For example, with 5 items and 2 selected in trash mode, deselect, delete,
                // restore and select-all show and share hides. With 5 of 5 selected, select-all
                // hides too.
                if(adapter!=null && adapter.getSelectedCount()>0){
                    deselectAllItem.setVisible(true);
                    deleteItem.setVisible(true);
                    if(trashMode){
                        shareItem.setVisible(false);
                        restoreItem.setVisible(true);
                    }else {
                        shareItem.setVisible(true);
                        restoreItem.setVisible(false);
                    }
                    if(adapter.getItemCount()!=adapter.getSelectedCount()){
                        selectAllItem.setVisible(true);
                    }else{
                        selectAllItem.setVisible(false);
                    }
                }else{
                    selectAllItem.setVisible(true);
                    deselectAllItem.setVisible(false);
                    deleteItem.setVisible(false);
                    restoreItem.setVisible(false);
                    shareItem.setVisible(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // A backup is started every time the activity is destroyed, before super.onDestroy runs.
        BackupFilesIntentService.startBackup(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.restore:
                AlertDialog.Builder restoreDialog = new AlertDialog.Builder(OtherActivity.this);
                restoreDialog.setTitle(R.string.app_name);
                restoreDialog.setMessage(R.string.restore_file_message);
                restoreDialog.setIcon(R.mipmap.ic_launcher);
                restoreDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // restoreMode is set before execute, so DeleteTask runs restoreFromTrash
                        // instead of deleteSelected.
                        restoreMode=true;
                        new DeleteTask().execute();
                    }
                });
                restoreDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling drops the selection and reloads the other-vault trash from
                        // the database.
                        adapter.selectedTrash.clear();
                        adapter.notifyDataSetChanged();
                        try {
                            ArrayList<Trash> trashedItems = (ArrayList<Trash>) dbHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeOther).query();
                            showItems(null, trashedItems);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog restoreAlertDialog = restoreDialog.create();
                restoreAlertDialog.setTitle(R.string.app_name);
                restoreAlertDialog.show();
                break;
            case R.id.select_all:
                // Only the adapter's flags change; the adapter applies them when it rebinds its
                // items.
                adapter.selectAll=true;
                adapter.selectionMode=true;
                adapter.notifyDataSetChanged();
                break;
            case R.id.deselect_all:
                adapter.selectAll=false;
                // Both selection sets are cleared, since only one of them is in use in each mode.
                adapter.selectedOthers.clear();
                adapter.selectedTrash.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.selected_share:
                // Each selected hidden file is copied into .temp and shared from there. Request
                // code 101 makes onActivityResult delete the copies on return.
                ArrayList<HideOthers> selectedOthers = adapter.getSelectedOthers();
                try {
                    Intent sharingIntent = new Intent();
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sharingIntent.setType("*/*");
                    ArrayList<Uri> sharedUris = new ArrayList<>();
                    for (HideOthers others : selectedOthers) {
                        if (others != null) {
                            File originalFile = new File(others.getNewPathUrl());
                            if (originalFile.exists()) {
                                File tempDir = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.temp");
                                // Entries whose vault file is missing, or whose copy fails, are
                                // skipped without notice.
                                if (tempDir != null && tempDir.exists()) {
                                    File destination = VaultFileUtils.copyFile(this, originalFile, tempDir);
                                    Uri shareUri=null;
                                    if (destination != null) {
                                        // From Nougat on, file URIs can't be passed to other apps,
                                        // so a FileProvider URI with this package's
                                        // ".provider.fileprovider" authority is used.
                                        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                                            shareUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider.fileprovider", destination);
                                        }else{
                                            shareUri=Uri.fromFile(destination);
                                        }
                                        sharedUris.add(shareUri);
                                    }
                                }
                            }
                        }
                    }
                    sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharedUris);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(sharingIntent, 101);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.delete_selected:
                // In trash mode delete is permanent; otherwise it moves files to the trash, so the
                // confirmation text differs.
                if(trashMode){
                    confirmMessage = getString(R.string.delete_file_message);
                }else{
                    confirmMessage = getString(R.string.trash_file_message);
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(OtherActivity.this);
                alert.setTitle(R.string.app_name);
                alert.setMessage(confirmMessage);
                alert.setIcon(R.mipmap.ic_launcher);
                alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // restoreMode is cleared, so DeleteTask deletes even after an earlier
                        // restore.
                        restoreMode=false;
                        new DeleteTask().execute();
                    }
                });
                alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.selectedOthers.clear();
                        adapter.notifyDataSetChanged();
                        try {
                            if(trashMode) {
                                ArrayList<Trash> trashedItems = (ArrayList<Trash>) dbHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeOther).query();
                                showItems(null,trashedItems);
                            }else{
                                 ArrayList<HideOthers> allOthers = (ArrayList<HideOthers>) dbHelper.getHideOthersDao().queryBuilder().query();
                                 showItems(allOthers,null);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 8 matches the request made by the add button; a grant then goes on to the storage
        // options screen, and a denial does nothing.
        switch (requestCode) {
            case 8:
                if (permissions.length > 0) {
                    Log.i("TAG", "onRequestPermissionsResult: permissions==> "+ permissions[0]);
                }
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onStorageReady();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadBannerAd();
    }

    /**
     * Runs a delete or restore off the UI thread while showing the progress bar, then refreshes
     * the list from the database.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The choice is made once, when the task starts, so restoreMode must be set before
            // execute.
            if(restoreMode==true){
                restoreFromTrash();
            }else{
                deleteSelected();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressBar.setVisibility(View.GONE);
            // Both selections are cleared before the reload, so no stale marks stay on the new
            // adapter.
            adapter.selectedOthers.clear();
            adapter.selectedTrash.clear();
            adapter.notifyDataSetChanged();
            try {
                if(trashMode) {
                    // Trash reloads are limited to rows whose whichVault is typeOther, so other
                    // vaults' trash never shows here.
                    ArrayList<Trash> trashedItems = (ArrayList<Trash>) dbHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeOther).query();
                    showItems(null,trashedItems);
                }else{
                    ArrayList<HideOthers> allOthers = (ArrayList<HideOthers>) dbHelper.getHideOthersDao().queryBuilder().query();
                    showItems(allOthers,null);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A backup is started after each delete or restore, like after HideTask.
            BackupFilesIntentService.startBackup(OtherActivity.this);
        }
    }
}
