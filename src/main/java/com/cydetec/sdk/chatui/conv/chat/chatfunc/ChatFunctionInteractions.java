/*
 * Single callback receiving the ChatFunctionItem that was tapped.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

/**
 * A function item of the "more" panel was tapped.
 */
public interface ChatFunctionInteractions {

    void onFunctionClicked(ChatFunctionItem chatFunctionItem);
}
