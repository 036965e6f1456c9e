/*
 * Hides two songs through the picker, plays them from the vault and unhides one. The picker moves
 * the selected files from Music/Live into .CalculatorVaults/.audio/Live and removes their
 * MediaStore rows, and its result is handed back to the music list. ShadowMediaPlayer is primed
 * with media info for each vault path and records every player created, so play, pause and next
 * can be checked by data source. The last step selects one song, unhides it, and checks the file,
 * the hidden-music table, the media scan and the list count.
 */
package com.midaza.calculator.music;

import static com.midaza.calculator.testing.Device.await;
import static com.midaza.calculator.testing.Device.place;
import static com.midaza.calculator.testing.Device.row;
import static com.midaza.calculator.testing.Device.rows;
import static com.midaza.calculator.testing.Device.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midaza.calculator.MainActivity;
import com.midaza.calculator.R;
import com.midaza.calculator.data.DatabaseHelper;
import com.midaza.calculator.testing.Device;
import com.midaza.calculator.utils.VaultFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicVaultTest {

    /**
     * Builds the DataSource for a song's vault path. ShadowMediaPlayer matches media info and data
     * sources by this value, so it must match the path the player is given.
     */
    private static DataSource vaultSong(String name) {
        return DataSource.toDataSource(storage(".CalculatorVaults/.audio/Live/" + name).getPath());
    }

    @Test
    public void songsAreHiddenListedPlayedAndOneIsUnhidden() throws Exception {
        Device.reset();
        // Each song also gets a MediaStore audio row, which the hide step must remove.
        place("Music/Live/a.mp3", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        place("Music/Live/b.mp3", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_music).performClick();
        Intent musicIntent = shadowOf(home).getNextStartedActivity();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, musicIntent).setup().get();
        music.defaultActions.performClick();
        Intent select = shadowOf(music).getNextStartedActivityForResult().intent;
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, select).setup().get();
        RecyclerView songs = picker.findViewById(R.id.songs_recycler_view);
        row(songs, 0).performClick();
        row(songs, 1).performClick();
        shadowOf(picker).clickMenuItem(R.id.add_audio);
        // The test waits until the picker is finishing before checking the moved files.
        await(picker::isFinishing);
        assertTrue(storage(".CalculatorVaults/.audio/Live/a.mp3").exists());
        assertFalse(storage("Music/Live/b.mp3").exists());
        assertEquals("the MediaStore rows are removed", 0, rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        // Robolectric does not carry results between separately built activities, so the picker's
        // result intent is delivered to the music screen by hand.
        shadowOf(music).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView list = music.findViewById(R.id.music_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set before any playback starts, so players.get(0) and get(1) are the
        // first and second players created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (String song : new String[]{"a.mp3", "b.mp3"}) {
            // MediaInfo(1000, 0) gives each vault path a 1000 ms duration and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(vaultSong(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        row(list, 0).performClick();
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, shadowOf(music).getNextStartedActivity()).setup().get();
        assertTrue(players.get(0).isPlaying());
        assertEquals(vaultSong("a.mp3"), shadowOf(players.get(0)).getDataSource());
        player.findViewById(R.id.player_play_pause).performClick();
        assertFalse(players.get(0).isPlaying());
        // Next creates a second player rather than reusing the first, so b.mp3 is checked on
        // players.get(1).
        player.findViewById(R.id.player_next).performClick();
        assertEquals(vaultSong("b.mp3"), shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(1).isPlaying());

        row(list, 1).performLongClick();
        // Scrolling binds the row again; the selection stays.
        list.getAdapter().notifyItemChanged(1);
        row(list, 1);
        assertEquals(View.VISIBLE, music.selectionActions.getVisibility());
        // Unhiding the selected song puts b.mp3 back in Music/Live, leaves a.mp3's hidden row and
        // hands the restored path to the media scanner.
        music.selectionActions.performClick();
        assertTrue(storage("Music/Live/b.mp3").exists());
        DatabaseHelper helper = VaultFileUtils.getDatabaseHelper(music);
        assertEquals(1, helper.getHideMusicDao().countOf());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(storage("Music/Live/b.mp3").getPath()));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
