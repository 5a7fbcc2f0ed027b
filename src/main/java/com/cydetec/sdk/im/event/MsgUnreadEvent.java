package com.cydetec.sdk.im.event;

/**
 * Unread counts changed.
 */
public class MsgUnreadEvent {

}
