package com.cydetec.support.oss.callback;

/**
 * 重试的回调类
 */
public interface OSSRetryCallback {
    /**
     * 请求从头开始重试的回调。
     */
    void onRetryCallback();
}
