/*
 * Puts a VideoView that fills this frame, with a MediaController attached, and forwards events to
 * one optional PlayerListener: the VideoView's prepared, completion and error callbacks, and this
 * class's own source, start and pause calls. Call setSource before start, because VideoView only
 * prepares once it has a URI.
 */
package com.midaza.calculator.photovideomanager.videoPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video view with the system media controls, on android's VideoView. It reports preparing,
 * playing, pausing, completion and errors to its PlayerListener.
 */
public class VideoPlayer extends FrameLayout {
    private final VideoView videoView;
    /**
     * This may stay null. Each callback checks it at the moment it fires, so a listener set after
     * construction still gets later events.
     */
    private PlayerListener listener;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPrepared(this);
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion(this);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(this, new Exception("MediaPlayer error " + what + "/" + extra));
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setSource(Uri source) {
        if (listener != null) listener.onBuffering();
        videoView.setVideoURI(source);
    }

    public void start() {
        videoView.start();
        // This is reported right after the call, not when frames appear, because VideoView defers
        // the real start until preparation finishes.
        if (listener != null) listener.onStart();
    }

    public void pause() {
        videoView.pause();
        if (listener != null) listener.onPause(this);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }
}
