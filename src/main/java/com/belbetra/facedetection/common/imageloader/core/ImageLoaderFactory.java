package com.belbetra.facedetection.common.imageloader.core;

import com.belbetra.facedetection.common.imageloader.core.display.BitmapDisplayer;
import com.belbetra.facedetection.common.imageloader.core.display.SimpleBitmapDisplayer;

/**
 * Static factory that returns a new SimpleBitmapDisplayer on each call, typed only as
 * BitmapDisplayer.
 */
public class ImageLoaderFactory {
    public static BitmapDisplayer create() {

        return new SimpleBitmapDisplayer();
    }
}
