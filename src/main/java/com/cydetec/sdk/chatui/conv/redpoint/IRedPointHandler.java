/*
 * Contract for marking a red point read and asking whether it has been read.
 */
package com.cydetec.sdk.chatui.conv.redpoint;

/**
 * Read state of a "new" red point.
 */
public interface IRedPointHandler {

    void setHasRead();

    boolean isRead();
}
