/*
 * Robolectric tests that drive the photo and video vault end to end: picking from the gallery,
 * hiding, viewing in the pager, sharing, the slideshow, trash, restore and unhide. Each step is
 * checked against three things: the files on the test storage, the row counts of the vault
 * database's DAOs, and the rows in the test MediaStore. setUp calls Device.reset, so every test
 * starts with an empty database and MediaStore. Helpers hide files directly through
 * VaultFileUtils.moveEntriesToVault and open an album grid. Intents that the app starts are read
 * back from the shadows and built with open, so each test follows the same path the app sends.
 * Background tasks are waited out with await, and confirmation dialogs are answered with pressYes.
 */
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

import net.fendanex.imagepicker.model.ImageEntry;
import net.fendanex.imagepicker.ui.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVideoView;

import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoVaultTest {
    /**
     * place writes rows into these tables and rows counts them; the tests expect hiding to remove
     * a file's row and unhiding to bring it back.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Looked up after reset, so its DAOs count the rows that the app writes in this same test.
     */
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        // Must come before getDatabaseHelper: reset clears the static helper, so the call below
        // opens one over this test's files instead of reusing the last test's.
        Device.reset();
        helper = VaultFileUtils.getDatabaseHelper(ApplicationProvider.getApplicationContext());
    }

    /**
     * Builds the activity class named in the intent's component and runs setup (create, start,
     * resume), passing the intent so its extras reach the activity; an intent with no component
     * fails here with a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Gives each name a file under DCIM/Camera and a row in the video or image table, wraps it in
     * an ImageEntry holding the row id and the path, and moves them all into the vault in one
     * call.
     */
    private void hide(boolean video, String... names) throws Exception {
        ArrayList<ImageEntry> entries = new ArrayList<>();
        for (String name : names) {
            entries.add(new ImageEntry(place("DCIM/Camera/" + name, video ? VIDEOS : IMAGES), storage("DCIM/Camera/" + name).getPath(), video));
        }
        VaultFileUtils.moveEntriesToVault(entries, ApplicationProvider.getApplicationContext());
    }

    /**
     * type goes under imageFilePathKey ("photo" or "movie" in these tests); the parent folder is
     * always Camera, the only album the tests create.
     */
    private static PhotoActivity album(String type) throws Exception {
        return open(new Intent(ApplicationProvider.getApplicationContext(), PhotoActivity.class)
                .putExtra(VaultFileUtils.imageFilePathKey, type).putExtra(VaultFileUtils.parentDirKey, "Camera"));
    }

    /**
     * A long click on the thumbnail puts the grid in selection mode with this row selected.
     */
    private static void select(PhotoActivity grid, int position) {
        row(grid.recyclerView, position).findViewById(R.id.image_thumbnail).performLongClick();
        // Scrolling binds the row again; the selection stays.
        grid.recyclerView.getAdapter().notifyItemChanged(position);
        // Lays the list out again so the rebind has happened before the caller acts on the
        // selection.
        row(grid.recyclerView, position);
    }

    /**
     * Two files in the gallery go through home, the album list and the picker, and then the
     * picker's result is handed back to the album list by hand.
     */
    @Test
    public void photosPickedFromTheGalleryAreHiddenAndListedByAlbum() throws Exception {
        place("DCIM/Camera/a.jpg", IMAGES);
        place("DCIM/Camera/b.jpg", IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_photos).performClick();
        PhotoMovieActivity albums = open(shadowOf(home).getNextStartedActivity());
        albums.findViewById(R.id.album_add).performClick();
        // The request intent is kept because receiveResult below must match it to the started
        // request.
        Intent pick = shadowOf(albums).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = open(pick);
        RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        row(grid, 0).findViewById(R.id.image_thumbnail).performClick();
        row(grid, 1).findViewById(R.id.image_thumbnail).performClick();
        picker.findViewById(R.id.picker_done).performClick();
        // Delivers the picker's result intent to the album list's onActivityResult, which is what
        // moves the picked files into the vault.
        shadowOf(albums).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertFalse(storage("DCIM/Camera/a.jpg").exists());
        assertTrue(storage(".CalculatorVaults/.photos/Camera/a.jpg").exists());
        // One hidden-picture row for each picked file.
        assertEquals(2, helper.getHidePicturesDao().countOf());
        assertEquals("the gallery no longer lists them", 0, rows(IMAGES));
        RecyclerView list = albums.findViewById(R.id.album_recycler);
        // Both files came from the same Camera folder, so there is a single album tile.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.album_thumbnail).performClick();
        Intent opened = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Camera", opened.getStringExtra(VaultFileUtils.parentDirKey));
        assertEquals("photo", opened.getStringExtra(VaultFileUtils.imageFilePathKey));

        // With face-down exit on, turning the phone over in the picker opens the stored address and closes it.
        PrefHelper prefs = new PrefHelper(home);
        // The settings are written and saved before the second album list and picker are built.
        prefs.putValue(R.string.pref_is_face_down_enable, true);
        prefs.putValue(R.string.pref_face_down_type, 2);
        prefs.putValue(R.string.pref_face_down_string, "example.org");
        prefs.save();
        ShadowSensorManager sensors = shadowOf((SensorManager) home.getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is registered with the shadow sensor manager before the picker starts,
        // so the picker can find one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        PhotoMovieActivity again = open(new Intent(home, PhotoMovieActivity.class));
        again.findViewById(R.id.album_add).performClick();
        ImagePickerActivity faceDownPicker = open(shadowOf(again).getNextStartedActivityForResult().intent);
        // A z value of -9.8 puts gravity on the negative z axis, which is the phone lying screen
        // down.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 0f, -9.8f}).build());
        assertEquals(Uri.parse("http://example.org"), shadowOf(faceDownPicker).getNextStartedActivity().getData());
        assertTrue(faceDownPicker.isFinishing());
    }

    /**
     * Native graphics are needed so that compressing, decoding and drawing bitmaps produce real
     * pixels that getPixel can read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePagerShowsSharesAndUnhidesAPhotoAndStartsTheSlideshow() throws Exception {
        hide(false, "a.jpg", "b.jpg");
        // b.jpg holds a red picture.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(storage(".CalculatorVaults/.photos/Camera/b.jpg"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoActivity grid = album("photo");
        // Position 1 is b.jpg, the second file passed to hide.
        row(grid.recyclerView, 1).findViewById(R.id.image_thumbnail).performClick();
        PhotosPagerActivity pager = open(shadowOf(grid).getNextStartedActivityForResult().intent);
        assertEquals("b.jpg", pager.currentPhoto.getDisplayName());
        // Pages are tagged with viewTagPrefix plus their position, so this finds page 1.
        SubsamplingScaleImageView page = pager.findViewById(R.id.images_pager).findViewWithTag(ImagePagerAdapter.viewTagPrefix + 1);
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // The image view decodes off the main thread; each pass draws into the bitmap, and the
        // loop stops once the view reports that it is ready.
        await(() -> { page.draw(new Canvas(drawn)); return page.isReady(); });
        // The 40 by 30 picture is scaled to fit the page, so the page's centre pixel falls inside
        // it.
        assertEquals("the page is drawn with the photo's pixels", Color.RED, drawn.getPixel(page.getWidth() / 2, page.getHeight() / 2));

        pager.slideShowButton.performClick();
        Intent slideshow = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSlideShowActivity.class.getName(), slideshow.getComponent().getClassName());
        // The slideshow starts from the pager's current position, 1.
        assertEquals(1, slideshow.getIntExtra(VaultFileUtils.positionKey, -1));
        PhotoSlideShowActivity show = open(slideshow);
        show.onBackPressed();
        // Back from the slideshow returns its position under positionKey so the pager can show
        // that photo.
        assertEquals("the pager comes back to the photo shown", 1, shadowOf(show).getResultIntent().getIntExtra(VaultFileUtils.positionKey, -1));
        pager.shareButton.performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent hands over a content URI, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        pager.unhideButton.performClick();
        // Unhiding asks for confirmation first; nothing moves until yes is pressed.
        assertEquals("Move this photo back to its album in the gallery?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressYes();
        assertTrue(storage("DCIM/Camera/b.jpg").exists());
        // Only a.jpg's hidden row remains.
        assertEquals(1, helper.getHidePicturesDao().countOf());
        assertEquals("the gallery lists it again", 1, rows(IMAGES));
        // RESULT_OK tells the grid that its contents changed.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());

        // Up leaves as back does: the caller gets the folder to reload, and the shared copy goes.
        row(grid.recyclerView, 0).findViewById(R.id.image_thumbnail).performClick();
        PhotosPagerActivity again = open(shadowOf(grid).getNextStartedActivityForResult().intent);
        again.shareButton.performClick();
        // Sharing put one copy into the vault's .temp folder.
        assertEquals(1, storage(".CalculatorVaults/.temp").list().length);
        // android.R.id.home is the action bar's Up button.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertEquals("Camera", shadowOf(again).getResultIntent().getStringExtra(VaultFileUtils.parentDirKey));
        // Leaving the pager empties .temp again.
        assertEquals(0, storage(".CalculatorVaults/.temp").list().length);
    }

    @Test
    public void theGridSendsToTrashRestoresFromTrashAndUnhides() throws Exception {
        hide(false, "a.jpg", "b.jpg");
        // A hidden video is added so the test can check that the photo trash and the video trash
        // keep apart.
        hide(true, "clip.mp4");
        PhotoActivity grid = album("photo");
        select(grid, 0);
        assertEquals(View.VISIBLE, grid.selectionActionsView.getVisibility());
        // From the album grid, delete moves the file to the trash rather than deleting it.
        shadowOf(grid).clickMenuItem(R.id.delete_selected);
        pressYes();
        // The move runs in the background, and the grid finishes when it is done.
        await(() -> grid.isFinishing());
        // The trash keeps the album's folder under trash/photos.
        assertTrue(storage(".CalculatorVaults/.trash/photos/Camera/a.jpg").exists());
        // The trashed photo's hidden row is gone; b.jpg's remains.
        assertEquals(1, helper.getHidePicturesDao().countOf());
        PhotoActivity videos = album("movie");
        select(videos, 0);
        shadowOf(videos).clickMenuItem(R.id.delete_selected);
        pressYes();
        await(() -> videos.isFinishing());
        // One trash row for the photo and one for the video.
        assertEquals(2, helper.getTrashDao().countOf());

        // The photo trash and the video trash each list only their own kind from the Camera album.
        PhotoActivity[] trashes = new PhotoActivity[2];
        // i == 0 opens the photo trash and i == 1 the video trash, chosen by the
        // is_media_type_Movie extra together with the trash flag.
        for (int i = 0; i < 2; i++) {
            PhotoMovieActivity albums = open(new Intent(ApplicationProvider.getApplicationContext(), PhotoMovieActivity.class)
                    .putExtra(ApplicationProvider.getApplicationContext().getString(R.string.is_media_type_Movie), i == 1).putExtra("trash", true));
            View tile = row(albums.findViewById(R.id.album_recycler), 0);
            assertEquals("1", ((TextView) tile.findViewById(R.id.album_count)).getText().toString());
            tile.findViewById(R.id.album_thumbnail).performClick();
            trashes[i] = open(shadowOf(albums).getNextStartedActivity());
            assertEquals(1, trashes[i].recyclerView.getAdapter().getItemCount());
        }
        PhotoActivity videoTrash = trashes[1];
        select(videoTrash, 0);
        shadowOf(videoTrash).clickMenuItem(R.id.delete_selected);
        // In the trash, delete asks about deleting for good, worded for movies here.
        assertEquals("Delete these movies?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressYes();
        await(() -> videoTrash.isFinishing());
        // Only the trashed photo's row is left.
        assertEquals("the video is deleted for good", 1, helper.getTrashDao().countOf());

        PhotoActivity trash = trashes[0];
        select(trash, 0);
        // Restore moves the file back from the trash into the album.
        shadowOf(trash).clickMenuItem(R.id.restore);
        pressYes();
        await(() -> trash.isFinishing());
        assertTrue(storage(".CalculatorVaults/.photos/Camera/a.jpg").exists());
        assertEquals(0, helper.getTrashDao().countOf());

        PhotoActivity restored = album("photo");
        // Select all, then lay the list out so the rows bind with their selection before done is
        // pressed.
        shadowOf(restored).clickMenuItem(R.id.select_all);
        row(restored.recyclerView, 0);
        // With everything selected, done unhides both photos back to DCIM/Camera.
        restored.doneButton.performClick();
        pressYes();
        await(() -> restored.isFinishing());
        assertTrue(storage("DCIM/Camera/a.jpg").exists());
        assertTrue(storage("DCIM/Camera/b.jpg").exists());
        assertEquals(0, helper.getHidePicturesDao().countOf());
    }

    @Test
    public void aVideoHiddenFromTheGalleryIsPlayedFromItsVaultFile() throws Exception {
        hide(true, "clip.mp4");
        // Hiding removed the video's MediaStore row.
        assertEquals(0, rows(VIDEOS));

        PhotoActivity grid = album("movie");
        row(grid.recyclerView, 0).findViewById(R.id.image_thumbnail).performClick();
        MoviePlayerActivity player = open(shadowOf(grid).getNextStartedActivity());
        // The player's video_player container holds the VideoView as its first child.
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        // Playback reads the file inside the vault's .movies folder, not the gallery path.
        assertEquals(Uri.fromFile(storage(".CalculatorVaults/.movies/Camera/clip.mp4")).toString(), shadow.getVideoURIString());
        // Invokes the prepared callback by hand with no MediaPlayer; the player's listener then
        // starts playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
