/*
 * Wraps android Log behind one static flag. When isDebug is false, both helpers do nothing.
 */
package com.belbetra.facedetection.common.utils;

import android.util.Log;

/**
 * Log switch of the face SDK (set from FaceDetectionConfig's showLog).
 */
public class DebugConfig {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null", so Log never receives null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
