/*
 * Static front door of the image loader: init prepares the global config and then the engine, with
 * starts a per-request builder, and the other methods forward to one shared engine. The engine is
 * created on first use, so init and the forwarding methods always reach the same GlideLoader.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.MemoryCategory;
import com.cydetec.imageloader2.config.GlobalConfig;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.utils.DownLoadImageService;

/**
 * Entry of the image loader: {@code LJImageLoader.init(app)} once, then
 * {@code LJImageLoader.with(context).url(url).placeHolder(..).asCircle().into(imageView)}.
 */
public class LJImageLoader {
    /**
     * Placeholder / error image used when a request sets none; null for none.
     */
    public static Drawable mDefaultPlaceHolder;
    public static Drawable mDefaultErrorHolder;

    /**
     * volatile so the double-checked locking in getActualLoader publishes a fully constructed
     * GlideLoader to other threads.
     */
    private static volatile ILoader sLoader;

    private LJImageLoader() {
    }

    public static void init(Context context) {
        init(context, MemoryCategory.NORMAL);
    }

    public static void init(Context context, MemoryCategory category) {
        // GlobalConfig goes first because the engine is initialised with GlobalConfig.context, not
        // with the argument.
        GlobalConfig.init(context);
        getActualLoader().init(GlobalConfig.context, category);
    }

    public static ILoader getActualLoader() {
        if (sLoader == null) {
            synchronized (LJImageLoader.class) {
                if (sLoader == null) {
                    sLoader = new GlideLoader();
                }
            }
        }
        return sLoader;
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        // A new builder per call; nothing here is shared between requests.
        return new SingleConfig.ConfigBuilder(context);
    }

    public static void trimMemory(int level) {
        getActualLoader().trimMemory(level);
    }

    public static void clearAllMemoryCaches() {
        getActualLoader().clearAllMemoryCaches();
    }

    /**
     * Runs the download on a new thread; the callback is called there.
     */
    public static void downloadImage(DownLoadImageService service) {
        getActualLoader().saveImageIntoGallery(service);
    }
}
