/*
 * Bundles what one request runs with so the network layer can pass it around as a single value.
 * The client, request and context are set once in the constructor and never change. Each context
 * makes its own CancellationHandler, so cancelling through one context reaches only that request.
 */
package com.cydetec.support.oss.network;

import android.content.Context;

import com.cydetec.support.oss.model.OSSRequest;

import okhttp3.OkHttpClient;

/**
 * What one request runs with: the HTTP client, the request, the app context and its cancel
 * handler.
 */
public class ExecutionContext<Request extends OSSRequest, Result> {
    private final OkHttpClient client;
    private final Request request;
    private final Context applicationContext;
    private final CancellationHandler cancellationHandler = new CancellationHandler();

    public ExecutionContext(OkHttpClient client, Request request, Context applicationContext) {
        this.client = client;
        this.request = request;
        this.applicationContext = applicationContext;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Request getRequest() {
        return request;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public CancellationHandler getCancellationHandler() {
        return cancellationHandler;
    }
}
