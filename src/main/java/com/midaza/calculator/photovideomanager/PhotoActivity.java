/*
 * Shows one vault folder of hidden photos, hidden movies or trashed items in a three-column grid,
 * and carries out actions on the adapter's selection. The launching intent picks the mode and the
 * folder. The load methods query the matching database table by parentDir and hand the list to a
 * PhotoGridAdapter, whose selection lists drive the menu and every action. Delete moves vault
 * files into a trash folder with a Trash row, or erases trashed files for good; restore moves
 * trashed files back into the vault; the done button moves vault files back to their original
 * paths, asking for storage-tree access first when needed. File and database work runs in
 * AsyncTasks, and every removal from a shown list is posted to the UI thread, while a finished
 * delete or restore closes the screen.
 */
package com.midaza.calculator.photovideomanager;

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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

import net.fendanex.imagepicker.ui.SpacesItemDecoration;

/**
 * Builds on BaseActivity, which supplies the prefUtils field used here to keep the chosen
 * storage-tree URI across launches.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Confirmation text for the done button's dialog; it is set only in photo or movie mode, so it
     * stays null while the trash is shown.
     */
    private String alertMessage;
    protected RecyclerView recyclerView;
    public ImageView doneButton;
    View selectionActionsView;
    /**
     * Built with just one of the photos, movies or trash lists non-null. deleteSelected, the
     * delete message and the share action test adapter.trash and adapter.photos for null to learn
     * the current mode. It is replaced each time a folder is loaded.
     */
    private PhotoGridAdapter adapter;
    /**
     * Number of selected items the done button is about to unhide; UnhideTask counts its passes up
     * to this value and uses it as the progress dialog maximum.
     */
    private int total;
    /**
     * Set while the done button scans the selection: true when any original path lies on secondary
     * storage, which makes the permission dialog appear before the unhide.
     */
    boolean photoPermissionNeeded, moviePermissionNeeded;
    private boolean needsRefresh;
    private ProgressBar progressBar;
    /**
     * Read by DeleteRestoreTask to choose restore over delete; the delete and restore dialog
     * buttons set it just before starting the task.
     */
    boolean isRestoring = false;
    /**
     * Last lists loaded for the folder. The load methods both return and keep them;
     * restoreFilesToOriginal removes from photos and movies, and UnhideTask checks them for
     * emptiness when it ends.
     */
    private ArrayList<HidePhotos> photos;
    private ArrayList<HideMovies> movies;
    private ArrayList<Trash> trashItems;
    /**
     * Last permission dialog shown, kept so that its own OK and Cancel buttons can dismiss it.
     */
    Dialog permissionDialog;
    /**
     * vaultUri is the storage-tree URI read from preferences, null until one has been chosen;
     * pendingUri holds the URI just returned by the tree picker.
     */
    Uri vaultUri = null, pendingUri = null;
    private DatabaseHelper databaseHelper = null;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private ProgressDialog progressDialog;
    private boolean isPhotoMode = false;
    /**
     * Count of unhide passes done so far; UnhideTask resets it to 0, and the progress updates and
     * the dialog's Hide button read it.
     */
    private int progress;
    /**
     * Fixed id, so each progress notify replaces the same notification rather than adding a new
     * one.
     */
    private int notificationId = 1;
    /**
     * Runs delete or restore-from-trash off the UI thread with the inline progress bar shown. The
     * choice is made by isRestoring when the background work starts, so the flag must be set
     * before execute.
     */
    private class DeleteRestoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Folder of the last item handled, returned by the worker method; it stays null when
         * nothing was handled, and onPostExecute then skips the folder cleanup.
         */
        File targetDir = null;

        @Override
        protected Void doInBackground(Void... params) {
            if (isRestoring) {
                targetDir = restoreSelected();
            } else {
                targetDir = deleteSelected();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            // UI work is skipped when the activity is already closing. Otherwise the spinner is
            // hidden, the menu rebuilt and the screen closed through onBackPressed, which also
            // finishes the activity.
            if (!isFinishing()) {
                progressBar.setVisibility(View.GONE);
                needsRefresh = true;
                invalidateOptionsMenu();
                onBackPressed();
            }
            // These adapter resets run even when finishing. Clearing the recycled view pool makes
            // the grid bind every cell afresh instead of reusing views bound before the change.
            adapter.selectAll = false;
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            // restoreSelected leaves its selection in place during the loop, so it is cleared
            // here; deleteSelected clears its own lists.
            if (isRestoring) {
                adapter.selectedTrash.clear();
            }
            // When the folder of the last handled file is now empty, it is removed. Deleting the
            // only two photos of an album, for example, leaves its vault folder empty, so the
            // folder is deleted and the screen is closed. listFiles returns null for a path that
            // is not a readable directory, and that case is left alone.
            if (targetDir != null) {
                if (targetDir.listFiles() != null) {
                    if (targetDir.listFiles().length == 0) {
                        targetDir.delete();
                        if (!isFinishing()) {
                            onBackPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on the adapter's selection for the current mode. In trash mode it erases the trashed
     * files for good; in photo or movie mode it moves each file into the matching trash folder and
     * swaps its vault row for a Trash row. It returns the folder of the last file handled so the
     * caller can drop it once empty, and it clears the mode's selection list at the end whatever
     * happened in the loop.
     */
    private File deleteSelected() {
        File tempDir = null;
        if (adapter.trash != null) {
            // Runs only when the trash selection accounts for the whole selected count; otherwise
            // nothing is deleted, but the selection is still cleared below.
            if (adapter.selectedTrash.size() == adapter.getSelectedCount()) {
                try {
                    for (Trash trash : adapter.selectedTrash) {
                        File trashFile = new File(trash.getTrashPath());
                        // Overwritten on each pass, so the folder of the last item in the
                        // selection is the one returned.
                        tempDir = new File(trashFile.getParent());
                        if (trashFile.exists()) {
                            // The database row and the shown entry go only when the file was
                            // really deleted; a file that is missing or cannot be deleted keeps
                            // its Trash row.
                            if (trashFile.delete()) {
                                try {
                                    databaseHelper.getTrashDao().deleteById(trash.trashId);
                                    // The item is removed from adapter.trash on the UI thread,
                                    // while the loop walks adapter.selectedTrash. A ConcurrentModificationException
                                    // would end the loop early, and items handled before it stay
                                    // deleted.
                                    removeShown(adapter.trash, trash);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
            adapter.selectedTrash.clear();
        } else if (adapter.photos != null) {
            // Photo branch, taken when no trash list was loaded; it also needs the whole selection
            // to be photos before anything is moved.
            if (adapter.selectedPhotos.size() == adapter.getSelectedCount()) {
                try {
                    for (HidePhotos photo : adapter.selectedPhotos) {
                        if (photo != null) {
                            File filePath = new File(photo.getNewPathUrl());
                            tempDir = filePath.getParentFile();
                            if (filePath.exists()) {
                                // Move files to Recycle bin, delete them from DB and remove from array
                                File trashPath = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.trash/photos" + File.separator + photo.getParentDir());
                                if (trashPath != null) {
                                    if (trashPath.exists()) {
                                        // The trashed file keeps the name it had in the vault.
                                        File trashFilePath = new File(trashPath.getPath() + File.separator + filePath.getName());
                                        try {
                                            VaultFileUtils.moveFile(filePath, trashFilePath, PhotoActivity.this);
                                            // The rows change only when the moved file is found at
                                            // its trash path, so a move that fails leaves the
                                            // photo in the vault folder and in its table.
                                            if (trashFilePath.exists()) {
                                                //Add to Recycle bin
                                                Trash item = new Trash();
                                                item.setId(photo.getId());
                                                item.setBeyondGroupId(photo.getBeyondGroupId());
                                                item.setTitle(photo.getTitle());
                                                item.setDisplayName(photo.getDisplayName());
                                                item.setWhichVault(VaultFileUtils.typePhoto);
                                                item.setTrashPath(trashFilePath.getPath());
                                                item.setMimeType(photo.getMimeType());
                                                item.setOldPathUrl(photo.getOldPathUrl());
                                                item.setNewPathUrl(photo.getNewPathUrl());
                                                item.setSize(photo.getSize());
                                                item.setMoveDate((new Date().getTime()));
                                                item.setParentDir(photo.getParentDir());
                                                databaseHelper.getTrashDao().create(item);

                                                // Remove from the vault table
                                                databaseHelper.getHidePicturesDao().deleteById(photo.imageId);
                                                removeShown(adapter.photos, photo);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
            // Cleared whether or not the loop ran, so the photo selection is empty when the task
            // finishes.
            adapter.selectedPhotos.clear();
        } else {
            // Movie branch, taken when neither a trash list nor a photo list was loaded; it
            // mirrors the photo branch and also needs the whole selection to be movies.
            if (adapter.selectedMovies.size() == adapter.getSelectedCount()) {
                if (adapter.selectedMovies != null) {
                    if (adapter.selectedMovies.size() > 0) {
                        try {
                            for (HideMovies movie : adapter.selectedMovies) {
                                File filePath = new File(movie.getNewPathUrl());
                                tempDir = filePath.getParentFile();
                                if (filePath.exists()) {
                                    // Move files to Recycle bin, delete them from DB and remove from array
                                    File trashPath = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.trash/movies" + File.separator + movie.getParentDir());
                                    if (trashPath != null) {
                                        if (trashPath.exists()) {
                                            File trashFilePath = new File(trashPath.getPath() + File.separator + filePath.getName());
                                            try {
                                                VaultFileUtils.moveFile(filePath, trashFilePath, PhotoActivity.this);
                                                if (trashFilePath.exists()) {
                                                    // Add to Recycle bin
                                                    Trash item = new Trash();
                                                    item.setId(movie.getId());
                                                    item.setBeyondGroupId(movie.getBeyondGroupId());
                                                    item.setTitle(movie.getTitle());
                                                    item.setDisplayName(movie.getDisplayName());
                                                    item.setWhichVault(VaultFileUtils.typeMovie);
                                                    item.setTrashPath(trashFilePath.getPath());
                                                    item.setMimeType(movie.getMimeType());
                                                    item.setOldPathUrl(movie.getOldPathUrl());
                                                    item.setNewPathUrl(movie.getNewPathUrl());
                                                    item.setSize(movie.getSize());
                                                    item.setMoveDate((new Date().getTime()));
                                                    item.setParentDir(movie.getParentDir());
                                                    // Movie-only fields, kept so restoreSelected can
                                                    // rebuild the full HideMovies row.
                                                    item.setDuration(movie.getDuration());
                                                    item.setAlbum(movie.getAlbum());
                                                    item.setArtist(movie.getArtist());
                                                    databaseHelper.getTrashDao().create(item);

                                                    // Remove from the vault table
                                                    //noinspection ResultOfMethodCallIgnored
                                                    databaseHelper.getHideMoviesDao().deleteById(movie.videoId);
                                                    removeShown(adapter.movies, movie);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (ConcurrentModificationException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Cleared even when the size check failed, so no movie stays selected after the task.
            adapter.selectedMovies.clear();
        }
        return tempDir;
    }

    /**
     * Queries the movies table for rows whose parentDir equals the given folder. The result is
     * also stored in the movies field; on an SQL or state error it is only logged and the field
     * keeps its earlier value, which is null on a first load.
     */
    private ArrayList<HideMovies> loadMovies(String parentDir, Context context) {
        try {
            movies = (ArrayList<HideMovies>) databaseHelper
                    .getHideMoviesDao()
                    .queryBuilder()
                    .where()
                    .eq("parentDir", parentDir)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return movies;
    }

    /**
     * Same query against the photos table, stored in the photos field; an error leaves the earlier
     * list, or null on a first load.
     */
    private ArrayList<HidePhotos> loadPhotos(String parentDir, Context context) {
        try {
            photos = (ArrayList<HidePhotos>) databaseHelper
                    .getHidePicturesDao()
                    .queryBuilder()
                    .where()
                    .eq("parentDir", parentDir)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Trash rows must match both the folder and the vault type, so the photo trash and movie trash
     * of the same album are shown on separate screens.
     */
    private ArrayList<Trash> loadTrash(String parentDir, String whichVault, Context context) {
        try {
            trashItems = (ArrayList<Trash>) databaseHelper
                    .getTrashDao()
                    .queryBuilder()
                    .where()
                    .eq("parentDir", parentDir)
                    .and()
                    .eq("whichVault", whichVault)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return trashItems;
    }

    /**
     * The background tasks drop items from the lists the grid shows; the removal and the grid's
     * refresh run on the UI thread, which reads those lists.
     */
    private void removeShown(final List<?> list, final Object item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the first element equal to the item; when none matches the list is
                // unchanged, but the grid is refreshed anyway.
                list.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Moves each selected trash item back to its vault path in newPathUrl, recreating the folder
     * when needed, then rebuilds the vault row from the Trash row and deletes the Trash row. It
     * returns the trash folder of the last item so DeleteRestoreTask can remove it once empty. The
     * selection is not cleared here; onPostExecute does that when isRestoring is set.
     */
    private File restoreSelected() {
        File tempDir = null;

        if (adapter.selectedTrash.size() > 0) {
            try {
                for (Trash trash : adapter.selectedTrash) {
                    File trashPathUrl = new File(trash.getTrashPath());
                    tempDir = new File(trashPathUrl.getParent());
                    if (trashPathUrl.exists()) {
                        File restoredFile = new File(trash.getNewPathUrl());
                        File restoredDir = new File(restoredFile.getParent());
                        // mkdirs may fail; the exists check that follows then skips the item and
                        // leaves it in the trash.
                        if (!restoredDir.exists()) {
                            restoredDir.mkdirs();
                        }
                        if (restoredDir.exists()) {
                            try {
                                VaultFileUtils.moveFile(trashPathUrl, restoredFile, PhotoActivity.this);
                                // Database work happens only after the file is found back at its
                                // vault path.
                                if (restoredFile.exists()) {
                                    Dao<Trash, Integer> trashDao = databaseHelper.getTrashDao();
                                    // whichVault, set when the item was trashed, chooses which
                                    // table receives the rebuilt row; any value other than the
                                    // photo type is treated as a movie.
                                    if (trash.getWhichVault().equals(VaultFileUtils.typePhoto)) {
                                        Dao<HidePhotos, Integer> vaultDao = databaseHelper.getHidePicturesDao();
                                        // The rebuilt row takes its fields from the Trash row,
                                        // with the current time in milliseconds passed as the
                                        // timestamp argument.
                                        vaultDao.create(new HidePhotos(
                                                trash.getId(),
                                                trash.getBeyondGroupId(),
                                                trash.getTitle(),
                                                trash.getDisplayName(),
                                                trash.getMimeType(),
                                                trash.getOldPathUrl(),
                                                trash.getNewPathUrl(),
                                                trash.getSize(),
                                                (new Date().getTime()),
                                                trash.getParentDir()
                                        ));
                                        trashDao.deleteById(trash.trashId);
                                    } else {
                                        Dao<HideMovies, Integer> vaultDao = databaseHelper.getHideMoviesDao();
                                        vaultDao.create(new HideMovies(
                                                trash.getId(),
                                                trash.getBeyondGroupId(),
                                                trash.getTitle(),
                                                trash.getDisplayName(),
                                                trash.getMimeType(),
                                                trash.getOldPathUrl(),
                                                trash.getNewPathUrl(),
                                                trash.getSize(),
                                                (new Date().getTime()),
                                                trash.getParentDir(),
                                                trash.getDuration(),
                                                trash.getAlbum(),
                                                trash.getArtist()
                                        ));
                                        trashDao.deleteById(trash.trashId);
                                    }
                                    // The trashed item leaves the shown list only after both
                                    // tables have been updated.
                                    removeShown(adapter.trash, trash);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        return tempDir;
    }

    /**
     * Sets up the screen from the launching intent: the toolbar from the folder name, then the
     * mode, the data and a new adapter. The photo and movie modes also pick the done button's
     * confirmation text.
     */
    private void loadFromIntent(Intent data) {
        String parentDirPath = data.getStringExtra(VaultFileUtils.parentDirKey);
        VaultFileUtils.setupToolbar(PhotoActivity.this, parentDirPath);

        // The type extra is "photo", "movie" or anything else for the trash
        String mode = data.getStringExtra(VaultFileUtils.imageFilePathKey);
        if (mode.equals("photo")) {
            alertMessage = getResources().getString(R.string.alert_unhide_photos);
            photos = loadPhotos(parentDirPath, this);
            adapter = new PhotoGridAdapter(this, photos, null, null, recyclerView);
        } else if (mode.equals("movie")) {
            alertMessage = getResources().getString(R.string.alert_unhide_movies);
            movies = loadMovies(parentDirPath, this);
            adapter = new PhotoGridAdapter(this, null, movies, null, recyclerView);
        } else {
            // In trash mode a boolean extra keyed by the is_media_type_Movie string picks the
            // movie trash when true, and the photo trash when it is false or absent.
            trashItems = loadTrash(parentDirPath, data.getBooleanExtra(getString(R.string.is_media_type_Movie), false)
                    ? VaultFileUtils.typeMovie : VaultFileUtils.typePhoto, this);
            adapter = new PhotoGridAdapter(this, null, null, trashItems, recyclerView);
        }
        // Recycled views bound by any previous adapter are dropped before the new adapter is
        // attached.
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * If no app can handle the picker, the exception is dropped and nothing happens. The request
     * code used here is 6, which onActivityResult handles.
     */
    private void requestSdCardAccess() {
        try {
            Intent intent;
            // On KitKat and later the user is asked for a whole document tree; older versions fall
            // back to picking a single openable item.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            startActivityForResult(intent, 6);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Tells the user which storage root to pick and offers two buttons: OK closes this dialog and
     * opens the picker, Cancel closes it and shows a short error toast. The dialog is stored in
     * permissionDialog before it is shown, so both buttons can reach it.
     */
    public void showPermissionDialog(String sdcard) {
        Dialog dialog = new Dialog(PhotoActivity.this);
        dialog.setTitle(R.string.sdcard_permission);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.access_permission, null);
        dialog.setContentView(layout);
        TextView title = (TextView) layout.findViewById(R.id.description);
        title.setText("Please choose the root directory of " + sdcard + " to grant write access to operate");
        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.sd_operate_step);
        Button ok = (Button) layout.findViewById(R.id.okbtn);
        Button cancel = (Button) layout.findViewById(R.id.cancelbtn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
                requestSdCardAccess();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }

                }
                Toast.makeText(PhotoActivity.this, "Error", Toast.LENGTH_SHORT).show();

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        permissionDialog = dialog;
        dialog.show();

    }

    /**
     * Moves every selected photo, or every selected movie when no photos are selected, from its
     * vault path back to oldPathUrl, drops its table row and shown entry, and registers the file
     * with the media store. A plain rename is tried first, then moveFile. A selected item whose
     * vault file is already gone has only its row and shown entry removed, and is not added to the
     * media store.
     */
    public void restoreFilesToOriginal() {
        if (adapter.selectedPhotos.size() > 0) {
            for (HidePhotos photo : adapter.selectedPhotos) {
                File filePath = new File(photo.getNewPathUrl());
                if (filePath.exists()) {
                    File originalPath = new File(photo.getOldPathUrl());
                    // renameTo returns false when it cannot move the file, for instance across
                    // file systems; the else branch then tries moveFile instead.
                    if (filePath.renameTo(originalPath)) {
                        // Remove item from DB
                        try {
                            databaseHelper.getHidePicturesDao().deleteById(photo.imageId);
                            // Removes from the activity's photos field, the list loaded for this
                            // folder.
                            removeShown(photos, photo);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Registered with the media store even when the row delete above threw,
                        // since this call sits outside that try.
                        VaultFileUtils.addPhotoToMediaStore(photo, PhotoActivity.this);
                    } else {
                        try {
                            VaultFileUtils.moveFile(filePath, originalPath, PhotoActivity.this);
                            // The row and shown entry go only when the file is found at its
                            // original path after the move.
                            if (originalPath.exists()) {
                                // Remove item from DB
                                databaseHelper.getHidePicturesDao().deleteById(photo.imageId);
                                removeShown(photos, photo);
                                VaultFileUtils.addPhotoToMediaStore(photo, PhotoActivity.this);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Remove item from DB
                    try {
                        // The vault file is already gone, so only the row and the shown entry are
                        // dropped; nothing is added to the media store.
                        databaseHelper.getHidePicturesDao().deleteById(photo.imageId);
                        removeShown(photos, photo);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Movie path, taken only when no photos are selected; it mirrors the photo path with
            // the movies table, the movies list and the movie media-store call.
            for (HideMovies movie : adapter.selectedMovies) {
                File filePath = new File(movie.getNewPathUrl());
                if (filePath.exists()) {
                    File originalPath = new File(movie.getOldPathUrl());
                    if (filePath.renameTo(originalPath)) {
                        // Remove item from DB
                        try {
                            //noinspection ResultOfMethodCallIgnored
                            databaseHelper.getHideMoviesDao().deleteById(movie.videoId);
                            removeShown(movies, movie);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        VaultFileUtils.addMovieToMediaStore(movie, PhotoActivity.this);
                    } else {
                        try {
                            VaultFileUtils.moveFile(filePath, originalPath, PhotoActivity.this);
                            if (originalPath.exists()) {
                                // Remove item from DB
                                //noinspection ResultOfMethodCallIgnored
                                databaseHelper.getHideMoviesDao().deleteById(movie.videoId);
                                removeShown(movies, movie);
                                VaultFileUtils.addMovieToMediaStore(movie, PhotoActivity.this);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        databaseHelper.getHideMoviesDao().deleteById(movie.videoId);
                        removeShown(movies, movie);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Handles two request codes. 1250 reloads a folder from the returned extras; 6 is the
     * storage-tree picker started by requestSdCardAccess, after which the pending unhide carries
     * on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1250 && resultCode == RESULT_OK) {
            String parentDirPath = data.getStringExtra(VaultFileUtils.parentDirKey);
            getSupportActionBar().setTitle(parentDirPath);

            // Unlike loadFromIntent, this result marks photo mode with a boolean under the same
            // key and has no trash mode; false or absent means movies.
            if (data.getBooleanExtra(VaultFileUtils.imageFilePathKey, false)) {
                alertMessage = getResources().getString(R.string.alert_unhide_photos);
                photos = loadPhotos(parentDirPath, this);
                adapter = new PhotoGridAdapter(this, photos, null, null, recyclerView);
            } else {
                alertMessage = getResources().getString(R.string.alert_unhide_movies);
                movies = loadMovies(parentDirPath, this);
                adapter = new PhotoGridAdapter(this, null, movies, null, recyclerView);
            }
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Counts the list this result loaded, photos or movies.
            if (adapter.getItemCount() == 0) {
                onBackPressed();
            }

        }

        // A result without an intent is ignored, so the unhide only carries on when the picker
        // returned data.
        if (requestCode == 6 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                pendingUri = data.getData();
                if (pendingUri != null) {
                    // commit writes the preference synchronously, so the read a few lines below
                    // sees the new URI.
                    prefUtils.putString(R.string.uri, pendingUri.toString()).commit();
                }
            }
            //checking result
            if (resultCode != Activity.RESULT_OK) {
                if (pendingUri != null) {
                    prefUtils.putString(R.string.uri, vaultUri.toString()).commit();
                }
            }
            // vaultUri is reloaded from preferences and the unhide starts whatever the result
            // code, so declining in the picker still runs UnhideTask with the last stored URI.
            vaultUri = Uri.parse(prefUtils.getStringPref(R.string.uri));
            new UnhideTask().execute();
        }
    }

    /**
     * Every back press, and every call from the tasks in this class, finishes the activity after
     * the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Wires the views, reads the stored tree URI, opens the database helper and sets up a vertical
     * three-column grid, then loads the folder named in the intent and attaches the done button's
     * unhide flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        doneButton = (ImageView) findViewById(R.id.fabdone);
        // The done button also serves as the selection actions view.
        selectionActionsView = doneButton;
        progressBar = (ProgressBar) findViewById(R.id.photoProgressBar);
        prefUtils = new PrefHelper(this);
        String storedUri = prefUtils.getStringPref(R.string.uri);
        // Without a stored URI, vaultUri stays null, and the done button then checks whether the
        // selection needs storage permission.
        if (storedUri != null) {
            vaultUri = Uri.parse(storedUri);
        }

        // Must be set before loadFromIntent, since every load method queries through this helper.
        databaseHelper = VaultFileUtils.getDatabaseHelper(this);

        doneButton.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        int spanCount = 3; // 3 columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.image_spacing);

        // GridLayoutManager extends LinearLayoutManager, so the orientation setter applies to the
        // grid.
        LinearLayoutManager lm = new GridLayoutManager(this, spanCount);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
        // Load the album passed in the intent extras
        if (getIntent().getExtras() != null) {
            loadFromIntent(getIntent());
        }
        recyclerView.scrollToPosition(0);

        // Done button restores the selected files to their original locations
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Restore photos & videos to their original positions
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PhotoActivity.this);
                alertDialog.setTitle(R.string.app_name)
                        .setMessage(alertMessage)
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Photos take precedence when both selections have items; total
                                // and isPhotoMode change only when one of the two selections is
                                // non-empty.
                                if (adapter.selectedPhotos.size() > 0) {
                                    isPhotoMode = true;
                                    total = adapter.selectedPhotos.size();
                                } else if (adapter.selectedMovies.size() > 0) {
                                    isPhotoMode = false;
                                    total = adapter.selectedMovies.size();
                                }

                                // With no stored tree URI, each selected original path is checked,
                                // and one on secondary storage brings up the permission dialog;
                                // the unhide then starts from onActivityResult once the picker
                                // returns. Otherwise, or when a URI is already stored, UnhideTask
                                // starts at once.
                                if (total > 0) {
                                    if (vaultUri == null) {
                                        if (adapter.selectedPhotos.size() > 0) {
                                            photoPermissionNeeded = false;
                                            for (HidePhotos photo : adapter.selectedPhotos) {
                                                if (VaultFileUtils.isOnSecondaryStorage(new File(photo.getOldPathUrl()), PhotoActivity.this)) {
                                                    photoPermissionNeeded = true;
                                                }
                                            }
                                            if (photoPermissionNeeded) {
                                                showPermissionDialog(VaultFileUtils.getSecondaryStoragePath());
                                            } else {
                                                new UnhideTask().execute();
                                            }
                                        } else if (adapter.selectedMovies.size() > 0) {
                                            moviePermissionNeeded = false;
                                            for (HideMovies movie : adapter.selectedMovies) {
                                                if (VaultFileUtils.isOnSecondaryStorage(new File(movie.getOldPathUrl()), PhotoActivity.this)) {
                                                    moviePermissionNeeded = true;
                                                }
                                            }
                                            if (moviePermissionNeeded) {
                                                showPermissionDialog(VaultFileUtils.getSecondaryStoragePath());
                                            } else {
                                                new UnhideTask().execute();
                                            }
                                        }
                                    } else {
                                        new UnhideTask().execute();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saying No leaves select mode and clears the check-all flag and the selection.
                                adapter.allChecked = false;
                                adapter.selectMode = false;
                                adapter.selectedPhotos.clear();
                                adapter.selectedMovies.clear();
                                recyclerView.getRecycledViewPool().clear();
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }).show();
                // These lines run as soon as the dialog is shown, before the user has answered.
                adapter.selectAll = false;
                needsRefresh = true;
                invalidateOptionsMenu();
            }
        });


    }

    /**
     * Only id 0 is built: the notification setup and a horizontal progress dialog for the unhide.
     * Activity-managed dialogs call this only for the first showDialog(0), so the notification
     * fields and the photo-or-video message chosen here are kept and reused on later runs.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                final Intent intent = new Intent(this, MainActivity.class);
                PendingIntent pendingIntent;
                // Android 11 and later get an immutable PendingIntent; earlier versions update any
                // existing matching one with this intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // On Android 8 and later a notification needs a channel, so the channel is
                // registered and set on the builder before any notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder = new NotificationCompat.Builder(this, "primary_notification_channel");
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

                    NotificationChannel notificationChannel = new NotificationChannel("primary_notification_channel", "Calculator Vault", NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationBuilder.setChannelId("primary_notification_channel");

                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                }
                progressDialog = new ProgressDialog(this);
                if (isPhotoMode) {
                    progressDialog.setMessage(getString(R.string.unhide_photo));
                } else {
                    progressDialog.setMessage(getString(R.string.unhide_video));
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar_horizontal));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                // Cancel only dismisses the dialog; UnhideTask keeps running in the background.
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });
                // Hide hides the dialog and moves the progress into a notification, shown as
                // indeterminate until the next progress update switches it to a determinate bar.
                progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.hide), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.hide();
                        if (isPhotoMode) {
                            notificationBuilder.setContentText(getString(R.string.unhide_photo_progress));
                        } else {
                            notificationBuilder.setContentText(getString(R.string.unhide_video_progress));
                        }
                        notificationBuilder.setProgress(100, progress, true);
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                });
                progressDialog.show();
                return progressDialog;

            default:
        }
        return null;
    }

    /**
     * Unhides the selection prepared by the done button, counting passes from 0 up to total. total
     * must be set first, and onPreExecute relies on progressDialog existing, which showDialog(0)
     * ensures when total is above 0.
     */
    public class UnhideTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (total > 0) {
                // Each pass raises progress, publishes it and calls restoreFilesToOriginal, which
                // walks the whole selection. With total 3 the first pass moves all three files;
                // the next two passes find the vault files gone and only repeat the row and list
                // removals, while the bar steps through 1/3, 2/3 and 3/3.
                while (progress < total) {
                    try {
                        progress++;
                        publishProgress(progress);
                        restoreFilesToOriginal();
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
            if (PhotoActivity.this != null) {
                if (!PhotoActivity.this.isFinishing()) {
                    // Clears both selections, so the done button's next use starts empty.
                    if (adapter != null) {
                        recyclerView.getRecycledViewPool().clear();
                    }
                    if (adapter != null) {
                        adapter.selectedPhotos.clear();
                        adapter.selectedMovies.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Closes the screen when the loaded photo or movie list is now empty. The
                    // removals were posted to the UI thread before this callback was, so they have
                    // already been applied.
                    if ((photos != null && photos.size() == 0) || (movies != null && movies.size() == 0)) {
                        if (!isFinishing()) {
                            onBackPressed();
                        }
                    }
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }
            // Runs even when the activity is finishing, as do the menu refresh after it.
            if (adapter != null){
                adapter.selectAll = false;
            }
            needsRefresh = true;
            invalidateOptionsMenu();
        }

        /**
         * Mirrors progress in the dialog and, once onCreateDialog has set up the notification
         * manager, in a determinate notification whose info text reads like 2/5. When progress
         * reaches total the text switches to the completed message, and setProgress(0, 0, false)
         * removes the bar.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (total > 0) {
                PhotoActivity.this.progressDialog.setProgress(progress);
                if (notificationManager != null) {
                    notificationBuilder.setProgress(total, progress, false);
                    // values[0] is the progress value at the time it was published, so with total
                    // 5 the third update shows 3/5.
                    notificationBuilder.setContentInfo(values[0] + "/" + total);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    if (progress == total) {
                        if (isPhotoMode) {
                            notificationBuilder.setContentText(getString(R.string.unhide_photos_completed));
                            notificationBuilder.setProgress(0, 0, false);
                        } else {
                            notificationBuilder.setContentText(getString(R.string.unhide_movies_completed));
                            notificationBuilder.setProgress(0, 0, false);
                        }
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progress is reset before the dialog is shown, so a second run starts from 0 again.
            progress = 0;
            if (total > 0) {
                showDialog(0);
            }
            // setMax runs even when total is 0, so it relies on a progress dialog created by an
            // earlier showDialog(0).
            PhotoActivity.this.progressDialog.setMax(total);
        }
    }

    /**
     * Shows actions by selection. With items selected, trash mode offers restore and photo or
     * movie mode offers share, while delete and deselect-all are always offered. With nothing
     * selected, or before an adapter exists, only select-all is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vault_menu, menu);
        // Show or hide the menu items depending on the current selection
        MenuItem doRestore = menu.findItem(R.id.restore);
        MenuItem doDelete = menu.findItem(R.id.delete_selected);
        MenuItem selectAllMenuItem = menu.findItem(R.id.select_all);
        MenuItem deselectAllMenuItem = menu.findItem(R.id.deselect_all);
        MenuItem shareSelected = menu.findItem(R.id.selected_share);
        if (adapter != null && adapter.getSelectedCount() > 0) {
            if (adapter.selectedTrash.size() > 0) {
                shareSelected.setVisible(false);
                doRestore.setVisible(true);
            } else {
                shareSelected.setVisible(true);
                doRestore.setVisible(false);
            }
            deselectAllMenuItem.setVisible(true);
            doDelete.setVisible(true);
            // Compares the grid size with the selected count; for example 12 items with 12
            // selected hides select-all.
            if (adapter.getItemCount() == adapter.getSelectedCount()) {
                selectAllMenuItem.setVisible(false);
            } else {
                selectAllMenuItem.setVisible(true);
            }
        } else {
            doRestore.setVisible(false);
            doDelete.setVisible(false);
            selectAllMenuItem.setVisible(true);
            deselectAllMenuItem.setVisible(false);
            shareSelected.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the backup service before the activity is torn down, so each exit from this screen
     * triggers a backup.
     */
    @Override
    protected void onDestroy() {
        BackupFilesIntentService.startBackup(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Back button clicked
                finish();
                break;
            }
            // The message depends on mode. In trash mode it reads the first selected item's vault
            // type, which needs at least one trash item selected; otherwise it picks the photo or
            // video delete text.
            case R.id.delete_selected: {
                String deleteAlert;
                if (adapter.trash != null) {
                    String trashDeleteMedia = getString(R.string.trash_delete_media);
                    // Appends photos? or movies? to the trash delete string.
                    deleteAlert = adapter.selectedTrash.get(0).getWhichVault().equals(VaultFileUtils.typePhoto)
                            ? trashDeleteMedia + "photos?" : trashDeleteMedia + "movies?";
                } else {
                    deleteAlert = adapter.photos != null ? getString(R.string.delete_photo) : getString(R.string.delete_videos);
                }
                // Delete files, or move them to the trash
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(deleteAlert);
                dialog.setIcon(R.mipmap.ic_launcher);

                dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isRestoring is cleared before the task starts, since doInBackground
                        // reads it to choose delete.
                        isRestoring = false;
                        new DeleteRestoreTask().execute();
                    }
                });
                dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No cancels the whole selection in every mode and refreshes both the grid
                        // and the menu.
                        dialog.dismiss();
                        adapter.selectedTrash.clear();
                        adapter.selectedMovies.clear();
                        adapter.selectedPhotos.clear();
                        recyclerView.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                        invalidateOptionsMenu();
                    }
                });
                AlertDialog deleteDialog = dialog.create();
                deleteDialog.setTitle(R.string.app_name);
                deleteDialog.show();
                break;
            }
            case R.id.restore: {
                String restoreAlert;
                // The restore message follows the first selected item's vault type; loadTrash
                // shows only one type per screen.
                String restoreThis = adapter.selectedTrash.get(0).getWhichVault();
                if (restoreThis.equals(VaultFileUtils.typePhoto)) {
                    restoreAlert = getString(R.string.restore_photo);
                } else {
                    restoreAlert = getString(R.string.restore_videos);
                }
                // Restore files from trash
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(restoreAlert);
                dialog.setIcon(R.mipmap.ic_launcher);

                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // true makes DeleteRestoreTask call restoreSelected instead of
                        // deleteSelected.
                        isRestoring = true;
                        new DeleteRestoreTask().execute();
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.selectedTrash.clear();
                        needsRefresh = true;
                        recyclerView.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                        invalidateOptionsMenu();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.setTitle(R.string.app_name);
                alert.show();
                break;
            }
            case R.id.select_all: {

                // Select all turns on both select mode and the check-all flag. Deselect all clears
                // the check-all flag and the selection.
                adapter.selectMode = adapter.allChecked = true;
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                break;
            }
            // Leaves selectMode as it is; only the check-all flag and the three selection lists
            // are cleared.
            case R.id.deselect_all: {
                adapter.allChecked = false;
                adapter.selectedPhotos.clear();
                adapter.selectedMovies.clear();
                adapter.selectedTrash.clear();
                recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
                break;
            }
            // Shares copies, not the vault files: each selected file that exists is copied into
            // the .temp folder and sent as a content URI from the app's FileProvider on Android 7
            // and later, or as a file URI before that. Items whose copy returns null are skipped,
            // and an IOException stops the share altogether. Trash mode has no share.
            case R.id.selected_share: {
                // Share selected photos
                if (adapter.photos != null) {
                    try {
                        Intent shareIntent = new Intent();
                        // FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on
                        // this activity when the share target opens.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        ArrayList<Uri> files = new ArrayList<>();
                        for (HidePhotos photo : adapter.selectedPhotos) {
                            if (photo != null) {
                                File vaultFile = new File(photo.getNewPathUrl());
                                if (vaultFile.exists()) {
                                    File tempPath = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.temp");
                                    if (tempPath != null) {
                                        if (tempPath.exists()) {
                                            File copyTempPath = VaultFileUtils.copyFile(PhotoActivity.this, vaultFile, tempPath);

                                            // The authority is the package name plus
                                            // .provider.fileprovider, which has to match the
                                            // FileProvider declared for the app.
                                            Uri outputFileUri = copyTempPath != null ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                                    ? FileProvider
                                                    .getUriForFile(this, getApplicationContext()
                                                            .getPackageName() + ".provider.fileprovider",
                                            copyTempPath)
                                                    : Uri.fromFile(copyTempPath))
                                                    : null;
                                            if (outputFileUri != null) {
                                                files.add(outputFileUri);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        // Read permission lets the receiving app open the content URIs in the
                        // list.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(shareIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Movie sharing runs only when the whole selection is movies and at least one
                    // is selected.
                    if (adapter.selectedMovies.size() == adapter.getSelectedCount()) {
                        if (adapter.selectedMovies != null) {
                            if (adapter.selectedMovies.size() > 0) {
                                try {
                                    Intent shareIntent = new Intent();
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.setType("video/*");
                                    ArrayList<Uri> files = new ArrayList<>();
                                    for (HideMovies movie : adapter.selectedMovies) {
                                        if (movie != null) {
                                            File vaultFile = new File(movie.getNewPathUrl());
                                            if (vaultFile.exists()) {
                                                File tempPath = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.temp");
                                                if (tempPath != null) {
                                                    if (tempPath.exists()) {
                                                        File copyTempPath = VaultFileUtils.copyFile(PhotoActivity.this, vaultFile, tempPath);

                                                        Uri outputFileUri = copyTempPath != null ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                                                ? FileProvider
                                                                .getUriForFile(this, getApplicationContext()
                                                                        .getPackageName() + ".provider.fileprovider",
                                                        copyTempPath)
                                                                : Uri.fromFile(copyTempPath))
                                                                : null;
                                                        if (outputFileUri != null) {
                                                            files.add(outputFileUri);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(shareIntent);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        // Every branch falls through to the default handling, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
