/*
 * Reads the distribution channel with the Walle reader and caches a non-empty result in a static
 * field, so later calls skip the read. When nothing is found, the fixed "acme" is returned
 * instead.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChannelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first read; an empty read is stored but never returned, so the next call
     * reads again.
     */
    private static String mChannel;

    public static String getChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1671, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        } else {
            mChannel = com.meituan.android.walle.WalleChannelReader.getChannel(context);
            if (!TextUtils.isEmpty(mChannel)) {
                return mChannel;
            }
            return "acme";
        }
    }
}
