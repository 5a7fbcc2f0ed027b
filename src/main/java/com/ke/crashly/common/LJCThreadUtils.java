/*
 * Sleeps the calling thread for the given milliseconds and logs any exception, such as an
 * interrupt, instead of throwing it.
 */
package com.ke.crashly.common;

import com.ke.crashly.LJCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LJCThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 线程 sleep
     */
    public static void sleep(long sleepTimeMillis) {
        if (PatchProxy.proxy(new Object[]{new Long(sleepTimeMillis)}, null, changeQuickRedirect, true, 70, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Thread.sleep(sleepTimeMillis);
        } catch (Throwable e) {
            LJCLog.w("thread sleep exception %s", e.toString());
        }
    }
}
