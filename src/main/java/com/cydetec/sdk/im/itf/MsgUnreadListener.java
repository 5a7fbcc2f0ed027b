/*
 * Receives an updated unread message count as a plain int.
 */
package com.cydetec.sdk.im.itf;

public interface MsgUnreadListener {
    void updateMsgUnreadCount(int unreadCount);
}
