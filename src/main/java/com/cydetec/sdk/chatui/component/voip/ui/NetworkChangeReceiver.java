/*
 * On each connectivity broadcast it reads the active network and posts a NetWorkConditionEvent on
 * IMEventBus: the mobile-data string resource for a mobile network, or an empty string for any
 * other connected type such as Wi-Fi.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.event.NetWorkConditionEvent;

import com.cydetec.sdk.im.event.IMEventBus;

/**
 * Tells the call UI which kind of network is in use, so it can show the mobile-data notice.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null ConnectivityManager skips the update entirely, leaving the current hint
        // unchanged.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // If there is no active network or it is disconnected, nothing is posted and the last
            // message shown stays in place.
            if (networkInfo != null && networkInfo.isConnected()) {
                // Only TYPE_MOBILE gets the notice; Wi-Fi or Ethernet, for example, post an empty
                // string meaning no hint.
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 当前使用的是移动网络
                    IMEventBus.get().post(new NetWorkConditionEvent(context.getString(R.string.chatui_voice_call_network_mobile)));
                } else {
                    // 当前使用的不是移动网络
                    IMEventBus.get().post(new NetWorkConditionEvent(""));
                }
            }
        }
    }
}
