/*
 * Records a hidden video's original path and vault path, plus the media metadata taken when it was
 * hidden. PhotoMovieActivity groups these rows into albums by parentDir. MoviePlayerActivity
 * receives one row as a Serializable extra and plays the file at newPathUrl.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one hidden video. videoId is the generated key; id is the video's
 * MediaStore id, and parentDir the name of the folder it came from (its album).
 */
public class HideMovies implements Serializable {
    /**
     * Public key that ORMLite sets on insert. It stays 0 on a row built with the constructor until
     * that row is created.
     */
    @DatabaseField(generatedId = true)
    public int videoId;
    /**
     * A separate number from videoId: the table key and the media store id are unrelated. setId
     * changes only this one.
     */
    @DatabaseField
    private long id;
    @DatabaseField
    private int beyondGroupId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String displayName;
    @DatabaseField
    private String mimeType;
    @DatabaseField
    private String oldPathUrl;
    /**
     * The file's location inside the vault. MoviePlayerActivity plays from this path.
     */
    @DatabaseField
    private String newPathUrl;
    @DatabaseField
    private long size;
    @DatabaseField
    private long time;
    /**
     * PhotoMovieActivity treats each distinct value as one album and shows the first queried row
     * for it.
     */
    @DatabaseField
    private String parentDir;
    @DatabaseField
    private long duration;
    @DatabaseField
    private String album;
    @DatabaseField
    private String artist;

    public HideMovies() {
    }

    /**
     * Takes no videoId, so a new row has key 0 until the DAO creates it.
     */
    public HideMovies(long id, int beyondGroupId, String title, String displayName, String mimeType, String oldPathUrl,
                      String newPathUrl, long size, long time, String parentDir, long duration, String album, String artist) {
        this.id = id;
        this.beyondGroupId = beyondGroupId;
        this.title = title;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.oldPathUrl = oldPathUrl;
        this.newPathUrl = newPathUrl;
        this.size = size;
        this.time = time;
        this.parentDir = parentDir;
        this.duration = duration;
        this.album = album;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    /**
     * Replaces only the media id. The database key videoId is untouched.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getBeyondGroupId() {
        return beyondGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getOldPathUrl() {
        return oldPathUrl;
    }

    public String getNewPathUrl() {
        return newPathUrl;
    }

    public long getSize() {
        return size;
    }

    public String getParentDir() {
        return parentDir;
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
}
