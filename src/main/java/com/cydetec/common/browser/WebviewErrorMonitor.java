package com.cydetec.common.browser;

import android.webkit.WebView;

/**
 * Reports WebView failures a page can't see itself. Override what you want reported.
 */
public class WebviewErrorMonitor {

    /** The renderer process died (API 26+); the WebView must be dropped. */
    public void renderProcessGoneReport(WebView view, android.webkit.RenderProcessGoneDetail detail) {
    }

    /** A main-frame load failed. */
    public void receivedErrorReport(WebView view, int errorCode, String description, String failingUrl) {
    }
}
