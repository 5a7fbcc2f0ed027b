/*
 * Receives a loaded bitmap; BaseImageLoader treats null as a failed load.
 */
package com.bk.dynamic.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
