/*
 * Reads pixel sizes from the context's display metrics and fills format strings without throwing.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and string formatting helpers of the VR page.
 */
public class Tools {

    public static int screenWidth(Context context) {
        // These are pixels for the current configuration, so width and height swap when the screen
        // rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** format filled with args (String.format); the format itself when it doesn't fit. */
    public static String getReleaseString(String format, Object... args) {
        // A null format yields an empty string, never null.
        if (format == null) {
            return "";
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
