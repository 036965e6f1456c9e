/*
 * Single callback that receives a video's new width and height whenever they change.
 */
package com.midaza.calculator.photovideomanager.videoPlayer;

/**
 * Listener for receiving information when video's size changes.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int videoWidth, int videoHeight);
}
