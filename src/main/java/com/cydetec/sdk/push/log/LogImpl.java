/*
 * Static log helpers. Every call looks up PushManager's log dependency again, so a dependency set
 * later takes effect immediately.
 */
package com.cydetec.sdk.push.log;

import android.util.Log;

import com.cydetec.sdk.push.PushManager;

/**
 * Push SDK log: to the host's ILogDependency when set, else to logcat.
 */
public class LogImpl {

    /**
     * Debug messages go out at info level, because ILogDependency has no debug method.
     */
    public static void d(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(String tag, String msg) {
        ILogDependency dependency = PushManager.getInstance().getLogDependency();
        if (dependency != null) {
            dependency.i(tag, msg);
        } else {
            // String.valueOf turns a null message into "null" before logcat sees it.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        ILogDependency dependency = PushManager.getInstance().getLogDependency();
        if (dependency != null) {
            dependency.e(tag, msg, throwable);
        } else {
            Log.e(tag, String.valueOf(msg), throwable);
        }
    }
}
