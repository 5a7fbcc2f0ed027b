/*
 * Immutable event describing a message to send by type, content and attribute bean, all taken
 * verbatim from the constructor. Unlike the audio variant, the caller chooses the type and no file
 * path is carried.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 发送消息事件
 */
public class SendMsgEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 消息类型
     */
    public final int mMsgType;
    /**
     * 消息内容
     */
    public final String mMsgContent;
    /**
     * 消息attr
     */
    public final MsgAttrBean mMsgAttrBean;

    public SendMsgEvent(int msgType, String msgContent, MsgAttrBean msgAttrBean) {
        mMsgType = msgType;
        mMsgContent = msgContent;
        mMsgAttrBean = msgAttrBean;
    }

    @Override
    public String toString() {
        // A supported patch result short-circuits the call; otherwise the three fields are
        // concatenated, with null fields printed as "null".
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9912, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "SendMsgEvent{" +
                "mMsgType=" + mMsgType +
                " mMsgContent=" + mMsgContent +
                " mMsgAttrBean=" + mMsgAttrBean +
                '}';
    }
}
