/*
 * Callback contract a VideoPlayer uses to report playback events to a listener; most callbacks
 * receive the player itself, while onStart, onProgress and onBuffering carry no player reference.
 */
package com.midaza.calculator.photovideomanager.videoPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Listener for various events fired by the {@link VideoPlayer}.
 */
public interface PlayerListener {

    void onStart();

    void onProgress(int position);

    void onPrepared(@NonNull VideoPlayer player);

    void onCompletion(@NonNull VideoPlayer player);

    void onPause(@NonNull VideoPlayer player);

    void onResume(@NonNull VideoPlayer player);

    void onError(@NonNull VideoPlayer player, @Nullable Exception e);

    void onBuffering();

    void onStop(@NonNull VideoPlayer player);

    void onSeek(@NonNull VideoPlayer player);
}
