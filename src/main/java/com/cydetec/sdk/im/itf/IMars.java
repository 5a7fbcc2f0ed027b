/*
 * Submits and cancels MarsTaskWrapper tasks, passes foreground state in and reports whether the
 * link is connected.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.mars.MarsTaskWrapper;

/**
 * Tasks and state of the Mars long link.
 */
public interface IMars {
    void sendMarsTask(MarsTaskWrapper task);

    void cancelMarsTask(MarsTaskWrapper task);

    void setForeground(boolean isForeground);

    boolean isMarsConnected();

}
