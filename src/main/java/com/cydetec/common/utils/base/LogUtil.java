/*
 * Forwards v/d/i/w/e calls to android.util.Log, but each call first asks CommonSdk's dependency
 * whether debug is on. Messages pass through String.valueOf, so a null message prints as the text
 * null instead of failing. doLog decides how much of a caught Throwable to write, and writes it at
 * warning level under the fixed tag.
 */
package com.cydetec.common.utils.base;

import android.util.Log;

import com.cydetec.common.utils.CommonSdk;

/**
 * Logcat wrapper of the common utils; writes only while CommonSdk's dependency reports debug.
 */
public class LogUtil {
    /** doLog policies: drop, log the message, log with the stack trace. */
    public static final int LOG_POLICY_NONE = 0;
    public static final int LOG_POLICY_MESSAGE = 1;
    public static final int LOG_POLICY_STACK = 2;

    private static final String TAG = "CommonUtil";

    private LogUtil() {
        throw new IllegalStateException("No instance");
    }

    /**
     * Evaluated on every log call rather than cached, so the dependency's current answer decides
     * each time.
     */
    public static boolean isDebug() {
        return CommonSdk.getDependency().isDebug();
    }

    public static void v(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /** Logs a caught exception according to policy (see LOG_POLICY_*). */
    public static void doLog(Throwable e, int policy) {
        if (e == null) {
            return;
        }
        // NONE and any unknown value fall to default and log nothing. MESSAGE writes only
        // toString(), which is the class name and message. STACK passes the Throwable, so Log adds
        // the stack trace.
        switch (policy) {
            case LOG_POLICY_MESSAGE:
                w(TAG, e.toString());
                break;
            case LOG_POLICY_STACK:
                w(TAG, e.getMessage(), e);
                break;
            default:
                break;
        }
    }
}
