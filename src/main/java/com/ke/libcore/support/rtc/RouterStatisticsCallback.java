/*
 * Bridges the SDK's call statistics to a router callback, passing each statistics string through
 * unchanged and dropping it when the router callback is null.
 */
package com.ke.libcore.support.rtc;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.sdk.rtc.TrtcStatisticsCallback;

public class RouterStatisticsCallback implements TrtcStatisticsCallback {

    private IRouterCallback callback;

    public RouterStatisticsCallback(IRouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStatistics(String s) {
        if(callback == null){
            return;
        }
        callback.callback(s);
    }
}
