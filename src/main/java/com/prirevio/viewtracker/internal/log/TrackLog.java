/*
 * Logs under one fixed tag; debug and verbose output appear only while debugEnabled is set, but
 * error messages are always written.
 */
package com.prirevio.viewtracker.internal.log;

import android.util.Log;

import com.prirevio.viewtracker.internal.config.TrackerConfig;

public class TrackLog {

    public static void debug(String msg) {
        if (TrackerConfig.debugEnabled) {
            Log.d("AppTrace/ViewTracker", msg);
        }
    }

    public static void verbose(String msg) {
        if (TrackerConfig.debugEnabled) {
            Log.v("AppTrace/ViewTracker", msg);
        }
    }

    public static void error(String msg) {
        Log.e("AppTrace/ViewTracker", msg);
    }
}
