/*
 * Event object pairing a clicked chat image message with the View that was tapped; both fields are
 * final and set once in the constructor, and toString prints both unless a hot patch returns its
 * own string.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import android.view.View;

import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 图片点击事件
 */
public class ChatImageClickEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 消息
     */
    public final Msg msg;
    /**
     * 被点击的view
     */
    public final View clickedView;

    public ChatImageClickEvent(Msg msg, View clickedView) {
        this.msg = msg;
        this.clickedView = clickedView;
    }

    @Override
    public String toString() {
        // When the patch proxy reports the call as supported, its result replaces the string built
        // below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9908, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "ChatImageClickEvent{" +
                "msg=" + msg +
                ", clickedView=" + clickedView +
                '}';
    }
}
