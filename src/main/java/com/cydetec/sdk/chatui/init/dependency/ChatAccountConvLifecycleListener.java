/*
 * Host callback for official-account conversation pages, set through
 * ChatUiSdk.setChatAccountConvLifecycleListener and read back by its getter. The two boolean
 * methods let the host take over single received messages or whole loaded histories. Returning
 * false leaves them to the page.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * Told when an official-account conversation page is entered and left, and offered its
 * messages first.
 */
public interface ChatAccountConvLifecycleListener {
    void onAccountConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo);

    void onAccountConversationQuit(Context context, ConvBean convBean);

    /**
     * @return true when the message was consumed here
     */
    boolean handleReceivedMsg(Context context, ConvBean convBean, Msg msg);

    /**
     * @return true when the loaded history was consumed here
     */
    boolean handleMsgRecord(Context context, ConvBean convBean, List<Msg> list);
}
