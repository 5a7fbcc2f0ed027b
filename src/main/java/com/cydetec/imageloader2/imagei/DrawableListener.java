/*
 * Callback for a drawable load: success passes the drawable, failure passes nothing.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded drawable instead of a view.
 */
public interface DrawableListener {
    void onSuccess(Drawable drawable);

    void onFail();
}
