package com.ke.libcore.support.browser.listener;

import java.util.Map;

/**
 * @desc ：浏览器监听器接口，通过注册表{@link BrowserListenerRegistry}进行register/unregister
 */

public interface BrowserListener {
    /**
     * WebView Progress发生变化时调用
     */
    void onProgress(int process);

    /**
     * Js调用Native方法
     */
    void onJsEvent(String event, String data);

    /**
     * WebView URL发生变化时调用
     */
    void onUrlChanged(String url);

    /**
     * 当通用参数发生变化时调用
     */
    void onParamsUpdate(Map<String, String> map);
}
