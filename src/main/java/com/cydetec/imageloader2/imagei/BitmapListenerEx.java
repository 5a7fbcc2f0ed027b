/*
 * Adds target lifecycle to the bitmap callback: load start with placeholder, failure with
 * exception and error drawable, clearing, and onStart, onStop, onDestroy.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Bitmap listener that also follows the target's lifecycle.
 */
public interface BitmapListenerEx {
    void onSuccess(Bitmap bitmap);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);

    void onStart();

    void onStop();

    void onDestroy();
}
