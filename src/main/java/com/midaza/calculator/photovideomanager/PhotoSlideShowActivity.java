/*
 * Plays the photos passed in by PhotosPagerActivity as a looping slideshow in one ImageView,
 * starting at the given position. A Timer thread fires after 500 ms and then every 2500 ms,
 * posting to a Handler made on the main thread so each load and fade-in runs there. Each step
 * shows the photo at currentIndex, records it in currentPosition and advances the index with
 * wraparound. Leaving by back or by a tap returns currentPosition so the pager can open on the
 * last photo shown.
 */
package com.midaza.calculator.photovideomanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoSlideShowActivity extends BaseActivity {
    public int currentIndex = 0;
    private ArrayList<HidePhotos> photos;
    ImageView imageView;
    int startPosition;

    /**
     * currentIndex is the next photo to show; this is the one last shown.
     */
    private int currentPosition;

    Timer timer;

    private void showNextImage() {

        try {
            Glide.with(PhotoSlideShowActivity.this).asBitmap().load(photos.get(currentIndex).getNewPathUrl()).into(imageView);
            currentPosition = currentIndex;
            currentIndex++;
            // With 3 photos, showing index 2 moves currentIndex to 3, which equals the size and
            // resets to 0, so the show loops.
            if (photos.size() == currentIndex) {
                currentIndex = 0;
            }

            Animation mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            imageView.startAnimation(mLoadAnimation);

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // PhotosPagerActivity moves its pager to this position when the result arrives.
        intent.putExtra(VaultFileUtils.positionKey, currentPosition);
        setResult(PhotosPagerActivity.REQUEST_CODE, intent);
        // no timer is started when no photos were passed in
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slide_show);
        getSupportActionBar().hide();
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                showNextImage();
            }
        };

        imageView = (ImageView) findViewById(R.id.img_slider);
        if (getIntent().getExtras() != null) {
            if (getIntent().getSerializableExtra(VaultFileUtils.lockImageArrayKey) != null) {
                photos = (ArrayList<HidePhotos>) getIntent().getSerializableExtra(VaultFileUtils.lockImageArrayKey);
                // The position extra is unboxed from a Serializable, so it must be present
                // whenever the photo list is, or a NullPointerException follows.
                startPosition = (int) getIntent().getSerializableExtra(VaultFileUtils.positionKey);
            }
        }

        if (startPosition > 0) {
            currentIndex = startPosition;
        }
        // Leaving before the first tick returns the photo the show started on.
        currentPosition = currentIndex;

        if (photos != null) {
            timer = new Timer(); // This will create a new Thread
            timer.scheduleAtFixedRate(new TimerTask() { // task to be scheduled

                @Override
                public void run() {
                    handler.post(update);
                }
            }, 500, 2500);
        }

        // A tap ends the show the same way back does, returning the last shown position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(VaultFileUtils.positionKey, currentPosition);
                setResult(PhotosPagerActivity.REQUEST_CODE, intent);
                if (timer != null) {
                    timer.cancel();
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Also when the screen goes without back or a tap, the timer thread stops with it.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
