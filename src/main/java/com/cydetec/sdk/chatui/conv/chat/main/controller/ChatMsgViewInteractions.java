/*
 * Callbacks from the message list to its host screen. The two boolean methods let the host take
 * over incoming and loaded messages; a false return leaves handling to the list.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * What the message list asks of the chat screen that hosts it.
 */
public interface ChatMsgViewInteractions {

    /**
     * Called by the list to close the keyboard and any input panel, for example before it shows
     * something of its own.
     */
    void hideKeyboardAndPanel();

    void onAudioPolicyChanged();

    void hideAccountMenuClickLoading();

    /**
     * A message arrived; returns true when the screen handled it itself.
     */
    boolean handleReceivedMsg(ConvBean convBean, Msg msg);

    /**
     * Messages were loaded; returns true when the screen handled them itself.
     */
    boolean handleMsgRecord(ConvBean convBean, List<Msg> msg);

    /**
     * Where the unread messages start, for the "jump to unread" prompt; may be null.
     */
    List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList);
}
