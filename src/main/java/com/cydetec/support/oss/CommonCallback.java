/*
 * Receives either a result or an error code with its message from asynchronous work.
 */
package com.cydetec.support.oss;

public interface CommonCallback<T> {
    void onSuccess(T result);

    void onError(int code, String msg);
}
