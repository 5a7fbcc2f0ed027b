/*
 * Callback interface through which a push command, identified by its integer id, is handed over
 * together with its push payload.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import com.cydetec.sdk.mars.MarsPushData;

/**
 * Receives the push commands (by command id) it subscribed to in MarsPushDataListenerImpl.
 */
public interface CMDArrivedListener {

    void onCmdArrived(int cmdId, MarsPushData data);
}
