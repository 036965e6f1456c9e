package com.midaza.calculator.callbacks;

/**
 * Callbacks for lock, unlock and changes to the locked state.
 */
public interface PinListener {
    void onLock();
    void onUnlock();
    void onSecurityChanged(boolean locked);
}
