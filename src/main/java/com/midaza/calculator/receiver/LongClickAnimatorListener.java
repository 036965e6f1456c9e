/*
 * Hides the fake cover once the slide-down animation started by LongClickHideListener ends,
 * reading the cover from that listener.
 */
package com.midaza.calculator.receiver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LongClickAnimatorListener extends AnimatorListenerAdapter {

    final LongClickHideListener longClickHideListener;

    LongClickAnimatorListener(LongClickHideListener longClickHideListener) {
        this.longClickHideListener = longClickHideListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE takes the cover out of layout after the slide, not just off to one side.
        longClickHideListener.fakeCover.setVisibility(View.GONE);
    }
}
