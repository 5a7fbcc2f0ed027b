/*
 * Immutable holder: three final strings set once by the constructor.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * Extra page behaviour of the chat page arguments: a page (url or scheme) opened over the chat, and
 * the scheme opened when going back.
 */
public class ChatExpandExtras {
    public final String redirectUrl;
    public final String redirectScheme;
    public final String backScheme;

    /**
     * Stores the values as given; any of the three may be null, as nothing checks them.
     */
    public ChatExpandExtras(String redirectUrl, String redirectScheme, String backScheme) {
        this.redirectUrl = redirectUrl;
        this.redirectScheme = redirectScheme;
        this.backScheme = backScheme;
    }
}
