/*
 * Supplies the log tag that ImageLoaderLogger writes under, and keeps an LRU-backed listener; the
 * protected constructor limits creation to this package and subclasses.
 */
package com.belbetra.facedetection.common.imageloader.core;

import com.belbetra.facedetection.common.imageloader.core.listener.ImageLoadingListener;
import com.belbetra.facedetection.common.imageloader.core.listener.LruImageCache;

public class ImageLoader2 {
    public static final String TAG = ImageLoader2.class.getSimpleName();
    private ImageLoadingListener cache = new LruImageCache();

    protected ImageLoader2() {
    }
}
