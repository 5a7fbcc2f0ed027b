package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;

/**
 * A message handler registered from outside the chat UI (see ExternalMsgHandlerManager).
 */
public interface IExternalMsgHandler {

    /**
     * Handler for a received message (left side).
     */
    MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam);

    /**
     * Handler for a message sent by the current user (right side).
     */
    MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam);

    /**
     * Describes the message in the conversation list and notifications; may be null.
     */
    MsgDescriptionHandler newMsgDescriptionHandler();
}
