// Stand-in for the Vivo push SDK client (vendor push SDK, not served). Push is supported on a Vivo
// phone (a vivo ROM version or the maker vivo, as the app's RomUtil reads them); elsewhere turning
// push on or off answers state 101 (not supported). On a Vivo phone, turning push on answers state 0
// with a registration id made from the phone's Android id and the package name; turning it off
// answers 0 and drops the id. Messages reach the app through the receiver's broadcast
// (OpenClientPushMessageReceiver).
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private volatile String mRegId;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient(context.getApplicationContext());
        }
        return sInstance;
    }

    private PushClient(Context context) {
        mContext = context;
    }

    /**
     * Does nothing in this stub, while the Vivo SDK sets up its client here from the app id and
     * key in the app's manifest.
     */
    public void initialize() {
    }

    public boolean isSupport() {
        String rom = null;
        try {
            rom = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.vivo.os.version");
        } catch (Exception e) {
            // no system properties: decided by the maker alone
        }
        return !TextUtils.isEmpty(rom) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (isSupport()) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            mRegId = UUID.nameUUIDFromBytes((androidId + "/" + mContext.getPackageName())
                    .getBytes(StandardCharsets.UTF_8)).toString();
        }
        answer(listener);
    }

    public void turnOffPush(final IPushActionListener listener) {
        if (isSupport()) {
            mRegId = null;
        }
        answer(listener);
    }

    public String getRegId() {
        return mRegId;
    }

    private void answer(final IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        final int state = isSupport() ? 0 : 101;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(state);
            }
        });
    }
}
