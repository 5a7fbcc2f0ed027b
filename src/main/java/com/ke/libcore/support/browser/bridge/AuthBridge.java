package com.ke.libcore.support.browser.bridge;

import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;

import java.util.List;

/**
 * Native side of the authorization, login, binding, payment and signature requests that H5 pages
 * make. Each request gets a Callback2 for its result, while onDeny and onExpire take the callback
 * as a string.
 */
public interface AuthBridge {
    /**
     * 授权登录
     */
    void requestAuthorization(String type, HybridBridge.Callback2 callback);

    /**
     * 登录
     */
    void requestLogin(String type, HybridBridge.Callback2 callback);

    /**
     * 绑定手机号
     */
    void requestBinding(String type, HybridBridge.Callback2 callback);

    /**
     * 第三方支付
     */
    void requestPayment(String type, HybridBridge.Callback2 callback);

    /**
     * 签名
     */
    void requestSignature(String type, HybridBridge.Callback2 callback);

    /**
     * 不同意授权
     */
    void onDeny(String type, String callback);

    /**
     * 授权过期
     */
    void onExpire(String type, String callback);

    /**
     * 设置右上角的按钮
     */
    void setRightButtonInNative(List<BaseRightButtonBean> rightList);
}
