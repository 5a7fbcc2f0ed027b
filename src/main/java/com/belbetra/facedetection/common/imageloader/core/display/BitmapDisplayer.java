/*
 * Contract for showing a decoded bitmap in a wrapped view, given where the bitmap was loaded from.
 */
package com.belbetra.facedetection.common.imageloader.core.display;

import android.graphics.Bitmap;

import com.belbetra.facedetection.common.imageloader.core.assist.LoadedFrom;
import com.belbetra.facedetection.common.imageloader.core.view.ImageAware;

public interface BitmapDisplayer {

    void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
