/*
 * Adds a JavaScript bridge to the base web view fragment and uses it for share data. During web
 * view setup the base class calls onRegisterJS, which builds a HybridBridge from the subclass's
 * getBridgeConfig and exposes it to page scripts under the name HybridBridgeLJ. getShareEntity
 * asks that bridge first and falls back to the page's own title and URL.
 */
package com.ke.libcore.support.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ke.libcore.support.browser.bridge.NativeBridge;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onRegisterJS runs with a non-null config.
     */
    protected HybridBridge jsBridge;

    @Override
    public void onRegisterJS() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NativeBridge bridgeConfig = getBridgeConfig();
        // A null config adds no interface and leaves jsBridge null, so getShareEntity always takes
        // the page fallback.
        if (bridgeConfig == null) {
            return;
        }
        this.jsBridge = new HybridBridge(bridgeConfig);
        addJavascriptInterface(this.jsBridge, "HybridBridgeLJ");
    }

    public abstract NativeBridge getBridgeConfig();

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 2616, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPageStarted(webView, url, bitmap);
    }

    public BaseShareEntity getShareEntity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2617, new Class[0], BaseShareEntity.class);
        if (result.isSupported) {
            return (BaseShareEntity) result.result;
        }
        // Needs a live view: mWebView is null after onDestroyView, and the fallback below reads
        // it.
        BaseShareEntity baseShareEntity = null;
        if (this.jsBridge != null) {
            baseShareEntity = this.jsBridge.getShareEntity();
        }
        // When the bridge is absent or returns null, the title fills the first slot, the URL fills
        // the second and fourth, and the third is empty; e.g. title "Home" and URL u give ("Home",
        // u, "", u).
        if (baseShareEntity == null) {
            String title = this.mWebView.getTitle();
            String url = this.mWebView.getUrl();
            baseShareEntity = new BaseShareEntity(title, url, "", url);
        }
        return baseShareEntity;
    }
}
