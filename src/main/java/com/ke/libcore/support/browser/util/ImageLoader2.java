/*
 * Lets callers supply their own way to load a URL into an ImageView.
 */
package com.ke.libcore.support.browser.util;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader2 {
    void displayImage(Context context, ImageView imageView, String url);
}
