/*
 * Connects a VideoPlayer view to a PlayerListener that reacts to only three events. Prepared
 * starts playback, completion closes the screen, and an error shows a toast and then closes it.
 * The listener is attached before setSource, so it is in place before loading begins. onPause
 * pauses a running video, and nothing here resumes it afterwards.
 */
package com.midaza.calculator.photovideomanager;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.HideMovies;
import com.midaza.calculator.photovideomanager.videoPlayer.PlayerListener;
import com.midaza.calculator.photovideomanager.videoPlayer.VideoPlayer;

import java.io.File;

/**
 * Plays the hidden video handed as "uri" from its vault file; playback starts once it is prepared
 * and the screen closes when it ends.
 */
public class MoviePlayerActivity extends BaseActivity {
    private VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        // This is null when the extra is missing. In that case no source is set and the player
        // stays empty.
        HideMovies movie = (HideMovies) getIntent().getSerializableExtra("uri");
        player = findViewById(R.id.video_player);
        player.setListener(new PlayerListener() {
            @Override
            public void onPrepared(@NonNull VideoPlayer player) {
                // Playback starts as soon as the video is ready, with no tap needed.
                player.start();
            }

            @Override
            public void onCompletion(@NonNull VideoPlayer player) {
                finish();
            }

            @Override
            public void onError(@NonNull VideoPlayer player, @Nullable Exception e) {
                // The toast is built with the activity as its context, so it still appears after
                // finish closes the screen.
                Toast.makeText(MoviePlayerActivity.this, R.string.not_handle_file, Toast.LENGTH_SHORT).show();
                finish();
            }

            // The remaining callbacks are empty; this screen keeps no progress or buffering state.
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int position) {
            }

            @Override
            public void onPause(@NonNull VideoPlayer player) {
            }

            @Override
            public void onResume(@NonNull VideoPlayer player) {
            }

            @Override
            public void onBuffering() {
            }

            @Override
            public void onStop(@NonNull VideoPlayer player) {
            }

            @Override
            public void onSeek(@NonNull VideoPlayer player) {
            }
        });
        if (movie != null) {
            // Uri.fromFile turns the vault path into a file: Uri for the player.
            player.setSource(Uri.fromFile(new File(movie.getNewPathUrl())));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is called only while playing, so an idle or unprepared player is left alone.
        if (player.isPlaying()) {
            player.pause();
        }
    }
}
