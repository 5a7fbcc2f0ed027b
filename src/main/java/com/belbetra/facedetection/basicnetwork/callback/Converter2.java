/*
 * Turns an OkHttp Response into a result of type T; it may throw on failure.
 */
package com.belbetra.facedetection.basicnetwork.callback;

import okhttp3.Response;

/**
 * 功    能：自定义回调的结果类型
 */
public interface Converter2<T> {

    T convert(Response response) throws Exception;
}
