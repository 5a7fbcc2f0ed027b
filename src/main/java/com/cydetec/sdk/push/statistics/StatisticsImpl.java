/*
 * Turns named push steps into report calls that fix the step name.
 */
package com.cydetec.sdk.push.statistics;

import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.log.LogImpl;

/**
 * Reports the push flow steps to the host's IStatisticsDependency, if any.
 */
public class StatisticsImpl {

    public static void onPushInit(String tag, String method, String value) {
        report("init", tag, method, value);
    }

    public static void onPushOpen(String tag, String method, String value) {
        report("open", tag, method, value);
    }

    public static void onPushTokenGet(String tag, String method, String value) {
        report("token", tag, method, value);
    }

    /**
     * Always logs first, whether or not the host gave a statistics dependency. For example,
     * onPushOpen("Tag", "register", null) logs "open:register", and a value of "abc" would add
     * ",abc".
     */
    private static void report(String step, String tag, String method, String value) {
        LogImpl.d(tag, step + ":" + method + (value == null ? "" : ("," + value)));
        IStatisticsDependency dependency = PushManager.getInstance().getStatisticsDependency();
        if (dependency != null) {
            dependency.onPushEvent(step, tag, method, value);
        }
    }
}
