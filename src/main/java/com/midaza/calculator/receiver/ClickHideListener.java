/*
 * On a tap, slides the fake cover down by its own height over 500 ms and shows the lock container
 * at once, so the lock appears as the cover moves away; ClickAnimatorListener hides the cover when
 * the slide ends.
 */
package com.midaza.calculator.receiver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ClickHideListener  implements View.OnClickListener {
    final LinearLayout fakeCover;
    final RelativeLayout lockContainer;

    ClickHideListener(SecureApplicationLockService secureApplicationLockService, LinearLayout fakeCover, RelativeLayout lockContainer) {
        this.fakeCover = fakeCover;
        this.lockContainer = lockContainer;

    }


    @Override
    public void onClick(View v) {
        fakeCover.animate().translationY(fakeCover.getHeight()).setDuration(500).setListener(new ClickAnimatorListener(this));
        lockContainer.setVisibility(View.VISIBLE);


    }
}
