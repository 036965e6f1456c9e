package com.midaza.calculator.intruderSelfie;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.adapter.IntruderSelfiePagerAdapter;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.IntruderSelfie;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Pages through intruder selfies one at a time, opening at the position passed in the intent.
 */
public class IntruderSelfieDetailActivity extends BaseActivity {

    ViewPager viewPager;
    ArrayList<IntruderSelfie> selfies = new ArrayList<>();
    private DatabaseHelper databaseHelper = null;

    private DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie_detail);
        VaultFileUtils.setupToolbar(this, getString(R.string.intruder_selfie));

        int position = 0;
        if (getIntent() != null) {
            // The position indexes the same newest-first order used by the list screen, so both
            // queries must sort the same way.
            position = getIntent().getIntExtra(VaultFileUtils.positionKey, 0);
        }

        viewPager = (ViewPager) findViewById(R.id.intruderSelfie_viewPager);

        try {
            selfies = (ArrayList<IntruderSelfie>) getDatabaseHelper().getIntruderSelfieDao()
                    .queryBuilder()
                    .orderBy("time", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        IntruderSelfiePagerAdapter adapter = new IntruderSelfiePagerAdapter(this, selfies);
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to the available pages.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        // Released only if this activity acquired it, which keeps getHelper and releaseHelper
        // balanced.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();
    }
}
