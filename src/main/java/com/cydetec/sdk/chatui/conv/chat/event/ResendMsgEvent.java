/*
 * Immutable event wrapping the Msg to be resent, with a debug toString that a hot patch can
 * override through PatchProxy.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 重新发送事件
 */
public class ResendMsgEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and never checked, so a null Msg is carried as is.
     */
    public final Msg msg;

    public ResendMsgEvent(Msg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9910, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "ResendMsgEvent{" +
                "msg=" + msg +
                '}';
    }
}
