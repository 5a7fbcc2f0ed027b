package com.cydetec.support.oss.callback;

/**
 * 进度的回调类
 * @param <T> 请求类, 对应的请求
 */
public interface OSSProgressCallback<T> {
    /**
     * 进度更新回调
     */
    void onProgress(T request, long currentSize, long totalSize);
}
