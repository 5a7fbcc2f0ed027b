/*
 * Bridges the SDK's per-user voice volume reports to a router callback, passing each string
 * through unchanged and dropping it when the router callback is null.
 */
package com.ke.libcore.support.rtc;

import com.cydetec.router2.IRouterCallback;
import com.cydetec.sdk.rtc.UserVoiceVolumeCallback;

public class RouterVoiceVolumeCallback implements UserVoiceVolumeCallback {

    private IRouterCallback callback;

    public RouterVoiceVolumeCallback(IRouterCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onUserVoiceVolume(String s) {
        if(callback == null){
            return;
        }
        callback.callback(s);
    }
}
