/*
 * Callback pair called with the ConvBean on entering and on quitting a conversation.
 */
package com.cydetec.sdk.chatui.conv.chat;

import com.cydetec.sdk.im.bean.ConvBean;

/**
 * A chat screen showed or left a conversation.
 */
public interface ConversationChangedListener {

    void onConversationEnter(ConvBean convBean);

    void onConversationQuit(ConvBean convBean);
}
