/*
 * Shows the bitmap by handing it straight to the wrapped view, ignoring the load source and the
 * boolean that setImageBitmap returns.
 */
package com.belbetra.facedetection.common.imageloader.core.display;

import android.graphics.Bitmap;

import com.belbetra.facedetection.common.imageloader.core.assist.LoadedFrom;
import com.belbetra.facedetection.common.imageloader.core.view.ImageAware;

public final class SimpleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
    }
}
