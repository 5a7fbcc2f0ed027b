/*
 * Wraps android.util.Log so that each level, with or without a Throwable, logs only while one
 * process-wide static flag is on. It prepends TAG_PREFIX to the caller's tag.
 */
package com.cydetec.sdk.ljasr;

import android.util.Log;

public class LjAsrLog {

    public static final String TAG_PREFIX = "LjAudio/asr/";

    /**
     * Defaults to false as a static field, so nothing is logged until printEnable(true) is called;
     * one switch covers every tag.
     */
    private static boolean isPrintLog;//默认是不打印日志的

    public static void printEnable(boolean enable) {
        LjAsrLog.isPrintLog = enable;
    }

    public static void v(String tag, String msg){
        if(isPrintLog){
            // Example: tag "Recorder" is logged under "LjAudio/asr/Recorder".
            Log.v(TAG_PREFIX + tag,msg);
        }

    }

    public static void v(String tag, String msg, Throwable tr){
        if(isPrintLog){
            Log.v(TAG_PREFIX + tag,msg, tr);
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
     * This overload has no message text; only the throwable is passed to Log.w.
     */
    public static void w(String tag, Throwable tr) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isPrintLog) {
            Log.e(TAG_PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.e(TAG_PREFIX + tag, msg, tr);
        }
    }

}
