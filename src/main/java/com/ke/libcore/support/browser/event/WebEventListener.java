package com.ke.libcore.support.browser.event;

/**
 * @desc ：WebEvent事件接口
 */

public interface WebEventListener {
    /**
     * H5发送Event事件
     */
    void onWebEvent(String webEvent);
}
