/*
 * Shows a sample of one of two fake covers, picked by the POSITION extra, with instruction text
 * for it, and lets the user choose that cover by long-pressing it. A long press on the force-close
 * button or on the fingerprint image writes the choice under pref_is_fake_cover_selected and then
 * finishes the screen. LockFakeCoverPagerActivity reads the same key to decide which page it opens
 * on.
 */
package com.midaza.calculator.applock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.utils.PrefHelper;

public class LockFakeCoverEgActivity extends BaseActivity {
    /**
     * All five view fields are looked up once in onCreate, after setContentView, and are only read
     * after that.
     */
    Button btnForceClose;
    ImageView imgFinger;
    RelativeLayout layoutDialog;
    RelativeLayout layoutFinger;
    TextView textFakeCoverText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.stop_lock_fake_cover);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        this.layoutFinger = (RelativeLayout) findViewById(R.id.layout_finger);
        this.layoutDialog = (RelativeLayout) findViewById(R.id.layout_dialog);
        this.btnForceClose = (Button) findViewById(R.id.btn_force_close);
        this.imgFinger = (ImageView) findViewById(R.id.img_finger);
        // Each findViewById result is cast directly, so each id must name a view of the cast type
        // in stop_lock_fake_cover.
        this.textFakeCoverText = (TextView) findViewById(R.id.text_fake_cover_text);
        // POSITION 0 shows the dialog cover, and so does a missing extra. Any other value shows
        // the fingerprint cover.
        if (getIntent().getIntExtra("POSITION", 0) == 0) {
            this.textFakeCoverText.setText("How to use? Long press on \"OK\" will apply cover and will open before lock screen.Let's try and apply this cover.");
            this.layoutDialog.setVisibility(View.VISIBLE);
            this.layoutFinger.setVisibility(View.GONE);
        } else {
            this.textFakeCoverText.setText("How to use? Long press on scanner will apply cover and will open before lock screen.Let's try and apply this cover.");
            this.layoutDialog.setVisibility(View.GONE);
            this.layoutFinger.setVisibility(View.VISIBLE);
        }
        // 1 = force close dialog cover, 2 = fingerprint cover
        this.btnForceClose.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new PrefHelper(LockFakeCoverEgActivity.this).putValue(R.string.pref_is_fake_cover_selected, 1).apply();
                LockFakeCoverEgActivity.this.finish();
                // Returning true consumes the long press, so the view does not also report an
                // ordinary click when the finger lifts.
                return true;
            }
        });
        this.imgFinger.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Stores 2 rather than 1. The pager subtracts one, so this selection opens it on
                // page 1, Finger Print.
                new PrefHelper(LockFakeCoverEgActivity.this).putValue(R.string.pref_is_fake_cover_selected, 2).apply();
                LockFakeCoverEgActivity.this.finish();
                return true;
            }
        });
    }
}
