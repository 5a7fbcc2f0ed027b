/*
 * Generic two-way callback that IConv, IDraft and IMsg hand their results to, while each of their
 * calls also returns an rx Subscription.
 */
package com.cydetec.sdk.im.callback;

import com.cydetec.sdk.im.exception.IMException;

/**
 * Result of an asynchronous IM call: either a response or an error.
 */
public interface CallBackListener<T> {
    void onResponse(T response);

    void onError(IMException e);
}
