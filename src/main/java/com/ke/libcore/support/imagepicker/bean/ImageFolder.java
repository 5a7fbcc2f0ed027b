/*
 * A folder of images with a cover. Two folders are equal only when both have a non-null path and a
 * non-null name that match ignoring case, and hashCode lowercases the same two fields to stay
 * consistent with that.
 */
package com.ke.libcore.support.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of images; two folders are the same when both path and name are equal.
 */
public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        // A folder with a null path or name equals only itself; "/DCIM/Camera" and "/dcim/camera"
        // with the same name are equal.
        return path != null && path.equalsIgnoreCase(other.path) && name != null && name.equalsIgnoreCase(other.name);
    }

    @Override
    public int hashCode() {
        return (path == null ? 0 : path.toLowerCase().hashCode()) * 31 + (name == null ? 0 : name.toLowerCase().hashCode());
    }
}
