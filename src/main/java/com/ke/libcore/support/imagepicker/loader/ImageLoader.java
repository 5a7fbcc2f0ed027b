/*
 * Draws a local image path into an ImageView; it extends Serializable, so implementations can
 * travel inside serialized state.
 */
package com.ke.libcore.support.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Draws a local image file into an ImageView for the picker grid.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
