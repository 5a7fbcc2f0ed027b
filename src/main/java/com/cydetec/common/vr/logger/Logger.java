/*
 * Static log entry point: d, i, w and e map to the android.util.Log priorities and all go through
 * one synchronized log method. That method builds the text once and offers it to each registered
 * adapter in the order they were added. The adapter list is static state guarded by the class
 * lock, so adding, clearing and logging never interleave.
 */
package com.cydetec.common.vr.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log facade of the VR SDK: format + args (String.format) to every adapter that wants the line.
 */
public final class Logger {
    /**
     * Guarded by the Logger class lock; null adapters are dropped on add, so the loop never meets
     * one.
     */
    private static final List<LogAdapter> ADAPTERS = new ArrayList<>();

    private Logger() {
    }

    public static synchronized void addLogAdapter(LogAdapter adapter) {
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    public static synchronized void clearLogAdapters() {
        ADAPTERS.clear();
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    private static synchronized void log(int priority, String message, Object... args) {
        // With no adapters there is no formatting work at all.
        if (ADAPTERS.isEmpty()) {
            return;
        }
        String text;
        if (message == null) {
            text = "null";
        } else if (args == null || args.length == 0) {
            text = message;
        } else {
            // A bad pattern such as d("%d", "x") throws an IllegalFormatException; the raw pattern
            // is logged instead of failing the caller.
            try {
                text = String.format(message, args);
            } catch (RuntimeException e) {
                text = message;
            }
        }
        for (LogAdapter adapter : ADAPTERS) {
            // The tag is always null here, so the adapter's strategy falls back to its own tag.
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, text);
            }
        }
    }
}
