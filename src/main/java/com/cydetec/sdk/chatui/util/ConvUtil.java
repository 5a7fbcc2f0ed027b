/*
 * Checks whether a sender ucid counts as part of a conversation. Non-group conversations and
 * messages without a ucid pass through; for group conversations the ucid must match one of
 * convBean.members.
 */
package com.cydetec.sdk.chatui.util;

import android.text.TextUtils;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isUserInGroupConv(ConvBean convBean, String ucid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean, ucid}, null, changeQuickRedirect, true, 12241, new Class[]{ConvBean.class, String.class}, Boolean.TYPE);
        if (result.isSupported) return (Boolean) result.result;
        if (convBean.convType != 2) {//非群聊直接返回true
            return true;
        }

        if (TextUtils.isEmpty(ucid)) {//ucid消息中就没有，直接透传
            return true;
        }

        // Linear scan by ucid equality; e.g. ucid "u1" with members u2 and u1 returns true at the
        // second entry, and an absent ucid falls through to false.
        for (ShortUserInfo shortUserInfo : convBean.members) {
            if (ucid.equals(shortUserInfo.ucid)) {
                return true;
            }
        }
        return false;
    }

}
