// Stand-in for the Vivo push SDK client (vendor push SDK, not served). It reports push as not
// supported, so the Vivo channel is never used; turning push on or off answers state 101
// (not supported) and there is no registration id.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushClient {
    private static PushClient sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    private PushClient() {
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(final IPushActionListener listener) {
        answer(listener);
    }

    public void turnOffPush(final IPushActionListener listener) {
        answer(listener);
    }

    public String getRegId() {
        return null;
    }

    private void answer(final IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(101);
            }
        });
    }
}
