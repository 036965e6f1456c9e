/*
 * Logs one captured image file together with the package and label of the app whose unlock failed,
 * plus the image's type, size and capture time. After construction there are only getters, so
 * nothing here changes a record once it is built.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * ORMLite-mapped row for one photo taken on a failed unlock of appPackageName.
 */
public class IntruderSelfie implements Serializable {
    /**
     * Key that ORMLite generates on insert. The constructor never sets it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String appPackageName;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String mimeType;
    /**
     * Only the path to the image file is stored; the image data is not in the table.
     */
    @DatabaseField
    private String filePath;
    @DatabaseField
    private long size;
    @DatabaseField
    private long time;

    public IntruderSelfie() {
    }

    /**
     * Leaves id at 0 for the DAO to assign when the row is created.
     */
    public IntruderSelfie(String appPackageName, String appName, String mimeType, String filePath, long size, long time) {
        this.appPackageName = appPackageName;
        this.appName = appName;
        this.mimeType = mimeType;
        this.filePath = filePath;
        this.size = size;
        this.time = time;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
