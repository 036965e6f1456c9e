/*
 * Lists the device's audio tracks from the MediaStore, lets the user tap rows to mark them, and
 * moves the marked files into a hidden folder on external storage. Each moved file is recorded
 * through the OrmLite HideMusic table, and its MediaStore row is deleted. onCreate loads the track
 * list once and gives the same HideMusic objects to MusicAdapter, so a tap toggles the selected
 * flag that moveSelectedFiles reads later. The add action either starts ImportMusicTask at once
 * or, when a selected file is on secondary storage and no tree URI is saved, shows a dialog that
 * opens the system folder picker. The picker result is stored in preferences before the task
 * starts, and the task ends by returning RESULT_OK and finishing the screen.
 */
package com.midaza.calculator.music;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HideMusic;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SelectMusicActivity extends BaseActivity {
    /**
     * The dialog last built by showAccessDialog; both of its buttons close it through this field.
     */
    Dialog permissionDialog = null;
    /**
     * Tree URI read from preferences under R.string.uri; null means none is saved, and only then
     * does the add action check for secondary storage.
     */
    Uri rootUri = null;
    /**
     * URI from the latest successful picker result; once set it stays set, so a later result that
     * is not OK also takes the write-back branch in onActivityResult.
     */
    Uri pendingUri = null;
    /**
     * True while the folder picker is open, so onUserLeaveHint does not mark the result cancelled
     * when the picker covers this screen.
     */
    boolean picking = false;
    boolean needsAccess = false;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MusicAdapter adapter;
    /**
     * Every track from loadSongs in title order; the adapter reads from this same list.
     */
    private List<HideMusic> musicList;
    /**
     * A second list holding the same HideMusic objects as musicList, handed to the adapter after a
     * search is submitted.
     */
    private List<HideMusic> searchSource;
    private DatabaseHelper databaseHelper;
    private SearchView searchView;
    PrefHelper prefs;
    /**
     * Matches the MediaStore row by _ID against the stored track id, so the track leaves the media
     * library; the file on disk is not touched here.
     */
    private void deleteFromMediaStore(HideMusic music) {
        getContentResolver().delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + "=?",
                new String[]{String.valueOf(music.getId())}
        );
    }

    /**
     * Takes the OrmLite helper on first use; onDestroy and onPostExecute release it and reset the
     * field, so a later call takes a fresh one.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Runs on the ImportMusicTask background thread. Each selected track whose file still exists
     * is moved, recorded and removed from the MediaStore; unselected tracks and missing files are
     * skipped.
     */
    private void moveSelectedFiles() {
        if (musicList != null && musicList.size() > 0) {
            for (HideMusic music : musicList) {
                if (music.isSelected()) {
                    File originalFile = new File(music.getOldPathUrl());
                    if (originalFile.exists()) {
                        // Example: a selected file at /storage/emulated/0/Music/Rock/song.mp3 goes
                        // to a folder named Rock under the vault's .audio directory, still named
                        // song.mp3.
                        File newFile = new File(VaultFileUtils.getOrCreateExternalDir("//.CalculatorVaults/.audio" + File.separator + originalFile.getParentFile().getName()) + File.separator + originalFile.getName());
                        Dao<HideMusic, Integer> hideMusicDao = getDatabaseHelper().getHideMusicDao();
                        // A plain rename is tried first; when it succeeds, an SQLException from
                        // create is only printed, and the MediaStore row is deleted anyway.
                        if (originalFile.renameTo(newFile)) {
                            try {
                                // The record keeps the MediaStore id, the file name as both title
                                // and display name, the old path for restoring, the new path and
                                // size, the move time and the original folder name.
                                hideMusicDao.create(new HideMusic(
                                        music.getId(),
                                        originalFile.getName(),
                                        originalFile.getName(),
                                        music.getOldPathUrl(),
                                        newFile.getPath(),
                                        newFile.length(),
                                        new Date().getTime(),
                                        originalFile.getParentFile().getName(),
                                        music.getDuration(),
                                        music.getAlbum(),
                                        music.getArtist()
                                ));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            deleteFromMediaStore(music);
                        } else {
                            // When the rename fails, VaultFileUtils.moveFile does the move with
                            // this activity as context; the record and MediaStore delete happen
                            // only if the new file exists afterwards.
                            try {
                                VaultFileUtils.moveFile(originalFile, newFile, this);
                                if (newFile.exists()) {
                                    HideMusic hideMusic = new HideMusic(
                                            music.getId(),
                                            originalFile.getName(),
                                            originalFile.getName(),
                                            music.getOldPathUrl(),
                                            newFile.getPath(),
                                            newFile.length(),
                                            new Date().getTime(),
                                            originalFile.getParentFile().getName(),
                                            music.getDuration(),
                                            music.getAlbum(),
                                            music.getArtist()
                                    );
                                    // The file has been moved, so its record is written even
                                    // when the user has left the screen.
                                    hideMusicDao.create(hideMusic);
                                    deleteFromMediaStore(music);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // The backup service is started after the loop even when nothing was selected or moved.
        BackupFilesIntentService.startBackup(this);
    }

    /**
     * Rebuilds musicList from the MediaStore and copies it into searchSource; a row whose
     * conversion throws is printed and left out.
     */
    private void loadSongs() {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.SIZE

        };
        // With null selection, arguments and sort order the query returns every audio row;
        // ordering is done below by title.
        Cursor cursor = getContentResolver().query(musicUri, projection, null, null, null);
        musicList = new ArrayList<>();

        // A null cursor leaves musicList empty, and the adapter then shows no rows.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow sits outside the try, so a missing column throws out
                    // of loadSongs instead of skipping one row.
                    int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    int albumIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                    int artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

                    try {
                        // The new path and folder name are empty because the track has not been
                        // moved yet; the time is the moment of loading.
                        HideMusic music = new HideMusic(
                                cursor.getInt(idIndex),
                                cursor.getString(titleIndex),
                                cursor.getString(nameIndex),
                                cursor.getString(pathIndex),
                                "",
                                cursor.getLong(sizeIndex),
                                new Date().getTime(),
                                "",
                                cursor.getLong(durationIndex), cursor.getString(albumIndex), cursor.getString(artistIndex));

                        musicList.add(music);
                        // The list is sorted again after each add, case-insensitively by title, so
                        // it ends in order such as "apple" before "Banana".
                        Collections.sort(musicList, new Comparator<HideMusic>() {
                            @Override
                            public int compare(HideMusic a, HideMusic b) {
                                return a.getTitle().compareToIgnoreCase(b.getTitle());
                            }
                        });
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The items are shared objects, not copies, so a selection made through either list shows
        // in both.
        searchSource = new ArrayList<>();
        searchSource.addAll(musicList);
    }

    /**
     * Sets picking before the picker starts so leaving the screen for it keeps the result unset.
     * Both intents come back to onActivityResult under request code 8.
     */
    private void openFolderPicker() {
        picking = true;
        try {
            Intent i = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            } else {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
            }
            startActivityForResult(i, 8);
        } catch (ActivityNotFoundException e) {
            // No picker came up, so leaving the screen sets the cancelled result again.
            picking = false;
        }
    }

    /**
     * Builds the dialog from the access_permission layout with the given root folder in its text.
     * OK closes it and opens the folder picker; Cancel closes it and shows a toast, so nothing is
     * imported.
     */
    public void showAccessDialog(String rootFolder) {
        Dialog dialog = new Dialog(this);
        dialog.setTitle("Write Access Required");
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.access_permission, null);
        dialog.setContentView(v);
        ((TextView) v.findViewById(R.id.description)).setText("Please choose the root directory of " + rootFolder + " to grant write access to operate");
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(R.drawable.sd_operate_step);
        Button yes = (Button) v.findViewById(R.id.okbtn);
        Button cancel = (Button) v.findViewById(R.id.cancelbtn);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                openFolderPicker();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                Toast.makeText(SelectMusicActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        // Stored before showing so the button listeners, which only use this field, close this
        // dialog.
        permissionDialog = dialog;
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8 with non-null data is handled; any other result just clears picking
        // below.
        if (requestCode == 8 && data != null) {
            if (resultCode == RESULT_OK) {
                pendingUri = data.getData();
                if (pendingUri != null) {
                    // commit writes the preference at once, so the read a few lines below sees the
                    // new URI.
                    prefs.putString(R.string.uri, pendingUri.toString()).commit();
                }
            }
            if (resultCode != RESULT_OK && pendingUri != null) {
                prefs.putString(R.string.uri, rootUri.toString()).commit();
            }
            // rootUri is reread so it matches what is now stored, whether the pick succeeded or
            // not, and the import then starts in every handled case.
            rootUri = Uri.parse(prefs.getStringPref(R.string.uri));
            new ImportMusicTask().execute();
        }
        picking = false;
    }

    /**
     * Reads the saved tree URI, sets up the list and search view. loadSongs has to run before the
     * adapter is built, because the adapter copies musicList in its constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        VaultFileUtils.setupToolbar(this, getString(R.string.title_song));
        VaultFileUtils.hideProgress();
        prefs = new PrefHelper(this);
        // A missing preference gives null, which leaves rootUri null.
        String uri = prefs.getStringPref(R.string.uri);
        rootUri = null;
        if (uri != null) {
            this.rootUri = Uri.parse(uri);
        }
        recyclerView = findViewById(R.id.songs_recycler_view);
        searchView = findViewById(R.id.search_song);
        searchView.setQueryHint(getString(R.string.title_search_view));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loadSongs();
        adapter = new MusicAdapter(this, musicList);
        recyclerView.setAdapter(adapter);
        // search_src_text and search_button are the text field and icon inside the AppCompat
        // SearchView; they are recolored white here.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setColorFilter(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchIcon.setForegroundGravity(Gravity.CENTER);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchEditText.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        }
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.onActionViewExpanded();
            }
        });
        // Filtering happens only on submit; onQueryTextChange returns false, so typing alone
        // leaves the rows as they are.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank or whitespace-only query is ignored. Otherwise the adapter filters its
                // current source by title, then gets searchSource as its source, which changes
                // later filters but not the rows now shown.
                if (!TextUtils.isEmpty(query.toString().trim())) {
                    adapter.filter(query.toString().trim());
                    adapter.setMusicList(searchSource);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.song_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the helper only if this screen took it, pairing the one getHelper call in
     * getDatabaseHelper.
     */
    @Override
    protected void onDestroy() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add_audio:
                // Storage access is checked only when no tree URI has been saved, for the songs
                // selected at this tap.
                if (this.rootUri == null) {
                    // With an empty list the add action does nothing, not even finishing the
                    // screen.
                    if (musicList != null && musicList.size() > 0) {
                        needsAccess = false;
                        for (HideMusic music : musicList) {
                            // needsAccess becomes true if any selected track's old path is on
                            // secondary storage; unselected tracks are not checked.
                            if (music.isSelected() && VaultFileUtils.isOnSecondaryStorage(new File(music.getOldPathUrl()), this)) {
                                needsAccess = true;
                            }
                        }
                        if (needsAccess) {
                            showAccessDialog(VaultFileUtils.getSecondaryStoragePath());
                        } else {
                            new ImportMusicTask().execute();
                        }
                    }

                } else {
                    new ImportMusicTask().execute();
                }
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            // Returning false leaves unknown items to the normal menu handling.
            default:
                return false;
        }
    }

    /**
     * Runs when the user moves away from the screen, such as pressing home; the result is set to
     * cancelled unless the folder picker caused the leave.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!picking) {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * Shows filteredList, while musicList is the source that filter reads from. Both hold the
     * activity's HideMusic objects, so a tap here changes what moveSelectedFiles sees.
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.SongViewHolder> {

        private final List<HideMusic> filteredList;
        private List<HideMusic> musicList;

        public MusicAdapter(Context context, List<HideMusic> songs) {
            musicList = songs;
            filteredList = new ArrayList<>();
            filteredList.addAll(musicList);

            Collections.sort(filteredList, new Comparator<HideMusic>() {
                @Override
                public int compare(HideMusic a, HideMusic b) {
                    return a.getTitle().compareToIgnoreCase(b.getTitle());
                }
            });
        }

        /**
         * Rebuilds filteredList from the current source; an empty text restores all items.
         * Matching is a case-insensitive substring, so "love" matches "Lovely Day", and items with
         * empty titles are left out.
         */
        public void filter(String text) {
            filteredList.clear();
            if (TextUtils.isEmpty(text)) {
                filteredList.addAll(musicList);
            } else {
                for (HideMusic item : musicList) {
                    if (item.getTitle().toLowerCase() != null) {
                        if (!item.getTitle().toString().isEmpty()) {
                            if (item.getTitle().toLowerCase().contains(text.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * The row background shows the selection; a click flips the flag on the item itself and
         * repaints only this row.
         */
        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            final HideMusic item = filteredList.get(position);
            holder.titleView.setText(item.getTitle());
            holder.itemView.setBackgroundColor(item.isSelected() ? getResources().getColor(R.color.color_overlay) : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.setSelected(!item.isSelected());
                    holder.itemView.setBackgroundColor(item.isSelected() ? getResources().getColor(R.color.color_overlay) : Color.TRANSPARENT);
                }
            });
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_row_list, parent, false);
            return new SongViewHolder(view);
        }

        public void setMusicList(List<HideMusic> musicList) {
            this.musicList = musicList;
            notifyDataSetChanged();
        }

        /**
         * Ids are the positions, so they change whenever filtering changes the rows.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return filteredList != null ? filteredList.size() : 0;
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public SongViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.text_view_songs);
            }
        }
    }

    /**
     * onPreExecute shows progress unless the screen is finishing, doInBackground moves the
     * selected files, and onPostExecute hides progress, refreshes the list and closes the screen.
     */
    private class ImportMusicTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            moveSelectedFiles();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            VaultFileUtils.hideProgress();
            // A non-empty list is redrawn in place; an empty one gets a new adapter built over the
            // same list.
            if (musicList != null && musicList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MusicAdapter(SelectMusicActivity.this, musicList);
                recyclerView.setAdapter(adapter);
            }
            // The result is always RESULT_OK with an empty select_music_msg extra, whatever was
            // moved.
            Intent intent = new Intent();
            intent.putExtra("select_music_msg", "");
            setResult(RESULT_OK, intent);
            finish();
            // A screen destroyed while the task ran took the helper again in the background.
            if (isDestroyed() && databaseHelper != null) {
                OpenHelperManager.releaseHelper();
                databaseHelper = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing()) {
                VaultFileUtils.showProgress(SelectMusicActivity.this);
            }
        }
    }
}
