// Stand-in for Tencent Mars BaseEvent (native long-link SDK, not served by any registry).
// Keeps the foreground flag; network changes are received and ignored, as no link is ever opened.
package com.tencent.mars;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseEvent {
    private static volatile boolean sForeground;

    public static void onForeground(boolean forground) {
        sForeground = forground;
    }

    public static void onNetworkChange() {
    }

    public static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChange();
        }
    }
}
