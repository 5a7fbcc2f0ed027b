/*
 * Callback for a bitmap load: onSuccess hands over the bitmap, onFail gives no cause.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.Bitmap;

/**
 * Receives the loaded image as a bitmap (first frame for a gif) instead of a view.
 */
public interface BitmapListener {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
