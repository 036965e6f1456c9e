/*
 * Shows one grid cell per source folder for a single vault kind, chosen once from the intent
 * extras: trashed photos or videos, hidden videos, or hidden photos. loadAlbums runs on every
 * onResume and after each pick. It queries the matching table, keeps the first row of each
 * parentDir, and builds a fresh AlbumAdapter in which only the list for this mode is non-null.
 * Picking goes through ImagePickerActivity with the face-down preferences passed along. The
 * returned entries are moved into the vault, a backup run starts, and the grid reloads.
 */
package com.midaza.calculator.photovideomanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.VaultFileUtils;

import net.fendanex.imagepicker.model.ImageEntry;
import net.fendanex.imagepicker.ui.ImagePickerActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The albums of hidden photos, or of videos (is_media_type_Movie), one per source folder, on
 * AlbumAdapter; with "trash", the albums of trashed ones. Add picks photos or videos from the
 * gallery and moves them into the vault.
 */
public class PhotoMovieActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise a return from ImagePickerActivity.
     */
    private static final int REQUEST_PICK = 401;
    /**
     * Both are fixed in onCreate. In loadAlbums trash is checked first; in trash mode, movie then
     * chooses which whichVault value to filter on.
     */
    private boolean movie, trash;
    private RecyclerView recyclerView;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_movie);
        movie = getIntent().getBooleanExtra(getString(R.string.is_media_type_Movie), false);
        trash = getIntent().getBooleanExtra("trash", false);
        VaultFileUtils.setupToolbar(this, getString(movie ? R.string.videos : R.string.photos));
        databaseHelper = VaultFileUtils.getDatabaseHelper(this);
        recyclerView = findViewById(R.id.album_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.num_columns_albums)));
        View add = findViewById(R.id.album_add);
        // The trash view offers no way to add files, so its button is hidden.
        add.setVisibility(trash ? View.GONE : View.VISIBLE);
        // Passes the face-down settings on to the picker. An unset type goes as -1 and an unset
        // boolean as false.
        add.setOnClickListener(v -> startActivityForResult(new Intent(this, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.EXTRA_VIDEO, movie)
                .putExtra(getString(R.string.pref_is_face_down_enable), prefUtils.getBoolean(R.string.pref_is_face_down_enable, false))
                .putExtra(getString(R.string.pref_face_down_type), prefUtils.getIntOr(R.string.pref_face_down_type, -1))
                .putExtra(getString(R.string.pref_face_down_string), prefUtils.getStringPref(R.string.pref_face_down_string)), REQUEST_PICK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the grid reflect changes to the tables made while
        // another screen was in front.
        loadAlbums();
    }

    /** One row per folder: the first of each parentDir. */
    private <T> ArrayList<T> firstOfEachAlbum(List<T> rows, List<String> parentDirs) {
        ArrayList<T> albums = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        // parentDirs must line up with rows index by index. LinkedHashSet.add returns false for a
        // folder already seen, so only the first row of each folder is kept. For example, dirs [A,
        // B, A, C] keep rows 0, 1 and 3. A null parentDir counts as a folder of its own.
        for (int i = 0; i < rows.size(); i++) {
            if (seen.add(parentDirs.get(i))) {
                albums.add(rows.get(i));
            }
        }
        return albums;
    }

    private void loadAlbums() {
        // Only the list for the current mode gets filled. The other two reach AlbumAdapter as
        // null.
        ArrayList<HidePhotos> photos = null;
        ArrayList<HideMovies> movies = null;
        ArrayList<Trash> trashes = null;
        // Holds one folder name per row, repeats included. If it is still empty after the query,
        // the table had no matching rows.
        List<String> dirs = new ArrayList<>();
        try {
            if (trash) {
                // Trash rows for both kinds share one table. The whichVault column separates video
                // rows from photo rows.
                List<Trash> rows = databaseHelper.getTrashDao().queryForEq("whichVault", movie ? VaultFileUtils.typeMovie : VaultFileUtils.typePhoto);
                for (Trash row : rows) dirs.add(row.getParentDir());
                trashes = firstOfEachAlbum(rows, dirs);
            } else if (movie) {
                List<HideMovies> rows = databaseHelper.getHideMoviesDao().queryForAll();
                for (HideMovies row : rows) dirs.add(row.getParentDir());
                movies = firstOfEachAlbum(rows, dirs);
            } else {
                List<HidePhotos> rows = databaseHelper.getHidePicturesDao().queryForAll();
                for (HidePhotos row : rows) dirs.add(row.getParentDir());
                photos = firstOfEachAlbum(rows, dirs);
            }
        } catch (SQLException e) {
            // A failed query leaves every list null and dirs empty, so the empty view is shown.
            e.printStackTrace();
        }
        // Empty means no row at all matched, not merely no distinct folders.
        findViewById(R.id.album_empty).setVisibility(dirs.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on every load instead of the old one being updated.
        recyclerView.setAdapter(new AlbumAdapter(this, photos, movies, trashes, recyclerView, databaseHelper));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data returns here without moving anything.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<ImageEntry> entries = (ArrayList<ImageEntry>) data.getSerializableExtra(ImagePickerActivity.EXTRA_ENTRIES);
            VaultFileUtils.moveEntriesToVault(entries, this);
            // A backup starts right after the files are moved into the vault.
            BackupFilesIntentService.startBackup(this);
            // Reloads right away so the new albums appear at once.
            loadAlbums();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
