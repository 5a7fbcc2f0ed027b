/*
 * Pairs a converted body with the okhttp Response it was read from. Instances come only from
 * create, since the constructor is private.
 */
package com.belbetra.facedetection.basicnetwork.callback;

import okhttp3.Response;

/**
 * A converted body together with the raw response it came from.
 */
public class HttpResult<T> {
    private final T body;
    private final Response rawResponse;

    private HttpResult(T body, Response rawResponse) {
        this.body = body;
        this.rawResponse = rawResponse;
    }

    /** body comes from a converter whose type the caller knows; it is taken as T unchecked. */
    @SuppressWarnings("unchecked")
    public static <T> HttpResult<T> create(Object body, Response rawResponse) {
        return new HttpResult<>((T) body, rawResponse);
    }

    public T body() {
        return body;
    }

    public Response raw() {
        return rawResponse;
    }

    public int code() {
        // Gives -1 when no raw response is held, as after create(body, null), instead of throwing.
        return rawResponse == null ? -1 : rawResponse.code();
    }
}
