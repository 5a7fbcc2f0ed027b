/*
 * Only success is reported; ucid says which conversation the count belongs to.
 */
package com.cydetec.common.vr.webview;

/**
 * Unread message count of the conversation with a user.
 */
public interface UnReadCountCallback {
    void loadUnReadCountSuccess(String ucid, int count);
}
