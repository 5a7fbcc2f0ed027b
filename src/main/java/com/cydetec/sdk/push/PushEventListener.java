/*
 * Registers itself with the default EventBus on construction, unless it is already registered. It
 * forwards each NotificationClickedEvent to the host dependency on the main thread. clear cancels
 * notifications through the system NotificationManager.
 */
package com.cydetec.sdk.push;

import android.app.NotificationManager;
import android.content.Context;

import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.LogImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hands tapped push notifications to the host app.
 */
public class PushEventListener {
    private static final String TAG = "PushEventListener";
    private final Context mContext;
    private final IPushSdkDependency mDependency;

    public PushEventListener(Context context, IPushSdkDependency dependency) {
        mContext = context;
        mDependency = dependency;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClicked(NotificationClickedEvent event) {
        LogImpl.d(TAG, "onNotificationClicked, channel = " + event.pushChannel);
        // A newPushBean takes precedence over pushBean, and an event that carries neither is only
        // logged.
        if (event.newPushBean != null) {
            mDependency.onPushNotificationClicked(event.newPushBean);
        } else if (event.pushBean != null) {
            mDependency.onPushNotificationClicked(event.pushBean);
        }
    }

    /** Removes the notifications this SDK has shown. */
    public void clear() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and in that case nothing is cleared.
        if (manager != null) {
            // cancelAll removes every notification this app has posted, whichever code showed it.
            manager.cancelAll();
        }
    }
}
