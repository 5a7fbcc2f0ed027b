/*
 * Adapts a router callback to the live SDK's error callback, passing each error string through
 * unchanged and dropping it when no router callback was given.
 */
package com.ke.libcore.support.rtc;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.sdk.rtc.LiveErrorCallback;

public class RouterErrorCallback implements LiveErrorCallback {

    private IRouterCallback callback;

    public RouterErrorCallback(IRouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String s) {
        if(callback == null){
            return;
        }
        callback.callback(s);
    }
}
