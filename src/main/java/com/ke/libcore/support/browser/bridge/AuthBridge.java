package com.ke.libcore.support.browser.bridge;

import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;

import java.util.List;

/**
 * Native side of the authorization, login, binding, payment and signature requests that H5 pages
 * make, and of the title bar, copy and image saving actions they ask for. Each request and action
 * gets a Callback2 for its result, while onDeny and onExpire take the callback as a string.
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
     * 更改导航栏样式
     */
    void showTitleBarInNative(String isShow, HybridBridge.Callback2 callback);

    /**
     * 复制文本
     */
    void copyStringInNative(String content, HybridBridge.Callback2 callback);

    /**
     * 保存网络图片
     */
    void saveImageUrlInNative(String url, HybridBridge.Callback2 callback);

    /**
     * 保存Base64图片数据
     */
    void saveImageBase64InNative(String imageData, HybridBridge.Callback2 callback);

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
