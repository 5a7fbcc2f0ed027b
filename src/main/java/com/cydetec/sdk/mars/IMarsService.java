/*
 * Operations on the Mars service: sending and cancelling tasks, attaching the receiver of incoming
 * data, and passing account and foreground state.
 */
package com.cydetec.sdk.mars;

import android.os.Bundle;

/**
 * The Mars service as seen by MarsServiceProxy.
 */
public interface IMarsService {
    int send(MarsTaskWrapper taskWrapper, Bundle configBundle);

    void cancel(int taskId);

    void setMessageReceiver(MarsMessageReceiver marsMessageReceiver);

    void setAccountInfo(long uin, String userName);

    void setForeground(boolean isForeground);
}
