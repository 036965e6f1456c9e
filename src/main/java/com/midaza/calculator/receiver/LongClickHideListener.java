/*
 * On a long press, slides the fake cover down by its height over 500 ms and shows the lock
 * container right away; LongClickAnimatorListener hides the cover when the slide finishes.
 */
package com.midaza.calculator.receiver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class LongClickHideListener  implements View.OnLongClickListener {
    final LinearLayout fakeCover;
    final RelativeLayout lockContainer;

    LongClickHideListener(SecureApplicationLockService secureApplicationLockService, LinearLayout fakeCover, RelativeLayout lockContainer) {
         this.fakeCover = fakeCover;
        this.lockContainer = lockContainer;

    }


    @Override
    public boolean onLongClick(View v) {
        fakeCover.animate().translationY(fakeCover.getHeight()).setDuration(500).setListener(new LongClickAnimatorListener(this));
        lockContainer.setVisibility(View.VISIBLE);

        // Returning false leaves the long press unconsumed, so the framework may still deliver a
        // normal click afterwards.
        return false;
    }
}
