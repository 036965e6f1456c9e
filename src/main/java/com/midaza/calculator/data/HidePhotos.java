/*
 * Records a hidden photo's original path and vault path, plus the media metadata taken when it was
 * hidden. PhotoMovieActivity queries every row, keeps the first row of each parentDir as that
 * folder's album entry, and passes the resulting list to AlbumAdapter. Being Serializable, a row
 * can travel in Intent extras.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one hidden photo. imageId is the generated key; id is the photo's
 * MediaStore id, and parentDir the name of the folder it came from (its album).
 */
public class HidePhotos implements Serializable {
    /**
     * Public key that ORMLite sets on insert. It stays 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    public int imageId;
    /**
     * The media store id, kept apart from imageId. setId changes only this field.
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
    @DatabaseField
    private String newPathUrl;
    @DatabaseField
    private long size;
    @DatabaseField
    private long time;
    /**
     * The folder name that PhotoMovieActivity groups photos into albums by.
     */
    @DatabaseField
    private String parentDir;

    public HidePhotos() {
    }

    /**
     * Takes no imageId, so the database key stays 0 until the DAO creates the row.
     */
    public HidePhotos(long id, int beyondGroupId, String title, String displayName, String mimeType, String oldPathUrl,
                      String newPathUrl, long size, long time, String parentDir) {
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
    }

    public long getId() {
        return id;
    }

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
}
