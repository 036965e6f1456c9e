/*
 * Drives one MediaPlayer at a time over a list of HideMusic rows. play(index) wraps the index into
 * range, releases the previous player, builds a new one on the song's vault path and starts it
 * after a blocking prepare. The completion listener and the next and previous buttons all go
 * through play, so position always names the song whose title is shown. togglePlay only pauses or
 * resumes the current player, and onDestroy frees it through release.
 */
package com.midaza.calculator.music;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.HideMusic;
import com.midaza.calculator.utils.VaultFileUtils;

import java.io.IOException;
import java.util.List;

/**
 * Plays the hidden song at "position" of the list handed as "path", from its vault file: play and
 * pause, next and previous; a finished song goes on to the next.
 */
public class MusicPlayerActivity extends BaseActivity {
    /**
     * This is null when the "path" extra is missing. play then returns at once and nothing plays.
     */
    private List<HideMusic> songs;
    private int position;
    private MediaPlayer player;
    private TextView titleView;
    private Button playPauseButton;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        VaultFileUtils.setupToolbar(this, getString(R.string.music));
        titleView = findViewById(R.id.player_title);
        playPauseButton = findViewById(R.id.player_play_pause);
        songs = (List<HideMusic>) getIntent().getSerializableExtra("path");
        // Falls back to the first song when no position was passed.
        position = getIntent().getIntExtra(VaultFileUtils.positionKey, 0);
        playPauseButton.setOnClickListener(v -> togglePlay());
        findViewById(R.id.player_next).setOnClickListener(v -> play(position + 1));
        findViewById(R.id.player_previous).setOnClickListener(v -> play(position - 1));
        play(position);
    }

    private void play(int index) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // Wraps around both ends of the list. With 3 songs, index -1 gives (−1+3)%3 = 2, the last
        // song, and index 3 gives 6%3 = 0, the first.
        position = (index + songs.size()) % songs.size();
        HideMusic song = songs.get(position);
        titleView.setText(song.getTitle());
        // The old player is freed before the new one is made, so two songs never sound at once.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(song.getNewPathUrl());
            // Every finished song moves on to the next, and the wrap takes the last song back to
            // the first, so playback loops through the list.
            player.setOnCompletionListener(mp -> play(position + 1));
            // prepare is synchronous: it blocks until the file is ready, and only then does start
            // run.
            player.prepare();
            player.start();
            playPauseButton.setText(R.string.pause);
        } catch (IOException e) {
            // A file that cannot be read is only logged. The title already shows the new song, and
            // the button keeps its earlier text.
            e.printStackTrace();
        }
    }

    private void togglePlay() {
        // player stays null only when play returned early because the list was null or empty. In
        // that case the button does nothing.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playPauseButton.setText(R.string.play);
        } else {
            player.start();
            playPauseButton.setText(R.string.pause);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            // Clearing the field lets release be called again, from play and from onDestroy,
            // without touching a freed player.
            player = null;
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
        release();
    }
}
