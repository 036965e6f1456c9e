/*
 * Shows how many trashed items sit in each of four categories and opens the matching trash screen
 * when a category row is tapped. onCreate fetches the database helper and wires the four rows to
 * onClick. onResume then places a square ad and calls refreshCounts, which queries the Trash table
 * once per category by its whichVault column. Because the counts are rebuilt on every resume, they
 * reflect restores or deletions made on the screens this one opens. Back and toolbar home both
 * route to the progress display and interstitial ad call instead of the default back behaviour.
 */
package com.midaza.calculator.trash;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.Trash;
import com.midaza.calculator.otherVault.OtherActivity;
import com.midaza.calculator.photovideomanager.PhotoMovieActivity;
import com.midaza.calculator.utils.VaultFileUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrashActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout photosLayout, videoLayout, otherLayout, intruderLayout;
    TextView videosCount, photosCount, othersCount, intruderCount;
    private final String TAG = getClass().getSimpleName();
    public DatabaseHelper databaseHelper = null;

    /**
     * Looks up the ad container and placeholder on each call, since it runs from every onResume.
     */
    private void loadSquareAd() {
        FrameLayout frameLayout = findViewById(R.id.fl_ads);
        TextView textView = findViewById(R.id.tv_placeholder);
        AdModel adModel = new AdModel(this, frameLayout, textView);
        AdsManager.showSqureCommonAd(adModel);
    }

    @Override
    public void onBackPressed() {
        VaultFileUtils.showProgress(this);

        AdsManager.showInterstitialCommonAd(this, false, true, -1
                , null);
    }

    @Override
    public void onClick(View view) {
        // Every branch adds FLAG_ACTIVITY_NO_USER_ACTION, which keeps this activity's
        // onUserLeaveHint from firing for the switch. Every branch except intruder passes a trash
        // flag of true to the target screen.
        switch (view.getId()) {

            case R.id.photosLinearLayout: {
                Intent intent = new Intent(this, PhotoMovieActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Photos and videos open the same screen, and the boolean under the
                // is_media_type_Movie key tells it which: false here and true in the video branch.
                intent.putExtra(getString(R.string.is_media_type_Movie), false);
                intent.putExtra("trash", true);
                startActivity(intent);
                break;
            }

            case R.id.videoLinearLayout: {
                Intent intent = new Intent(this, PhotoMovieActivity.class);
                intent.putExtra(getString(R.string.is_media_type_Movie), true);
                intent.putExtra("trash", true);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                break;
            }

            case R.id.intruderLinearLayout: {
                // No list or trash flag is passed, because the intruder screen runs its own query
                // for trashed intruder selfies.
                Intent intent = new Intent(this, TrashIntruderSelfieActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                break;
            }

            case R.id.otherLinearLayout: {
                try {
                    // The query runs at tap time and its result is passed whole in the intent; if
                    // it throws, the exception is printed and no screen opens.
                    List<Trash> trashOthersList = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeOther).query();
                    Intent intent = new Intent(this, OtherActivity.class);
                    // The cast assumes the query returned an ArrayList.
                    intent.putExtra("trashOthersList", (ArrayList<Trash>) trashOthersList);
                    intent.putExtra("trash", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash);

        VaultFileUtils.setupToolbar(this, getResources().getString(R.string.trash));

        databaseHelper = VaultFileUtils.getDatabaseHelper(this);

        photosLayout = findViewById(R.id.photosLinearLayout);
        videoLayout = findViewById(R.id.videoLinearLayout);
        otherLayout = findViewById(R.id.otherLinearLayout);
        intruderLayout = findViewById(R.id.intruderLinearLayout);

        videosCount = findViewById(R.id.videosCount);
        photosCount = findViewById(R.id.photosCount);
        othersCount = findViewById(R.id.othersCount);
        intruderCount = findViewById(R.id.intruderCount);

        photosLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        intruderLayout.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true here keeps the home press from also reaching the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSquareAd();
        refreshCounts();
    }

    public void refreshCounts() {
        try {
            // All four queries finish before any text is set, so a failure in any one of them
            // leaves every count as it was. The full rows are loaded only to take their sizes.
            List<Trash> photoList = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typePhoto).query();
            List<Trash> videoList = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeMovie).query();
            List<Trash> otherList = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeOther).query();
            List<Trash> intruderList = databaseHelper.getTrashDao().queryBuilder().where().eq("whichVault", VaultFileUtils.typeIntruderSelfie).query();
            // Each count is formatted into txt_count_items; for example, three video rows give
            // that string with 3.
            videosCount.setText(getString(R.string.txt_count_items, videoList.size()));
            photosCount.setText(getString(R.string.txt_count_items, photoList.size()));
            othersCount.setText(getString(R.string.txt_count_items, otherList.size()));
            intruderCount.setText(getString(R.string.txt_count_items, intruderList.size()));
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }
    }


}
