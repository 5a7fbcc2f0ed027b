/*
 * Single-method factory interface, so each table entry can create a new row handler from the
 * shared parameters.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

/**
 * Factory entry of the handler tables: makes a fresh row handler for one view type.
 */
public interface INewMsgHandler {

    MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam);
}
