/*
 * Sends the push SDK's info and error log calls to the app's LogUtils, each under the tag the SDK
 * supplies.
 */
package com.ke.libcore.support.push;

import com.ke.libcore.core.util.LogUtils;
import com.cydetec.sdk.push.log.ILogDependency;

public class PushLogDependency implements ILogDependency {
    @Override
    public void i(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        LogUtils.e(tag, msg);
    }
}
