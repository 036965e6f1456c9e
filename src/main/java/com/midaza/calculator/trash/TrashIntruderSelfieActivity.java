/*
 * Lists trashed intruder selfies in a grid and lets the user restore or permanently delete a
 * selection of them. loadSelfies queries the Trash rows whose whichVault is the intruder selfie
 * type, builds a fresh TrashAdapter over them and switches between the grid and an empty view. It
 * runs in onCreate and again after every restore or delete dialog closes, with either button.
 * onCreateOptionsMenu shows restore, delete, select-all and deselect-all according to the
 * adapter's item and selection counts, and the adapter triggers it through invalidateOptionsMenu.
 * A backup service is started each time the activity is destroyed.
 */
package com.midaza.calculator.trash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.fendanex.imagepicker.ui.SpacesItemDecoration;

public class TrashIntruderSelfieActivity extends BaseActivity {


    /**
     * Replaced by a new instance on each loadSelfies, so any selection held by the old one is
     * dropped.
     */
    TrashAdapter adapter;
    RecyclerView selfieList;
    TextView emptyView;
    /**
     * Obtained in onCreate before the first loadSelfies; every query and row change in this screen
     * goes through it.
     */
    public DatabaseHelper databaseHelper = null;

    private void loadSelfies() {
        // The layout manager is set again on every reload. Its column count comes from the same
        // integer resource TrashAdapter.setHeight uses, so cell height matches column width.
        selfieList.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.num_columns_images));
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selfieList.setLayoutManager(gridLayoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.image_spacing);
        // Added on the first load only; each reload would stack another spacing.
        if (selfieList.getItemDecorationCount() == 0) {
            selfieList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }


        try {
            List<Trash> selfies = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeIntruderSelfie).query();
            // The cast assumes the DAO returned an ArrayList. On SQLException the error is printed
            // and the previous adapter and views stay as they were.
            adapter = new TrashAdapter(this, (ArrayList<Trash>) selfies, selfieList);
            selfieList.setAdapter(adapter);
            if (selfies.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                selfieList.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                selfieList.setVisibility(View.VISIBLE);
            }
            // Rebuilds the menu against the new adapter, whose selection starts empty.
            invalidateOptionsMenu();
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }
    }

    private void loadBannerAd() {
        ViewGroup adContainer = findViewById(R.id.fl_ads);
        TextView textView = findViewById(R.id.tv_placeholder);
        AdModel adModel = new AdModel(this, adContainer, textView);
        AdsManager.showBannerAd(adModel);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other screens, back here uses the default handling and shows no ad.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash_intruder_selfie);

        databaseHelper = VaultFileUtils.getDatabaseHelper(this);
        VaultFileUtils.setupToolbar(this, getResources().getString(R.string.trash_intruder_selfie));
        selfieList = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.trash_intruder_empty);
        // loadSelfies needs selfieList, emptyView and databaseHelper, so it runs only after all
        // three are assigned.
        loadSelfies();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.vault_menu, menu);
        MenuItem restore = menu.findItem(R.id.restore);
        MenuItem delete = menu.findItem(R.id.delete_selected);
        MenuItem selectAll = menu.findItem(R.id.select_all);
        MenuItem deSelectAll = menu.findItem(R.id.deselect_all);
        MenuItem shareItem = menu.findItem(R.id.selected_share);

        // Share is always hidden for trashed selfies.
        shareItem.setVisible(false);
        // With 4 items and 4 selected, restore, delete and deselect-all show and select-all hides.
        // With 2 of 4 selected, select-all shows as well. With none selected, only select-all
        // shows. With no adapter or no items, every action is hidden.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter.getSelectedCount() > 0) {
                restore.setVisible(true);
                delete.setVisible(true);
                deSelectAll.setVisible(true);
                if (adapter.getItemCount() == adapter.getSelectedCount()) {
                    selectAll.setVisible(false);
                } else {
                    selectAll.setVisible(true);
                }
            } else {
                restore.setVisible(false);

                delete.setVisible(false);
                selectAll.setVisible(true);
                deSelectAll.setVisible(false);
            }

        } else {
            restore.setVisible(false);
            delete.setVisible(false);
            selectAll.setVisible(false);
            deSelectAll.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {

        // Runs on each destroy, whether or not a restore or delete happened.
        BackupFilesIntentService.startBackup(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.restore: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder
                        .setMessage(R.string.restore_trash_intruder)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The selection is read from the adapter when the user confirms.
                                // With nothing selected the loop is skipped and only the reset
                                // below runs.
                                ArrayList<Trash> selectedTrash = adapter.getSelectedItems();

                                if (selectedTrash.size() > 0) {
                                    for (Trash trash : selectedTrash) {
                                        File photoFile = new File(trash.getTrashPath());
                                        File oldFile = new File(trash.getNewPathUrl());
                                        // renameTo moves the file from its trash path back to
                                        // getNewPathUrl without copying, which works only within
                                        // one filesystem. If the rename fails,
                                        // VaultFileUtils.moveFile is tried instead.
                                        if (photoFile.renameTo(oldFile)) {  //trying to move file to new Destination Without copying
                                            photoFile.delete();
                                            try {
                                                // The IntruderSelfie row, pointing at the restored
                                                // path, is created before the Trash row is deleted,
                                                // so if creation throws the item stays listed in
                                                // trash. The file has already moved by then, and the
                                                // error is only printed.
                                                IntruderSelfie intruderSelfie = new IntruderSelfie(trash.getTitle(), trash.getDisplayName(),
                                                        trash.getMimeType(), trash.getNewPathUrl(), trash.getSize(), trash.getTime());

                                                databaseHelper.getIntruderSelfieDao().create(intruderSelfie);
                                                databaseHelper.getTrashDao().deleteById(trash.trashId);

                                            } catch (SQLException sqlException) {
                                                sqlException.printStackTrace();
                                            }

                                        } else {
                                            try {
                                                // After moveFile, the rows are updated only if the
                                                // destination exists. An IOException is printed and
                                                // the item stays in trash.
                                                VaultFileUtils.moveFile(photoFile, oldFile, TrashIntruderSelfieActivity.this);
                                                if (oldFile.exists()) {
                                                    try {
                                                        IntruderSelfie intruderSelfie = new IntruderSelfie(trash.getTitle(), trash.getDisplayName(),
                                                                trash.getMimeType(), trash.getNewPathUrl(), trash.getSize(), trash.getTime());

                                                        databaseHelper.getIntruderSelfieDao().create(intruderSelfie);
                                                        databaseHelper.getTrashDao().deleteById(trash.trashId);

                                                    } catch (SQLException sqlException) {
                                                        sqlException.printStackTrace();
                                                    }

                                                }
                                            } catch (IOException ioe) {
                                                ioe.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // The selection is cleared and the grid reloaded after either
                                // button, so the menu returns to its no-selection state.
                                adapter.selectedItems.clear();
                                adapter.notifyDataSetChanged();
                                loadSelfies();


                            }
                        });
                alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        loadSelfies();
                    }
                });

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.show();
                break;
            }

            case R.id.delete_selected: {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder
                        .setMessage(R.string.intruder_delete_msg)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ArrayList<Trash> selectedSelfies = adapter.getSelectedItems();
                                for (Trash trash : selectedSelfies) {
                                    File fileToDelete = new File(trash.getTrashPath());
                                    // The Trash row is deleted only when the file deletion
                                    // succeeds, so a file that cannot be deleted stays listed.
                                    if (fileToDelete.delete()){
                                        try {
                                            databaseHelper.getTrashDao().deleteById(trash.trashId);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                adapter.selectedItems.clear();
                                adapter.notifyDataSetChanged();
                                loadSelfies();


                            }
                        });
                alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancelling also clears the selection and reloads the grid.
                        dialog.dismiss();
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        loadSelfies();
                    }
                });

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.show();
                break;


            }

            case R.id.select_all: {
                // Only sets the flags. selectedItems is filled with every item when
                // notifyDataSetChanged rebinds rows in onBindViewHolder, which then invalidates
                // this menu.
                adapter.selectionMode = adapter.allSelected = true;
                adapter.notifyDataSetChanged();
                break;
            }

            case R.id.deselect_all: {
                // Clearing the list and the flag makes each rebind call setSelectionState(false),
                // which leaves selectionMode false because nothing is selected.
                adapter.allSelected = false;
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                break;
            }


        }


        // Every case, including those handled above, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike TrashActivity, this screen shows a banner rather than a square ad, and requests
        // it again on each resume.
        loadBannerAd();
    }
}
