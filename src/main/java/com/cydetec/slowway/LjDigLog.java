/*
 * Same wrapper as the VAD logger: every tag gets TAG_PREFIX, and verbose, debug, info and warn
 * output depends on a process-wide static flag. The differences are that the flag starts off and
 * can be read through isPrintLog(). LjDigUploaderClient sets the flag from its config when it is
 * constructed, so the most recently built client decides whether this logging is on.
 */
package com.cydetec.slowway;

import android.util.Log;

public class LjDigLog {

    public static final String TAG_PREFIX = "LjDigLog/";
    /**
     * Left at the default false, so only error calls produce output until printEnable(true) runs.
     */
    private static boolean isPrintLog;

    /**
     * Lets callers skip building costly messages when nothing would be printed.
     */
    public static boolean isPrintLog() {
        return isPrintLog;
    }

    public static void printEnable(boolean enable){
        isPrintLog = enable;
    }

    public static void v(String tag, String msg) {
        if (isPrintLog) {
            Log.v(TAG_PREFIX + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.v(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (isPrintLog) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.d(TAG_PREFIX + tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isPrintLog) {
            Log.i(TAG_PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.i(TAG_PREFIX + tag, msg, tr);
        }
    }


    public static void w(String tag, String msg) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, msg, tr);
        }
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void w(String tag, Throwable tr) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, tr);
        }
    }

    /**
     * Not gated by isPrintLog. Errors always reach Log.e, and its int result is returned.
     */
    public static int e(String tag, String msg) {
        return Log.e(TAG_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(TAG_PREFIX + tag, msg, tr);
    }
}
