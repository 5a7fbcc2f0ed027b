/*
 * Two callbacks for long-link input: a command message, or an identify answer together with its
 * hash.
 */
package com.cydetec.sdk.mars;

/**
 * Receives what the Mars service gets from the long link.
 */
public interface MarsMessageReceiver {
    boolean onMessageRecv(int cmdId, byte[] buffer);

    boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hash);
}
