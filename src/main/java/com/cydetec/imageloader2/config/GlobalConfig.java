/*
 * Keeps one process-wide Context for the image loader; init prefers the application context, so a
 * passed Activity is not kept when an application context exists.
 */
package com.cydetec.imageloader2.config;

import android.content.Context;

/**
 * Loader-wide settings, set by LJImageLoader.init.
 */
public class GlobalConfig {
    /**
     * Application context; the global pause/resume/clear operations do nothing while it is null.
     */
    public static Context context;

    public static void init(Context context) {
        GlobalConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
