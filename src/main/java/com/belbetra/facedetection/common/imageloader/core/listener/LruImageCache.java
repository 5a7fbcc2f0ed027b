/*
 * A loading listener that fills an LruCache. Completed loads are stored under their uri, failed
 * loads drop any stale entry, and get reads entries back. Sizes are counted in kilobytes, so the
 * limit and the entries use the same unit.
 */
package com.belbetra.facedetection.common.imageloader.core.listener;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.belbetra.facedetection.common.imageloader.core.assist.FailReason;

/**
 * Keeps the images that finished loading, by uri, in a memory cache of an eighth of the heap.
 */
public class LruImageCache implements ImageLoadingListener {
    private final LruCache<String, Bitmap> cache;

    public LruImageCache() {
        // With a 256 MB heap limit this is 268,435,456 / 1024 / 8 = 32,768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes and counts as 3,906 KB. Integer
                // division counts any bitmap under 1 KB as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap get(String uri) {
        return uri == null ? null : cache.get(uri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (imageUri != null) {
            cache.remove(imageUri);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageUri != null && loadedImage != null) {
            cache.put(imageUri, loadedImage);
        }
    }
}
