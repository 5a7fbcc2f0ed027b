/*
 * Receives the outcome of HttpCall.enqueue: HttpCallImpl.dispatch invokes exactly one method per
 * call, on Retrofit's callback executor when one is set. Every method also receives the call, so a
 * handler can clone it to retry.
 */
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import retrofit2.Response;

/**
 * Outcome of an HttpCall, split by kind: 2xx with body (success) or without (noContent, 204/205),
 * 401, other 4xx, 5xx, I/O failure, and anything else.
 */
public interface HttpCallback<T> {
    void success(Response<T> response, HttpCall<T> call);

    void noContent(Response<T> response, HttpCall<T> call);

    void unauthenticated(Response<T> response, HttpCall<T> call);

    void clientError(Response<T> response, HttpCall<T> call);

    void serverError(Response<T> response, HttpCall<T> call);

    void networkError(IOException e, HttpCall<T> call);

    void unexpectedError(Throwable t, HttpCall<T> call);
}
