/*
 * Describes one image by path, size, dimensions, MIME type and added time. Equality and hashing
 * use only the path, ignoring case.
 */
package com.ke.libcore.support.imagepicker.bean;

import java.io.Serializable;

/**
 * One image on the device; two items are the same image when their paths are equal.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        // Selection lookups and the grid's order badge depend on this, so an item with a null path
        // never matches anything but itself.
        return path != null && path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
