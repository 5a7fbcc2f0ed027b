package com.cydetec.sdk.chatui.conv.convlist;

/**
 * A conversation list that can jump to its next conversation with unread messages (e.g. on a
 * double tap of the IM tab).
 */
public interface FastPositionUnreadConvInterface {

    /**
     * Moves the list to the next unread conversation; returns whether the event was consumed.
     */
    boolean notifyPositionEvent();
}
