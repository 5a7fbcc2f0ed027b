/*
 * Hooks through which the host app shapes how pushes are shown and handled. PushUtil consults them
 * when a pass-through message arrives and before it creates notification channels.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.NoticeChannel;
import com.cydetec.sdk.push.bean.PushBean;

import java.util.List;

/**
 * What the host app decides for the push SDK.
 */
public interface IPushSdkDependency {
    void onRequirePermissions(Context context, String[] permissions);

    /** Notification channels to create on Android 8+; channelId is the one a push asked for. */
    List<NoticeChannel> buildSystemNoticeChannel(String channelId);

    /**
     * Asked only for new-format pass-through pushes. Old-format ones always get sound and
     * vibration.
     */
    boolean getSoundSwitch(NewPushBean newPushBean);

    boolean getVibrationSwitch(NewPushBean newPushBean);

    /** True when the host shows this pass-through push itself. */
    boolean onInterceptNotification(NewPushBean newPushBean);

    boolean onInterceptNotification(PushBean pushBean);

    void onPushNotificationClicked(PushBean pushBean);

    void onPushNotificationClicked(NewPushBean pushData);

    /**
     * For new-format pushes, PushUtil calls this before onInterceptNotification, so the host sees
     * every pass-through push, including ones it then intercepts.
     */
    void onReceivePassThroughPush(NewPushBean newPushBean);

    /** Tag of the system notification, so a newer push replaces an older one. */
    String getNotificationTag(PushBean pushBean);

    /**
     * When this returns an empty tag, PushUtil gives each notification its own id, so pushes
     * accumulate instead of replacing each other.
     */
    String getNotificationTag(NewPushBean newPushBean);
}
