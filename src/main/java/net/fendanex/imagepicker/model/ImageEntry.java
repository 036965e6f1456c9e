/*
 * A plain record of one MediaStore item. It is Serializable so that a list of entries can travel
 * as an Intent extra.
 */
package net.fendanex.imagepicker.model;

import java.io.Serializable;

/**
 * One photo or video picked from the device's MediaStore: its MediaStore id and file path.
 */
public class ImageEntry implements Serializable {
    public long imageId;
    public String path;
    public boolean isVideo;

    public ImageEntry(long imageId, String path, boolean isVideo) {
        this.imageId = imageId;
        this.path = path;
        this.isVideo = isVideo;
    }
}
