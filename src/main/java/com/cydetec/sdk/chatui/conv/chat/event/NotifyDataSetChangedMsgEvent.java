/*
 * Immutable event holding the Msg tied to a data refresh; toString renders it for debugging unless
 * a hot patch supplies the string.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 刷新数据事件
 */
public class NotifyDataSetChangedMsgEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, since the constructor stores whatever it receives without checks.
     */
    public final Msg msg;

    public NotifyDataSetChangedMsgEvent(Msg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9909, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "NotifyDataSetChangedMsgEvent{" +
                "msg=" + msg +
                '}';
    }
}
