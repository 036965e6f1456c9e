package com.midaza.calculator.photovideomanager;

import static com.midaza.calculator.testing.Device.await;
import static com.midaza.calculator.testing.Device.place;
import static com.midaza.calculator.testing.Device.pressYes;
import static com.midaza.calculator.testing.Device.row;
import static com.midaza.calculator.testing.Device.rows;
import static com.midaza.calculator.testing.Device.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.VaultFileUtils;

import net.fendanex.imagepicker.model.ImageEntry;
import net.fendanex.imagepicker.ui.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoVaultTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        Device.reset();
        helper = VaultFileUtils.getDatabaseHelper(ApplicationProvider.getApplicationContext());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private void hidePhotos(String... names) throws Exception {
        ArrayList<ImageEntry> entries = new ArrayList<>();
        for (String name : names) {
            entries.add(new ImageEntry(place("DCIM/Camera/" + name, IMAGES), storage("DCIM/Camera/" + name).getPath(), false));
        }
        VaultFileUtils.moveEntriesToVault(entries, ApplicationProvider.getApplicationContext());
    }

    private static PhotoActivity album(String type) throws Exception {
        return open(new Intent(ApplicationProvider.getApplicationContext(), PhotoActivity.class)
                .putExtra(VaultFileUtils.imageFilePathKey, type).putExtra(VaultFileUtils.parentDirKey, "Camera"));
    }

    private static void select(PhotoActivity grid, int position) {
        row(grid.recyclerView, position).findViewById(R.id.image_thumbnail).performLongClick();
    }

    @Test
    public void photosPickedFromTheGalleryAreHiddenAndListedByAlbum() throws Exception {
        place("DCIM/Camera/a.jpg", IMAGES);
        place("DCIM/Camera/b.jpg", IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_photos).performClick();
        PhotoMovieActivity albums = open(shadowOf(home).getNextStartedActivity());
        albums.findViewById(R.id.album_add).performClick();
        Intent pick = shadowOf(albums).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = open(pick);
        RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        row(grid, 0).findViewById(R.id.image_thumbnail).performClick();
        row(grid, 1).findViewById(R.id.image_thumbnail).performClick();
        picker.findViewById(R.id.picker_done).performClick();
        shadowOf(albums).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertFalse(storage("DCIM/Camera/a.jpg").exists());
        assertTrue(storage(".CalculatorVaults/.photos/Camera/a.jpg").exists());
        assertEquals(2, helper.getHidePicturesDao().countOf());
        assertEquals("the gallery no longer lists them", 0, rows(IMAGES));
        RecyclerView list = albums.findViewById(R.id.album_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.album_thumbnail).performClick();
        Intent opened = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Camera", opened.getStringExtra(VaultFileUtils.parentDirKey));
        assertEquals("photo", opened.getStringExtra(VaultFileUtils.imageFilePathKey));
    }

    @Test
    public void thePagerShowsSharesAndUnhidesAPhotoAndStartsTheSlideshow() throws Exception {
        hidePhotos("a.jpg", "b.jpg");
        PhotoActivity grid = album("photo");
        row(grid.recyclerView, 1).findViewById(R.id.image_thumbnail).performClick();
        PhotosPagerActivity pager = open(shadowOf(grid).getNextStartedActivityForResult().intent);
        assertEquals("b.jpg", pager.currentPhoto.getDisplayName());

        pager.slideShowButton.performClick();
        Intent slideshow = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(1, slideshow.getIntExtra(VaultFileUtils.positionKey, -1));
        ((PhotoSlideShowActivity) open(slideshow)).onBackPressed();
        pager.shareButton.performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        pager.unhideButton.performClick();
        pressYes();
        assertTrue(storage("DCIM/Camera/b.jpg").exists());
        assertEquals(1, helper.getHidePicturesDao().countOf());
        assertEquals("the gallery lists it again", 1, rows(IMAGES));
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
    }

    @Test
    public void theGridSendsToTrashRestoresFromTrashAndUnhides() throws Exception {
        hidePhotos("a.jpg", "b.jpg");
        PhotoActivity grid = album("photo");
        select(grid, 0);
        assertEquals(View.VISIBLE, grid.selectionActionsView.getVisibility());
        shadowOf(grid).clickMenuItem(R.id.delete_selected);
        pressYes();
        await(() -> grid.isFinishing());
        assertTrue(storage(".CalculatorVaults/.trash/photos/Camera/a.jpg").exists());
        assertEquals(1, helper.getTrashDao().countOf());
        assertEquals(1, helper.getHidePicturesDao().countOf());

        PhotoActivity trash = album("trash");
        select(trash, 0);
        shadowOf(trash).clickMenuItem(R.id.restore);
        pressYes();
        await(() -> trash.isFinishing());
        assertTrue(storage(".CalculatorVaults/.photos/Camera/a.jpg").exists());
        assertEquals(0, helper.getTrashDao().countOf());

        PhotoActivity restored = album("photo");
        shadowOf(restored).clickMenuItem(R.id.select_all);
        row(restored.recyclerView, 0);
        restored.doneButton.performClick();
        pressYes();
        await(() -> restored.isFinishing());
        assertTrue(storage("DCIM/Camera/a.jpg").exists());
        assertTrue(storage("DCIM/Camera/b.jpg").exists());
        assertEquals(0, helper.getHidePicturesDao().countOf());
    }

    @Test
    public void aVideoHiddenFromTheGalleryIsPlayedFromItsVaultFile() throws Exception {
        long id = place("DCIM/Camera/clip.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        ArrayList<ImageEntry> entries = new ArrayList<>();
        entries.add(new ImageEntry(id, storage("DCIM/Camera/clip.mp4").getPath(), true));
        VaultFileUtils.moveEntriesToVault(entries, ApplicationProvider.getApplicationContext());
        assertEquals(0, rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));

        PhotoActivity grid = album("movie");
        row(grid.recyclerView, 0).findViewById(R.id.image_thumbnail).performClick();
        MoviePlayerActivity player = open(shadowOf(grid).getNextStartedActivity());
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(Uri.fromFile(storage(".CalculatorVaults/.movies/Camera/clip.mp4")).toString(), shadow.getVideoURIString());
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
