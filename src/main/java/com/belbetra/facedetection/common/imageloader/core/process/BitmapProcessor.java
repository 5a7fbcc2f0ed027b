/*
 * Contract for turning one bitmap into another and returning it.
 */
package com.belbetra.facedetection.common.imageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap);
}
