/*
 * Keeps the hidden-song list in step with the HideMusic table. Every change reloads all rows
 * through loadMusic, which also shows or hides the empty view. The DAO comes from a helper taken
 * in onCreate, and onDestroy releases it, so each getHelper is matched by one releaseHelper.
 * Unhiding works on a copy of the adapter's selection, then clears the selection, reloads the list
 * and starts a backup run. A RESULT_OK return from SelectMusicActivity also reloads.
 */
package com.midaza.calculator.music;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.adapter.MusicAdapter;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMusic;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The hidden songs, on MusicAdapter. The default action opens SelectMusicActivity to hide more;
 * with songs selected, the selection action unhides them: each file goes back to its first path,
 * its row is removed and the media scanner is told.
 */
public class MusicActivity extends BaseActivity {
    /**
     * Request code that marks results coming back from SelectMusicActivity. onActivityResult
     * checks it.
     */
    private static final int REQUEST_SELECT_MUSIC = 301;
    public View selectionActions;
    public View defaultActions;
    private MusicAdapter adapter;
    private Dao<HideMusic, Integer> musicDao;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        VaultFileUtils.setupToolbar(this, getString(R.string.music));
        selectionActions = findViewById(R.id.music_unhide);
        defaultActions = findViewById(R.id.music_add);
        emptyView = findViewById(R.id.music_empty);
        // Each getHelper call must be paired with a release; onDestroy does that.
        musicDao = OpenHelperManager.getHelper(this, DatabaseHelper.class).getHideMusicDao();
        defaultActions.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectMusicActivity.class), REQUEST_SELECT_MUSIC));
        selectionActions.setOnClickListener(v -> unhideSelected());
        RecyclerView recyclerView = findViewById(R.id.music_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // loadMusic uses both musicDao and emptyView, so it can only run after both are assigned
        // above.
        adapter = new MusicAdapter(this, loadMusic());
        recyclerView.setAdapter(adapter);
    }

    /**
     * On a failed query this returns the empty starting list rather than null. The adapter always
     * gets a list, and the empty view is shown.
     */
    private List<HideMusic> loadMusic() {
        List<HideMusic> music = new ArrayList<>();
        try {
            music = musicDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        emptyView.setVisibility(music.isEmpty() ? View.VISIBLE : View.GONE);
        return music;
    }

    private void unhideSelected() {
        // Loops over a copy so the adapter's selection list is not read while it may change. The
        // selection is cleared only after the loop ends.
        for (HideMusic music : new ArrayList<>(adapter.getSelectedItems())) {
            try {
                File restored = VaultFileUtils.moveFile(new File(music.getNewPathUrl()), new File(music.getOldPathUrl()), this);
                // The row is deleted only when the file is actually found at the restored path. A
                // failed move keeps the song listed in the vault.
                if (restored.exists()) {
                    musicDao.delete(music);
                    // Tells the media scanner about the restored file, so other apps see the song
                    // again.
                    MediaScannerConnection.scanFile(this, new String[]{restored.getPath()}, null, null);
                }
            } catch (IOException | SQLException e) {
                e.printStackTrace();
            }
        }
        adapter.getSelectedItems().clear();
        // Reloading from the table, rather than editing the list in memory, shows exactly which
        // deletions succeeded.
        adapter.updateMusicList(loadMusic());
        adapter.updateEmptyState();
        // A backup is started after every unhide attempt, even when no song was restored.
        BackupFilesIntentService.startBackup(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MUSIC && resultCode == RESULT_OK) {
            // A cancelled or failed pick leaves the list as it is.
            adapter.updateMusicList(loadMusic());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
    }
}
