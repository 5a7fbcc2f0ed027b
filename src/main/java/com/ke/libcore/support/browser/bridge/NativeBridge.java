package com.ke.libcore.support.browser.bridge;

import com.ke.libcore.support.net.bean.share.BaseShareEntity;

/**
 * @desc ：js-native bridge 基础接口
 */

public interface NativeBridge {
    /**
     * 分享功能 js-native bridge
     */
    void shareInNative(BaseShareEntity shareEntity);

    /**
     * 跳转至特定的 action 链接
     */
    void actionWithUrlInNative(String action);

    /**
     * js-native bridge 调用并回调
     */
    void callAndBackInNative(String name, String data);

    /**
     * 关闭webView (native实现)
     */
    void closeWebInNative(String data);

    /**
     * js-native bridge 获取静态数据方法
     */
    String getStaticData();
}
