/*
 * Links a song's original location with its vault copy. MusicActivity lists these rows; to unhide
 * a song it moves the file from newPathUrl back to oldPathUrl and then deletes the row.
 * MusicPlayerActivity plays newPathUrl from a Serializable list of these rows. All stored fields
 * are set in the constructor and only read afterwards.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one hidden song. musicId is the generated key; id is the song's
 * MediaStore id. selected is screen state only and is not stored.
 */
public class HideMusic implements Serializable {
    /**
     * Assigned on insert. MusicActivity deletes rows through the DAO, which locates them by this
     * key, so only queried rows can be deleted that way.
     */
    @DatabaseField(generatedId = true)
    private int musicId;
    @DatabaseField
    private long id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String displayName;
    /**
     * The path MusicActivity moves the file back to when the song is unhidden.
     */
    @DatabaseField
    private String oldPathUrl;
    /**
     * The vault path. The player streams from it, and unhiding moves the file away from it.
     */
    @DatabaseField
    private String newPathUrl;
    @DatabaseField
    private long size;
    @DatabaseField
    private long time;
    @DatabaseField
    private String parentDir;
    @DatabaseField
    private long duration;
    @DatabaseField
    private String album;
    @DatabaseField
    private String artist;
    private boolean selected;

    public HideMusic() {
    }

    /**
     * There is no musicId parameter, so the key stays 0 until the DAO creates the row.
     */
    public HideMusic(long id, String title, String displayName, String oldPathUrl, String newPathUrl, long size,
                     long time, String parentDir, long duration, String album, String artist) {
        this.id = id;
        this.title = title;
        this.displayName = displayName;
        this.oldPathUrl = oldPathUrl;
        this.newPathUrl = newPathUrl;
        this.size = size;
        this.time = time;
        this.parentDir = parentDir;
        this.duration = duration;
        this.album = album;
        this.artist = artist;
    }

    public int getMusicId() {
        return musicId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOldPathUrl() {
        return oldPathUrl;
    }

    public String getNewPathUrl() {
        return newPathUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
