/*
 * Generic callback delivering an integer code together with a typed result.
 */
package com.bk.dynamic.image;

public interface ResultCallback<T> {
    void onResult(int code, T result);
}
