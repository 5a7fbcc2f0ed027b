/*
 * Holds the cancel flag and the current OkHttp call, so cancelling and setting the call work in
 * either order.
 */
package com.cydetec.support.oss.network;

import okhttp3.Call;

/**
 * Cancel flag of one request; cancelling also aborts the HTTP call in flight.
 */
public class CancellationHandler {
    private volatile boolean isCancelled;
    private volatile Call call;

    public void cancel() {
        isCancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCall(Call call) {
        this.call = call;
        // A call set after cancel is cancelled here at once.
        if (isCancelled && call != null) {
            call.cancel();
        }
    }
}
