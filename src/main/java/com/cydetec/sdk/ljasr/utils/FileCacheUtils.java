/*
 * Resolves an "asr" folder under the app's external cache directory and creates it when it is
 * missing.
 */
package com.cydetec.sdk.ljasr.utils;

import android.content.Context;

import java.io.File;

public class FileCacheUtils {
    private static final String ASR_DIR_NAME = "asr";

    private FileCacheUtils() {
    }

    public static File checkAndMkdirs(File directory) {
        if (directory == null) {
            // Null passes through unchanged, so callers get null instead of an exception.
            return null;
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File getCacheDir(Context context) {
        // getExternalCacheDir may return null; new File(null, "asr") then gives the relative path
        // "asr".
        return context.getExternalCacheDir();
    }

    public static File getAsrCacheDir(Context context) {
        return FileCacheUtils.checkAndMkdirs(new File(getCacheDir(context), ASR_DIR_NAME));
    }
}
