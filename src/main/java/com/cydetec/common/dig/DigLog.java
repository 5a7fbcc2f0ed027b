/*
 * Wraps android.util.Log and adds TAG_PREFIX to the front of every tag. The v, d, i and w methods
 * write only after setPrintLog(true) has been called. release_d, release_w and both e overloads
 * always write. The switch is one static flag shared by all callers.
 */
package com.cydetec.common.dig;

import android.util.Log;

/**
 * 打印日志
 */
@SuppressWarnings("unused")
public class DigLog {
    public static final String TAG_PREFIX = "LjTrace/DigLog/";

    /**
     * False by default, so verbose, debug, info and plain warning logs stay silent until they are
     * enabled.
     */
    private static boolean isPrintLog;

    public static boolean isPrintLog() {
        return isPrintLog;
    }

    public static void setPrintLog(boolean printLog) {
        // This line is written even when logging is off, so every call to change the switch shows
        // up.
        Log.d(TAG_PREFIX, "setPrintLog " + printLog);
        // Passing false leaves the flag as it is, so once logging is enabled it stays on for the
        // rest of the process.
        if (printLog) {
            isPrintLog = printLog;
        }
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

    /**
     * 不受开关控制，始终输出
     * @param tag contents of TAG
     * @param msg contents of MSG
     */
    public static void release_d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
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

    /**
     * 不受开关控制，始终输出
     * @param tag contents of TAG
     * @param msg contents of MSG
     */
    public static void release_w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, msg, tr);
        }
    }

    /**
     * Logs only the throwable, with no message, and only when the switch is on.
     */
    public static void w(String tag, Throwable tr) {
        if (isPrintLog) {
            Log.w(TAG_PREFIX + tag, tr);
        }
    }

    /**
     * Errors ignore the switch and return the result of Log.e.
     */
    public static int e(String tag, String msg) {
        return Log.e(TAG_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(TAG_PREFIX + tag, msg, tr);
    }
}
