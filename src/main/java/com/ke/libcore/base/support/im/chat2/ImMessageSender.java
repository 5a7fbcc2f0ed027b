/*
 * Two static entry points for sending IM messages: one builds a card message from business data
 * and text and posts a send event on the IM event bus, the other opens the chat screen with the
 * business data.
 */
package com.ke.libcore.base.support.im.chat2;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.ke.libcore.support.im.engine.lib.send.ChatNavigator;

/**
 * IM消息发送器
 */
public class ImMessageSender {

    /**
     * 发送文本消息
     * 
     * @param bizExt 业务扩展信息
     * @param message 消息内容
     */
    public static void sendTextMessage(String bizExt, String message) {
        // 1. 组装卡片消息JSON
        String cardJson = ChatNavigator.buildUniversalCardJson(bizExt, message);
        
        // 2. 通过SendMsgEvent发送消息
        SendMsgEvent event = new SendMsgEvent(330, cardJson, null);
        // The send happens on the bus, so this returns as soon as the event is posted, without
        // waiting for delivery.
        IMEventBus.get().post(event);
    }

    /**
     * 发送消息（通过Schema）
     * 
     * @param context 上下文
     * @param bizExt 业务扩展信息
     */
    public static void sendMessage(Context context, String bizExt) {
        if (context == null) {
            // A null context makes this a silent no-op, because navigation needs a context.
            return;
        }
        
        ChatNavigator.navigateToChat(context, bizExt, null, null);
    }
}
