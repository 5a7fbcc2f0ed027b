/*
 * Abstract callback for OkhttpUtil with two stages: parse on the network thread, then deliver on
 * the main thread, so parsing must not touch views.
 */
package com.cydetec.common.vr.net.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of OkhttpUtil: onParseResponse runs on the network thread and turns the response into
 * T; onResponse and onFailure then run on the main thread.
 */
public abstract class CallBackUtil<T> {

    /**
     * Receives the response; OkhttpUtil does not close it when a callback is set, so this method
     * must read or close it.
     */
    public abstract T onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);
}
