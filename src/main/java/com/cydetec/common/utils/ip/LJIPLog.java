/*
 * Warning and error logging for the ip package under one fixed tag, written only while CommonSdk's
 * dependency reports debug.
 */
package com.cydetec.common.utils.ip;

import android.util.Log;

import com.cydetec.common.utils.CommonSdk;

/**
 * Log of the IP utils; debug builds only.
 */
class LJIPLog {
    private static final String TAG = "LJIPUtils";

    private LJIPLog() {
    }

    static void w(String msg) {
        if (CommonSdk.getDependency().isDebug()) {
            Log.w(TAG, msg);
        }
    }

    static void e(String msg) {
        if (CommonSdk.getDependency().isDebug()) {
            Log.e(TAG, msg);
        }
    }
}
