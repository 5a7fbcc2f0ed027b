package com.ke.libcore.support.browser.bridge;

/**
 * @desc ：用户协议类 js-native bridge
 */

public interface UserInfoNativeBridge extends NativeBridge {

    /**
     * 获取用户登录信息
     */
    void onUserInfoObtained(String service_platform, String callback);
}
