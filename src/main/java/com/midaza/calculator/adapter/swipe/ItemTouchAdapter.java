package com.midaza.calculator.adapter.swipe;

/**
 * Receives drag moves and swipe dismissals from SwipeCallback, as adapter positions.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
