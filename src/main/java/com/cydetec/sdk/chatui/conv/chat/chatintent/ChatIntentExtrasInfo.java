/*
 * Bundles the conversation, message and page parts into one object; its three fields stay public
 * and mutable.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * All chat page arguments, parsed by ChatIntentExtrasAnalyser.
 */
public class ChatIntentExtrasInfo {
    public ConvInfoExtras convInfoExtras;
    public MsgInfoExtras msgInfoExtras;
    public ChatExpandExtras chatExpandExtras;

    /**
     * Stores the three parts as given, without copying or null checks.
     */
    public ChatIntentExtrasInfo(ConvInfoExtras convInfoExtras, MsgInfoExtras msgInfoExtras,
                                ChatExpandExtras chatExpandExtras) {
        this.convInfoExtras = convInfoExtras;
        this.msgInfoExtras = msgInfoExtras;
        this.chatExpandExtras = chatExpandExtras;
    }
}
