/*
 * Lists every promoted app in a vertical RecyclerView, shuffled each time the screen is created,
 * and shows a common interstitial when the user goes back. When a network is available, it
 * preloads that interstitial at start, using the unit id stored in preferences under
 * Const.PREF_ADMOB_INTERSTITIAL.
 */
package com.midaza.calculator.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.MyApp;
import com.midaza.calculator.R;
import com.midaza.calculator.SplashActivity;
import com.midaza.calculator.utils.VaultFileUtils;

import java.util.Collections;

public class AdsListActivity extends BaseActivity {

    RecyclerView adRecyclerView;
    AdListAdapter adListAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the super call, so the activity is already finishing when the interstitial is
        // requested.
        AdsManager.showInterstitialCommonAd(AdsListActivity.this, false, false, -1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_list);

        VaultFileUtils.setupToolbar(this, getString(R.string.more_apps));

        // Preloading is skipped offline, so the interstitial shown on back may have nothing
        // loaded.
        if (VaultFileUtils.isNetworkAvailable(this)){
            AdsManager.preLoadAdmobInterstitial(this, MyApp.getPrefString(Const.PREF_ADMOB_INTERSTITIAL),Const.KEY_GA_I_COMMON);
        }

        Log.e("TAG", "onCrdgdfgheate: " + SplashActivity.moreApps.size()
                + "====" + SplashActivity.moreAppListMax);

        adRecyclerView = findViewById(R.id.adRecyclerViewL) ;
        // Shuffles the shared static SplashActivity.moreApps list in place, so every other reader
        // of that list also sees the new order.
        Collections.shuffle(SplashActivity.moreApps);
        // Tells RecyclerView that item changes never change its own size, so it can skip a full
        // relayout when items change.
        adRecyclerView.setHasFixedSize(true);
        adRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adListAdapter = new AdListAdapter(AdsListActivity.this, SplashActivity.moreApps);
        adRecyclerView.setAdapter(adListAdapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow is routed through onBackPressed, so it also triggers the
                // interstitial.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
