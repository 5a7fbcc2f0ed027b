/*
 * Listener keyed by its getConvId value; the count arrives boxed as an Integer.
 */
package com.cydetec.sdk.im.itf;

/**
 * Hears the unread count of one conversation.
 */
public interface ConvMsgUnreadListener {
    long getConvId();

    void updateConvMsgUnreadCount(Integer unreadCount);
}
