/*
 * Immutable event wrapping the Msg being withdrawn, with a debug toString that a hot patch can
 * replace via PatchProxy.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 撤回消息事件
 */
public class WithdrawMsgEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the constructor with no null check; a null Msg is printed as "null" by
     * toString.
     */
    public final Msg msg;

    public WithdrawMsgEvent(Msg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9913, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "WithdrawMsgEvent{" +
                "msg=" + msg +
                '}';
    }
}
