package com.midaza.calculator.adapter.swipe;

/**
 * Lets a row restyle itself while it is active, then restore itself afterwards.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();
    void onItemClear();
}
