/*
 * Declares the callbacks a VR web view bridge uses to reach its host: reporting dig events,
 * supplying a token, cookie, user agent and static data, setting up sensors on a WebView, sharing,
 * and opening action URLs.
 */
package com.cydetec.common.vr.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ke.libcore.support.net.bean.browser.BaseShareEntity;
import com.cydetec.common.vr.bean.VRDigEventBean;

public interface VrJsBridgeCallBack {
    void onDigEvent(VRDigEventBean digEvent);

    String getToken();

    String getCookie();

    String getUserAgent(WebSettings settings);

    void initSensors(WebView webView);

    String getStaticData();

    void doShare(Context context, BaseShareEntity baseShareEntity);

    void startWebView(Context context, String actionUrl);

    void doActionUrl(Context context, String actionUrl);
}
