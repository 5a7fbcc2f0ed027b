/*
 * Host callback for single and group conversation pages, told on entry with the conversation and
 * intent extras, and told on exit with the conversation only.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Told when a single or group conversation page is entered and left.
 */
public interface ChatCommonConvLifecycleListener {
    void onCommonConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo);

    void onCommonConversationQuit(Context context, ConvBean convBean);
}
