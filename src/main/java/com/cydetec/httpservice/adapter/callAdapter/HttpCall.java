/*
 * Same surface as Retrofit's Call with HttpCallback as the callback type. execute blocks and
 * throws IOException on network failure. clone is public and returns HttpCall.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * Retrofit call whose asynchronous result is reported through an HttpCallback on the callback
 * executor (the main thread on Android).
 */
public interface HttpCall<T> extends Cloneable {
    void enqueue(HttpCallback<T> callback);

    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    Request request();

    HttpCall<T> clone();
}
