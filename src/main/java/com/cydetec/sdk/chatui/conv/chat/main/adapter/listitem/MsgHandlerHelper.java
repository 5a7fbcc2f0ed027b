/*
 * Builds string tags for chat list items from the message type, whether a time title is needed and
 * whether the item is on the left.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class MsgHandlerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    MsgHandlerHelper() {}

    /**
     * Shorthand for the three-argument form with needTimeTitle set to false.
     */
    static String getItemTag(int msgType, boolean isLeft) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgType, new Byte(isLeft ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10346, new Class[]{int.class, boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getItemTag(msgType, false, isLeft);
    }

    static String getItemTag(int msgType, boolean needTimeTitle, boolean isLeft) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgType, new Byte(needTimeTitle ? (byte) 1 : (byte) 0), new Byte(isLeft ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10347, new Class[]{int.class, boolean.class, boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The format is needTimeTitle|isLeft|t:msgType, with each flag as 0 or 1; type 5 with a
        // time title on the left gives 1|1|t:5. Locale.US keeps the digits ASCII whatever the
        // device locale is.
        return String.format(Locale.US, "%d|%d|t:%d", needTimeTitle ? 1 : 0, isLeft ? 1 : 0, msgType);
    }
}
