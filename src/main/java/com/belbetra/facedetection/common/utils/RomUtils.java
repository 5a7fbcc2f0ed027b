/*
 * Detects two device manufacturers from Build.MANUFACTURER, which is read once at class load.
 */
package com.belbetra.facedetection.common.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 判断手机是否为OPPO或VIVO
 */
public class RomUtils {
    private static final String MARK = Build.MANUFACTURER;

    public static boolean isVivo() {
        return MARK.toUpperCase(Locale.ROOT).contains("VIVO");
    }

    public static boolean isOppo() {
        // Matches case-sensitively, unlike isVivo, which upper-cases first.
        return MARK.contains("OPPO");
    }
}
