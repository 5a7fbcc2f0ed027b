/*
 * Log sink the host app can provide in place of logcat.
 */
package com.cydetec.sdk.push.log;

/**
 * Log output supplied by the host app.
 */
public interface ILogDependency {
    void i(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
