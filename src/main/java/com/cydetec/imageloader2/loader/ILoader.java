/*
 * Contract of the engine that LJImageLoader creates once and forwards to: a one-time init with a
 * memory category, loading from a SingleConfig, cache lookup and clearing, pausing and resuming
 * requests, and saving a downloaded image.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.MemoryCategory;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.utils.DownLoadImageService;

import java.io.File;

/**
 * The image engine behind LJImageLoader (GlideLoader).
 */
public interface ILoader {
    void init(Context context, MemoryCategory category);

    void request(SingleConfig config);

    File getCacheFile(SingleConfig config);

    void pause();

    void resume();

    void clearDiskCache();

    void clearMomoryCache(View view);

    void clearMomory();

    void trimMemory(int level);

    void clearAllMemoryCaches();

    void saveImageIntoGallery(DownLoadImageService downloadImageService);

    boolean isCached(String url);
}
