/*
 * Pairs a hidden file's original path and vault path with the name, MIME type, size, time and
 * folder recorded when it was hidden. Unlike the photo and video rows, the constructor takes no
 * media id. That id can be set afterwards through setId, the class's only setter, and no getter
 * reads it back.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one hidden file of any other kind. otherId is the generated key; id is
 * the MediaStore id given when the file is restored.
 */
public class HideOthers implements Serializable {
    /**
     * Public key that ORMLite assigns on insert. It is 0 on rows built with the constructor.
     */
    @DatabaseField(generatedId = true)
    public int otherId;
    /**
     * Stays 0 until setId is called. No getter exposes this field.
     */
    @DatabaseField
    private long id;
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
    @DatabaseField
    private String parentDir;

    public HideOthers() {
    }

    /**
     * Leaves both otherId and id at 0. The DAO fills otherId on create, and setId fills id.
     */
    public HideOthers(String title, String displayName, String mimeType, String oldPathUrl, String newPathUrl, long size,
                      long time, String parentDir) {
        this.title = title;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.oldPathUrl = oldPathUrl;
        this.newPathUrl = newPathUrl;
        this.size = size;
        this.time = time;
        this.parentDir = parentDir;
    }

    public void setId(long id) {
        this.id = id;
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
