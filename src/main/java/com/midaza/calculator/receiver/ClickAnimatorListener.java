/*
 * Hides the fake cover once the slide-down started by ClickHideListener ends, reading the cover
 * from that listener.
 */
package com.midaza.calculator.receiver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ClickAnimatorListener extends AnimatorListenerAdapter {

    final ClickHideListener clickHideListener;

    ClickAnimatorListener(ClickHideListener clickHideListener) {
        this.clickHideListener = clickHideListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This runs only after the animation ends, so the slide stays visible.
        clickHideListener.fakeCover.setVisibility(View.GONE);
    }
}
