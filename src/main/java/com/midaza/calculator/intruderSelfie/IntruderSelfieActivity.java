package com.midaza.calculator.intruderSelfie;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.adapter.IntruderSelfieAdapter;
import com.midaza.calculator.adapter.swipe.SwipeCallback;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Lists stored intruder selfies newest first, with a checkbox that toggles the feature and touch
 * handling for dismissing rows.
 */
public class IntruderSelfieActivity extends BaseActivity {

    RecyclerView selfieList;
    TextView emptyView;
    ArrayList<IntruderSelfie> selfies;
    PrefHelper preferences;
    CheckBox intruderCheckBox;

    private DatabaseHelper databaseHelper = null;

    private void setupBannerAd() {
        AdsManager.showBannerAd(new AdModel(this, (ViewGroup) findViewById(R.id.fl_ads), (TextView) findViewById(R.id.tv_placeholder)));
    }

    /**
     * The helper is opened lazily and released in onDestroy. Each getHelper must be paired with
     * exactly one releaseHelper.
     */
    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * selfies must be non-null before this is called.
     */
    public void updateEmptyState() {
        if (selfies.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            selfieList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            selfieList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so leaving the screen depends on this ad call.
        AdsManager.showInterstitialCommonAd(this, false, true, -1, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);
        VaultFileUtils.setStatusBarColor(this, R.color.colorPrimaryDark);

        VaultFileUtils.setupToolbar(this, getString(R.string.intruder_selfie));
        preferences = new PrefHelper(this);
        intruderCheckBox = (CheckBox) findViewById(R.id.intruderselfie_check);
        intruderCheckBox.setChecked(preferences.getBoolean(R.string.pref_key_intruder_selfie, false));
        intruderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isPressed filters out changes that did not come from a press, so only user taps
                // are saved.
                if (compoundButton.isPressed()) {
                    preferences.putValue(R.string.pref_key_intruder_selfie, isChecked);
                    preferences.save();
                }
            }
        });

        selfieList = (RecyclerView) findViewById(R.id.intruderSelfie_recyclerView);
        emptyView = (TextView) findViewById(R.id.intruderSelfie_empty);

        selfieList.setHasFixedSize(true);
        selfieList.setLayoutManager(new LinearLayoutManager(this));

        try {
            // Sorted by the time column in descending order, newest first. The cast assumes the
            // query returns an ArrayList.
            selfies = (ArrayList<IntruderSelfie>) getDatabaseHelper()
                    .getIntruderSelfieDao()
                    .queryBuilder()
                    .orderBy("time", false)
                    .query();

            updateEmptyState();
            // With no rows, neither the adapter nor the touch helper is attached, and only the
            // empty view shows.
            if (selfies != null && selfies.size() > 0) {
                // Receives the same helper instance that onDestroy later releases.
                IntruderSelfieAdapter adapter = new IntruderSelfieAdapter(this, selfies, databaseHelper);
                selfieList.setAdapter(adapter);

                //swipe to dismiss and reordering
                SwipeCallback callback = new SwipeCallback(adapter);
                ItemTouchHelper helper = new ItemTouchHelper(callback);
                // The list uses a LinearLayoutManager, so the non-grid branch of SwipeCallback
                // applies.
                helper.attachToRecyclerView(selfieList);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The backup starts on every destroy, before the database helper is released.
        BackupFilesIntentService.startBackup(this);
        if (databaseHelper != null) {
            // Released only if this activity acquired it, which keeps getHelper and releaseHelper
            // balanced.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow takes the same ad call path as the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume.
        setupBannerAd();
    }
}
