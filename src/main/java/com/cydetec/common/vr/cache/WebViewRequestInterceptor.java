package com.cydetec.common.vr.cache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cydetec.common.vr.bean.CacheSettingBean;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Serves a WebView's resource requests from a local cache where allowed.
 */
public interface WebViewRequestInterceptor {

    /** null = let the WebView load it itself. */
    WebResourceResponse interceptRequest(WebResourceRequest request);

    WebResourceResponse interceptRequest(String url);

    void loadUrl(WebView webView, String url);

    /** Loads url in the WebView last given; userAgent is the WebView's user agent. */
    void loadUrl(String url, String userAgent);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders, String userAgent);

    void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders);

    void clearCache();

    void enableForce(boolean force);

    InputStream getCacheFile(String url);

    void initAssetsData();

    File getCachePath();

    void prepareCacheUrl(String... urls);

    void initCacheDataConfig(CacheSettingBean.DataBean dataBean);
}
