/*
 * Generic asynchronous result: exactly one of a value or an exception.
 */
package com.cydetec.sdk.push.itf;

/**
 * Result of an asynchronous push operation.
 */
public interface CallBackListener<T> {
    void onResponse(T value);

    void onError(Exception e);
}
