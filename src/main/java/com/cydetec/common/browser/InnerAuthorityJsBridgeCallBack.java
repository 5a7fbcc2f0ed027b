/*
 * Implemented by the authority-aware page. HybridBridge calls onSuccess or onDeny with the page's
 * authority code and JS function name, and forwards title, clipboard, image and button requests
 * here on the main thread.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseRightButtonBean;

import java.util.List;

/**
 * Bridge calls that need the page to be authorised first, and the answers to its authorisation
 * request.
 */
public interface InnerAuthorityJsBridgeCallBack {

    void onSuccess(String authorityCode, String callBackFunName);

    void onExpire(String authorityCode, String callBackFunName);

    void onDeny(String authorityCode, String callBackFunName);

    /**
     * HybridBridge passes null for every result callback.
     */
    void showTitleBarInNative(String status, HybridBridge.NativeResultCallBack callBack);

    void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack callBack);

    void copyStringInNative(String content, HybridBridge.NativeResultCallBack callBack);

    void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack callBack);

    void saveImageBase64InNative(String url, HybridBridge.NativeResultCallBack callBack);

    void setRightButtonInNative(List<BaseRightButtonBean> list);
}
