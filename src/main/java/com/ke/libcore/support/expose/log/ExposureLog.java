/*
 * Sends debug, verbose and error messages to the Android log under one fixed tag, only while
 * ExposureConfig.debug is set.
 */
package com.ke.libcore.support.expose.log;

import android.util.Log;

import com.ke.libcore.support.expose.config.ExposureConfig;

public class ExposureLog {

    public static void debug(String log) {
        if (ExposureConfig.debug) {
            Log.d("ViewTracker", log);
        }
    }

    public static void verbose(String log) {
        if (ExposureConfig.debug) {
            Log.v("ViewTracker", log);
        }
    }

    public static void error(String log) {
        if (ExposureConfig.debug) {
            Log.e("ViewTracker", log);
        }
    }

}
