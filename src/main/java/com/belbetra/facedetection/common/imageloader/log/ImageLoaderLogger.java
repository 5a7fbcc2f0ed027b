/*
 * Static logger for the image loader that writes to Android logcat under ImageLoader2's tag, with
 * one switch for all output and a separate one for debug messages.
 */
package com.belbetra.facedetection.common.imageloader.log;

import android.util.Log;

import com.belbetra.facedetection.common.imageloader.core.ImageLoader2;

public final class ImageLoaderLogger {
    private static volatile boolean writeLogs = true;
    /**
     * Starts false, so d() prints nothing unless this is switched on.
     */
    private static volatile boolean writeDebugLogs;

    /**
     * Writes debug messages
     */
    public static void d(String message, Object... args) {
        if (writeDebugLogs) log(Log.DEBUG, null, message, args);
    }

    /**
     * Writes error messages
     */
    public static void e(Throwable t) {
        log(Log.ERROR, t, null);
    }

    /**
     * Writes error messages
     */
    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    private static void log(int priority, Throwable t, String message, Object... args) {
        if (!writeLogs) return;

        // Formats only when arguments are given, so a message with a literal percent sign and no
        // arguments is printed unchanged.
        if (args.length > 0) message = String.format(message, args);

        if (t != null) {
            // e(Throwable) passes no message, so the throwable's own message heads the output,
            // followed by its stack trace on the next line.
            if (message == null) {
                message = t.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
        }

        Log.println(priority, ImageLoader2.TAG, message);
    }
}
