/*
 * Immutable event describing an audio message to send: its content, local file path and attribute
 * bean, with the message type fixed by the constructor rather than passed in. toString lists all
 * four fields unless a hot patch supplies the string.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 发送音频事件
 */
public class SendAudioMsgEvent {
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
    /**
     * 本地文件路径
     */
    public final String mFilePath;

    public SendAudioMsgEvent(String msgContent, String filePath, MsgAttrBean msgAttrBean) {
        // Always -3 for this event, whatever the caller passes; the other three fields are copied
        // straight from the arguments.
        mMsgType = -3;
        mMsgContent = msgContent;
        mMsgAttrBean = msgAttrBean;
        mFilePath = filePath;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9911, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        return "SendMsgEvent{" +
                "mMsgType=" + mMsgType +
                " mMsgContent=" + mMsgContent +
                " mFilePath=" + mFilePath +
                " mMsgAttrBean=" + mMsgAttrBean +
                '}';
    }
}
