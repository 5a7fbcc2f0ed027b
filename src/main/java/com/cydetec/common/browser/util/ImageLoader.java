/*
 * Host-supplied loader that shows the image at url in the given ImageView.
 */
package com.cydetec.common.browser.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading the web container asks its host for (title bar button icons).
 */
public interface ImageLoader {
    void displayImage(Context context, ImageView imageView, String url);
}
