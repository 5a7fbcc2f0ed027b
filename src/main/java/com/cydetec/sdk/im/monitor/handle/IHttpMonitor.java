/*
 * Per-call tracing hook used around an OkHttp request. onStartRequest returns the headers to
 * attach, and an end callback then reports either the thrown error or the response.
 */
package com.cydetec.sdk.im.monitor.handle;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Traces one HTTP call: gives the headers to add, then hears how the call ended.
 */
public interface IHttpMonitor {
    Map<String, String> onStartRequest(Request request);

    void onResponseError(Throwable throwable);

    void onResponseComplete(Response response);
}
