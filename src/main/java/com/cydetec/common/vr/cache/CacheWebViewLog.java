/*
 * Gives the web-view cache code one debug log call that passes a fixed "CacheWebView: %s" tag and
 * the message to Logger.d.
 */
package com.cydetec.common.vr.cache;

import com.cydetec.common.vr.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheWebViewLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CacheWebView: %s";

    public static void d(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 5355, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            Logger.d(TAG, message);
        }
    }
}
