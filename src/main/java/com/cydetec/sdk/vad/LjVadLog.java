/*
 * Routes Android log calls through one place, putting TAG_PREFIX in front of every tag. Verbose,
 * debug, info and warn output is written only while the shared static flag is on. Error output is
 * always written. The flag is one value for the whole process, so a printEnable call from any
 * caller changes output for every user of this class.
 */
package com.cydetec.sdk.vad;

import android.util.Log;

public class LjVadLog {

    public static final String TAG_PREFIX = "LjAudio/vad/";
    /**
     * Starts as true, so output is on until printEnable(false) is called.
     */
    private static boolean isPrintLog = true;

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
     * Ignores isPrintLog, so errors are written even when printing is off. It returns the int
     * result of Log.e.
     */
    public static int e(String tag, String msg) {
        return Log.e(TAG_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(TAG_PREFIX + tag, msg, tr);
    }
}
