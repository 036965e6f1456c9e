/*
 * Lists three fake-cover choices, Force Close, Finger Print and None, in a ViewPager with a row of
 * dot indicators, and opens on the page that matches the stored cover selection. onCreate fills
 * parallel arrays for the adapter and draws the dots for the stored page. It then adds the page
 * listener before moving the pager, and every later page selection redraws the dots. On return
 * from a started activity the adapter is notified so its pages are rebuilt. Back and the toolbar
 * up arrow both go to the interstitial ad call, and the banner ad is requested on each resume.
 */
package com.midaza.calculator.applock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.adapter.FakeCoverPagerAdapter;
import com.midaza.calculator.utils.VaultFileUtils;

public class LockFakeCoverPagerActivity extends BaseActivity {
    private LinearLayout layoutDots;
    private TextView[] dotViews;
    /**
     * Only onPageSelected does work: it passes the new page index to updateDots so the highlighted
     * dot follows swipes.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LockFakeCoverPagerActivity.this.updateDots(position);
        }
    };
    PagerAdapter pagerAdapter;
    /**
     * pageIcons, pageNumbers and pageTitles are parallel arrays, indexed by page position, and all
     * three hold three entries.
     */
    int[] pageIcons;
    String[] pageNumbers;
    String[] pageTitles;
    ViewPager viewPager;

    private void showBannerAd() {
        AdsManager.showBannerAd(new AdModel(this, (ViewGroup) findViewById(R.id.fl_ads), (TextView) findViewById(R.id.tv_placeholder)));
    }

    /**
     * Rebuilds every dot on each call, so the dot count always equals pageTitles.length. page is
     * used as a page index and as an index into both color arrays. Example: with no stored
     * selection the default 3 gives page = 2, and dot 2 gets the active color.
     */
    private void updateDots(int page) {
        this.dotViews = new TextView[this.pageTitles.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        this.layoutDots.removeAllViews();
        int dot = 0;
        while (true) {
            if (dot < this.dotViews.length) {
                this.dotViews[dot] = new TextView(this);
                this.dotViews[dot].setText(Html.fromHtml("&#8226;"));
                this.dotViews[dot].setTextSize(35.0f);
                // Every dot takes the inactive color at index page, not at its own index, so all
                // dots share one color chosen by the selected page.
                this.dotViews[dot].setTextColor(inactiveColors[page]);
                this.layoutDots.addView(this.dotViews[dot]);
                dot++;
            } else {
                if (this.dotViews.length > 0) {
                    // page must lie within dotViews and both color arrays. The stored selections 1
                    // to 3 give pages 0 to 2.
                    this.dotViews[page].setTextColor(activeColors[page]);
                    return;
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.pagerAdapter != null) {
            // Asks the pager to re-query its adapter, so its pages can reflect state changed in
            // the activity that just returned.
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called here; Back is handed only to the interstitial ad
        // call.
        AdsManager.showInterstitialCommonAd(this, false, true, -1, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lock_fake_cover_pager);
        VaultFileUtils.setupToolbar(this, getString(R.string.title_activity_mobile_fake_cover_pager));
        this.layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        this.pageNumbers = new String[]{"1", "2", "3"};
        this.pageTitles = new String[]{"Force Close", "Finger Print", "None"};
        this.pageIcons = new int[]{R.drawable.dialog, R.drawable.ic_fingerprint, R.drawable.image_none};
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.pagerAdapter = new FakeCoverPagerAdapter(this, this.pageNumbers, this.pageTitles, this.pageIcons);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Stored cover selection is 1-based, pages are 0-based
        updateDots(this.prefUtils.getIntOr(R.string.pref_is_fake_cover_selected, 3) - 1);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        // The preference is read again rather than reused. The listener is already added, so a
        // move off page 0 makes onPageSelected redraw the same dots once more. For example, the
        // default 3 gives page 2.
        this.viewPager.setCurrentItem(this.prefUtils.getIntOr(R.string.pref_is_fake_cover_selected, 3) - 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow is routed through the same path as Back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBannerAd();
    }
}
