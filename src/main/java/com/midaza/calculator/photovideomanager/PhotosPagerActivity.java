/*
 * Shows every hidden photo of one folder in a swipeable ViewPager and lets the user start a
 * slideshow from the current page, or unhide, rotate or share the photo on screen. onCreate reads
 * the folder from the imageFilePathKey extra, loads its HidePhotos rows into photos and opens the
 * pager at the positionKey extra. onPageSelected keeps currentPhoto and the toolbar title in step
 * with the page, and unhide, rotate and share act on currentPhoto. Leaving through back, Up or an
 * unhide returns RESULT_OK with the folder and empties the temp folder that sharing copies into,
 * and destroying the activity starts a backup through BackupFilesIntentService.
 */
package com.midaza.calculator.photovideomanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.midaza.calculator.BaseActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.data.HidePhotos;
import com.midaza.calculator.receiver.BackupFilesIntentService;
import com.midaza.calculator.utils.VaultFileUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public class PhotosPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Used as the slideshow's request code, and PhotoSlideShowActivity also sends it back as its
     * result code.
     */
    public static int REQUEST_CODE = 101;
    /**
     * Public so ImagePagerAdapter can show it when a page is tapped.
     */
    public LinearLayout actionLayout;
    public ImageView slideShowButton;
    public ImageView unhideButton;
    public ImageView rotateButton;
    public ImageView shareButton;
    /**
     * Null until a non-empty folder loads; while null, rotate and share do nothing and unhide only
     * closes the screen.
     */
    HidePhotos currentPhoto;
    File currentFile;

    String parentDir;
    protected ViewPager viewPager;
    private ArrayList<HidePhotos> photos;
    private ImagePagerAdapter pagerAdapter;
    private DatabaseHelper databaseHelper = null;
    private Handler handler = new Handler();
    private int startPosition;

    private void updateDisplayedImage(int position) {
        Log.i(TAG, "updateDisplayedImage:==> " + position);
        // The title resource holds % for the 1-based page and $ for the total, so position 0 of 12
        // photos shows 1 and 12 in their places.
        VaultFileUtils.setupToolbar(this, getResources().getString(R.string.image_position_in_view_pager)
                .replace("%", "" + (position + 1))
                .replace("$", "" + photos.size()));

    }

    private void clearTempDirectory() {
        // Only direct children of the temp folder are deleted; share copies land there, so this
        // runs each time the screen is left.
        File customDir = new File(Environment.getExternalStorageDirectory() + "/.CalculatorVaults/.temp");
        if (customDir.isDirectory()) {
            String[] children = customDir.list();
            if (children.length > 0) {
                for (int i = 0; i < children.length; i++) {
                    new File(customDir, children[i]).delete();
                }
            }
        }
    }

    /**
     * Stores the rows in photos and returns them; on SQLException or IllegalStateException the
     * trace is printed and the previous photos value, null on the first load, is returned.
     */
    private ArrayList<HidePhotos> loadPhotosFromDir(String dir) {
        try {
            QueryBuilder<HidePhotos, Integer> queryBuilder = databaseHelper.getHidePicturesDao().queryBuilder();
            Where<HidePhotos, Integer> where = queryBuilder.where();
            where.eq("parentDir", dir);
            photos = (ArrayList<HidePhotos>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Moves the current photo back to its old path, drops it from the database and the list, then
     * closes the screen through onBackPressed whatever the outcome.
     */
    public void unhideCurrentImage() {
        if (currentPhoto != null) {
            File realFile = new File(currentPhoto.getNewPathUrl());
            // A missing vault file leaves nothing to move, so only the row and the list entry are
            // removed and the media store call is skipped.
            if (!realFile.exists()) {
                try {
                    databaseHelper.getHidePicturesDao().deleteById(currentPhoto.imageId);
                    photos.remove(currentPhoto);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                File sdFile = new File(currentPhoto.getOldPathUrl());
                // File.renameTo returns false instead of throwing, for example when the two paths
                // sit on different file systems, and that case falls through to a copy by
                // VaultFileUtils.moveFile.
                boolean isSuccess = realFile.renameTo(sdFile);
                if (isSuccess) {
                    try {
                        databaseHelper.getHidePicturesDao().deleteById(currentPhoto.imageId);
                        photos.remove(currentPhoto);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    VaultFileUtils.addPhotoToMediaStore(currentPhoto, PhotosPagerActivity.this);
                } else {
                    try {
                        VaultFileUtils.moveFile(realFile, sdFile, PhotosPagerActivity.this);
                        // The photo leaves the vault only once it stands at its old path.
                        if (sdFile.exists()) {
                            databaseHelper.getHidePicturesDao().deleteById(currentPhoto.imageId);
                            photos.remove(currentPhoto);
                            VaultFileUtils.addPhotoToMediaStore(currentPhoto, PhotosPagerActivity.this);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The adapter is notified before leaving because the photo was removed from the list it
        // reads.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The slideshow returns its last shown position; 0 is used if the extra is absent.
            int position = data.getIntExtra(VaultFileUtils.positionKey, 0);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The caller gets the folder under parentDirKey and a boolean true under the key this
        // screen read the folder from.
        data.putExtra(VaultFileUtils.imageFilePathKey, true);
        data.putExtra(VaultFileUtils.parentDirKey, parentDir);
        setResult(Activity.RESULT_OK, data);
        clearTempDirectory();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == slideShowButton) {
            Intent intent = null;
            try {
                intent = new Intent(PhotosPagerActivity.this, PhotoSlideShowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra(VaultFileUtils.lockImageArrayKey, photos);
                // The slideshow gets the whole list plus the current page, and its result moves
                // the pager back in onActivityResult.
                intent.putExtra(VaultFileUtils.positionKey, viewPager.getCurrentItem());
                startActivityForResult(intent, REQUEST_CODE);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        } else if (v == unhideButton) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.move_image_album)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Unhiding runs only after the user confirms; the negative button just
                            // dismisses the dialog.
                            unhideCurrentImage();
                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (v == rotateButton) {
            try {
                if (currentPhoto != null) {
                    // The view is found by the tag ImagePagerAdapter set, prefix plus position;
                    // rotation steps by 90 and wraps, so 270 becomes 0.
                    SubsamplingScaleImageView view = (SubsamplingScaleImageView) viewPager.findViewWithTag(ImagePagerAdapter.viewTagPrefix +
                            viewPager.getCurrentItem());
                    view.setOrientation((view.getOrientation() + 90) % 360);

                    // An update then runs on the row whose id matches the current photo; any
                    // exception from the lookup, rotation or update is printed and ignored.
                    UpdateBuilder<HidePhotos, Integer> updateBuilder = databaseHelper.getHidePicturesDao().updateBuilder();
                    updateBuilder.where().eq("id", currentPhoto.getId());
                    updateBuilder.update();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (v == shareButton) {
            if (currentPhoto != null) {
                currentFile = new File(currentPhoto.getNewPathUrl());
                if (currentFile.exists()) {
                    try {
                        // The vault file is copied into the temp folder and the copy, not the
                        // vault file, is shared.
                        File copyTo = VaultFileUtils.getOrCreateExternalDir("/.CalculatorVaults/.temp");
                        if (copyTo != null && copyTo.exists()) {
                            File destFile = VaultFileUtils.copyFile(PhotosPagerActivity.this, currentFile, copyTo);
                            if (destFile != null) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("image/*");

                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(this,
                                            this.getApplicationContext().getPackageName() + ".provider.fileprovider",
                                            destFile);
                                } else {
                                    uri = Uri.fromFile(destFile);
                                }

                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // Grants the receiving app read access to the content URI for this
                                // share.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        viewPager = (ViewPager) findViewById(R.id.images_pager);

        actionLayout = (LinearLayout) findViewById(R.id.layout_action);

        slideShowButton = (ImageView) findViewById(R.id.img_slideShow);
        unhideButton = (ImageView) findViewById(R.id.img_unhide);
        rotateButton = (ImageView) findViewById(R.id.img_rotate);
        shareButton = (ImageView) findViewById(R.id.img_share);

        slideShowButton.setOnClickListener(this);
        unhideButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        databaseHelper = VaultFileUtils.getDatabaseHelper(this);

        if (getIntent().getExtras() != null) {
            // The start page is unboxed from a Serializable, so positionKey must be present
            // whenever extras are.
            parentDir = getIntent().getStringExtra(VaultFileUtils.imageFilePathKey);
            photos = loadPhotosFromDir(parentDir);
            startPosition = (int) getIntent().getSerializableExtra(VaultFileUtils.positionKey);

            // An empty or failed load leaves the pager without an adapter and currentPhoto null.
            if (photos != null && photos.size() > 0) {
                pagerAdapter = new ImagePagerAdapter(this, photos);
                viewPager.setAdapter(pagerAdapter);
                // The start position must lie within the list, or photos.get below throws.
                viewPager.setCurrentItem(startPosition);
                updateDisplayedImage(startPosition);
                if (photos != null) {
                    // The page listener is added after the first page is set, so onPageSelected
                    // does not fire for it and currentPhoto is set here by hand.
                    currentPhoto = photos.get(startPosition);
                }
                viewPager.addOnPageChangeListener(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A backup starts each time this screen is destroyed, including after an unhide.
        BackupFilesIntentService.startBackup(PhotosPagerActivity.this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button leaves as back does: with the folder result and the temp folder cleared.
                onBackPressed();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentPhoto in step with the page is what makes unhide, rotate and share act on
        // the visible photo.
        currentPhoto = photos.get(position);
        updateDisplayedImage(position);
    }
}
