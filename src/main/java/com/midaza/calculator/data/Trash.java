/*
 * Describes one file moved to trash as an ORMLite table row. It records the file's trash path, its
 * old and new path URLs, the vault it came from and a group id. It also holds media details such
 * as album, artist, MIME type, size, duration and title, plus two time values. ORMLite builds rows
 * through the no-argument constructor and fills the annotated fields directly; the other two
 * constructors differ only in whether they set time. Serializable lets an instance travel in a
 * Bundle or Intent extra.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Trash implements Serializable {
    /**
     * A plain column, not the table key; neither constructor sets it, so it stays null until
     * setId.
     */
    @DatabaseField
    private Long id;
    /**
     * The table key: generatedId makes ORMLite assign it when the row is created, so it is 0 on a
     * new object until then. It has no getter or setter.
     */
    @DatabaseField(generatedId = true)
    public int trashId;
    @DatabaseField
    private Long moveDate;
    @DatabaseField
    private String trashPath;
    @DatabaseField
    private String whichVault;
    @DatabaseField
    private Integer beyondGroupId;
    @DatabaseField
    private String album;
    @DatabaseField
    private String artist;
    @DatabaseField
    private String oldPathUrl;
    @DatabaseField
    private String newPathUrl;
    @DatabaseField
    private String mimeType;
    /**
     * Boxed fields such as size and moveDate can be stored as null, while the primitive duration
     * and time read 0 when never set.
     */
    @DatabaseField
    private Long size;
    @DatabaseField
    private long duration;
    @DatabaseField
    private String title;
    @DatabaseField
    private String displayName;
    @DatabaseField
    private String parentDir;
    /**
     * Set only by the full constructor and setTime; the shorter constructor leaves it at 0.
     */
    @DatabaseField
    private long time;

    /**
     * Needed by ORMLite, which creates each object read from the table through it before filling
     * the fields.
     */
    public Trash() {
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public Integer getBeyondGroupId() {
        return beyondGroupId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns the plain id column, not the generated trashId key.
     */
    public Long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getMoveDate() {
        return moveDate;
    }

    public String getNewPathUrl() {
        return newPathUrl;
    }

    public String getOldPathUrl() {
        return oldPathUrl;
    }

    public String getParentDir() {
        return parentDir;
    }

    public Long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTrashPath() {
        return trashPath;
    }

    public String getWhichVault() {
        return whichVault;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBeyondGroupId(Integer beyondGroupId) {
        this.beyondGroupId = beyondGroupId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMoveDate(Long moveDate) {
        this.moveDate = moveDate;
    }

    public void setNewPathUrl(String newPathUrl) {
        this.newPathUrl = newPathUrl;
    }

    public void setOldPathUrl(String oldPathUrl) {
        this.oldPathUrl = oldPathUrl;
    }

    public void setParentDir(String parentDir) {
        this.parentDir = parentDir;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrashPath(String trashPath) {
        this.trashPath = trashPath;
    }

    public void setWhichVault(String whichVault) {
        this.whichVault = whichVault;
    }

    /**
     * Sets every column except id and trashId.
     */
    public Trash(Long moveDate, String trashPath, String whichVault, Integer beyondGroupId, String album, String artist,
                 String oldPathUrl,
                 String newPathUrl, String mimeType, Long size, long duration, String title, String displayName, String parentDir, long time) {
        this.moveDate = moveDate;
        this.trashPath = trashPath;
        this.whichVault = whichVault;
        this.beyondGroupId = beyondGroupId;
        this.album = album;
        this.artist = artist;
        this.oldPathUrl = oldPathUrl;
        this.newPathUrl = newPathUrl;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.title = title;
        this.displayName = displayName;
        this.parentDir = parentDir;
        this.time = time;
    }

    /**
     * Same as the full constructor without time, which stays 0.
     */
    public Trash(Long moveDate, String trashPath, String whichVault, Integer beyondGroupId, String album, String artist, String oldPathUrl,
                 String newPathUrl, String mimeType, Long size, long duration, String title, String displayName, String parentDir) {
        this.moveDate = moveDate;
        this.trashPath = trashPath;
        this.whichVault = whichVault;
        this.beyondGroupId = beyondGroupId;
        this.album = album;
        this.artist = artist;
        this.oldPathUrl = oldPathUrl;
        this.newPathUrl = newPathUrl;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.title = title;
        this.displayName = displayName;
        this.parentDir = parentDir;
    }
}
