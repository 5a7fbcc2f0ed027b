/*
 * Bridges the SDK's network-quality reports to a router callback, passing each report string
 * through unchanged and dropping it when the router callback is null.
 */
package com.ke.libcore.support.rtc;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.sdk.rtc.NetworkQualityCallback;

public class RouterNetworkQualityCallback implements NetworkQualityCallback {

    private IRouterCallback callback;

    public RouterNetworkQualityCallback(IRouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNetworkQuality(String s) {
        if(callback == null){
            return;
        }
        callback.callback(s);
    }
}
