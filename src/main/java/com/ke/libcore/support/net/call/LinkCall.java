package com.ke.libcore.support.net.call;

import okhttp3.Request;

import com.ke.libcore.support.net.callback.ResultCallback;

/**
 * A call is a request that has been prepared for execution. It can be executed
 * asynchronously with {@link #enqueue(ResultCallback)}
 */
public interface LinkCall<T> extends Cloneable {

    /**
     * Asynchronously send the request and notify {@code resultCallback} of its response or if an
     * error occurred talking to the server, creating the request, or processing the response.
     */
    void enqueue(ResultCallback<T> resultCallback);

    /**
     * Cancels the request, if possible.
     */
    void cancel();

    /**
     * Returns true if this call has been cancelled.
     */
    boolean isCanceled();

    /**
     * Returns the Request
     */
    Request request();
}
