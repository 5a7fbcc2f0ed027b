/*
 * Single-method callback; each report arrives as one JSON string that the implementer parses.
 */
package com.cydetec.common.vr.webview;

/**
 * Periodic reports of an RTC action (e.g. the user's voice volume), as JSON.
 */
public interface RtcCallback {
    void onBack(String data);
}
