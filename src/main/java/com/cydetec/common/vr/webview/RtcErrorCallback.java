/*
 * Single-method callback; implementers must tell an error text from result JSON by its content.
 */
package com.cydetec.common.vr.webview;

/**
 * Result of an RTC room action: msg is the error text, or the result JSON for queries.
 */
public interface RtcErrorCallback {
    void onError(String msg);
}
