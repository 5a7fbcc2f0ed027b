package com.cydetec.sdk.push.statistics;

/**
 * Analytics of the push flow, supplied by the host app.
 */
public interface IStatisticsDependency {
    /** step: "init", "open" (vendor channel asked) or "token" (vendor token received). */
    void onPushEvent(String step, String tag, String method, String value);
}
