/*
 * Contract for a bitmap cache looked up and filled by string key.
 */
package com.belbetra.facedetection.common.imageloader.cache.memory;

import android.graphics.Bitmap;

public interface MemoryCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap value);
}
