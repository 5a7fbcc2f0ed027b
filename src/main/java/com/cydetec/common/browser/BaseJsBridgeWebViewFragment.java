/*
 * Registers a HybridBridge as the JavaScript interface "HybridBridgeLJ", using the callback a
 * subclass supplies from initCommonJsCallback; a null callback leaves the bridge unset and
 * registers nothing. getShareData asks the bridge for share data defined by the page and otherwise
 * falls back to the web view's current title and url.
 */
package com.cydetec.common.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.ke.libcore.support.net.bean.browser.BaseShareEntity;

public abstract class BaseJsBridgeWebViewFragment extends BaseWebViewFragment {

    protected HybridBridge mHybridBridge;

    @Override
    public void onRegisterJS() {
        BaseJsBridgeCallBack baseJsBridgeCallBack = initCommonJsCallback();
        // mHybridBridge then stays null, which getShareData and subclasses check before use.
        if (baseJsBridgeCallBack == null) {
            return;
        }

        mHybridBridge = new HybridBridge(baseJsBridgeCallBack);
        addJavascriptInterface(mHybridBridge, "HybridBridgeLJ");
    }

    public abstract BaseJsBridgeCallBack initCommonJsCallback();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /***
     * 注意:该接口会同步调用,不可以做耗时的操作
     */
    public BaseShareEntity getShareData() {
        BaseShareEntity shareData = null;
        if (mHybridBridge != null) {
            shareData = mHybridBridge.getShareData();
        }

        // 如果H5url 没有请求到数据，使用webview里面的title和url
        if (shareData == null) {
            // getTitle and getUrl are WebView calls, which Android requires on the thread that
            // created the view.
            String title = mWebView.getTitle();
            String url = mWebView.getUrl();
            // H5没有定义分享数据,只能传递一些collect数据,所以这里的参数对于展示意义不大
            shareData = new BaseShareEntity(title, url, "", url);
        }

        return shareData;
    }
}
