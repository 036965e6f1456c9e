package com.midaza.calculator.callbacks;

/**
 * Callbacks fired when something is hidden or shown again.
 */
public interface VisibilityListener {
    void onHide();
    void onShow();
}
