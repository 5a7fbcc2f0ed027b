/*
 * Routes received pushes. A click (isTransfer false) becomes a NotificationClickedEvent on
 * EventBus; a pass-through message is first offered to the host through IPushSdkDependency and
 * otherwise shown as a local notification. That notification's tap intent opens
 * CydetecPushClickActivity with the bean as JSON. The context comes from SpManager, so
 * SpManager.init must have run, or nothing is shown. On Android 8 and later, channels are created
 * just before each notification.
 */
package com.cydetec.sdk.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.NewPushPayload;
import com.cydetec.sdk.push.bean.NoticeChannel;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.LogImpl;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routing of received pushes. A tapped notification (isTransfer false) is posted as a
 * NotificationClickedEvent; a pass-through message (isTransfer true) is shown as a local
 * notification unless the host intercepts it.
 */
public class PushUtil {
    private static final String TAG = "PushUtil";
    public static final String DEFAULT_CHANNEL_ID = "cydetec_push";
    /**
     * Next PendingIntent request code, raised once per notification. Distinct codes stop
     * FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent, because
     * intents that differ only in extras count as equal.
     */
    private static int sNotifyId = 1000;

    /** Token used to subscribe a device without a logged-in user. */
    public static String getAnonymousPushToken(String deviceId) {
        // A null deviceId is treated as empty, giving the source "anon_". The result is the SHA-1
        // of this string as 40 lowercase hex characters. If hashing fails, the raw source string
        // is returned instead.
        String src = "anon_" + (deviceId == null ? "" : deviceId);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two hex characters; for example, byte -1 formats as
                // "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * Returns a new, mutable single-entry map, shaped like PushRegisterBean.registerParam.
     */
    public static Map<String, String> getRegisterParam(String key, String value) {
        Map<String, String> param = new HashMap<>();
        param.put(key, value);
        return param;
    }

    /**
     * Maps the short field names of the new payload onto the bean. payload must not be null;
     * dispatchPush checks this first.
     */
    public static NewPushBean toBean(NewPushPayload payload) {
        NewPushBean bean = new NewPushBean();
        bean.title = payload.t;
        bean.content = payload.c;
        bean.actionUrl = payload.u;
        bean.statisKey = payload.k;
        bean.rpcid = payload.r;
        bean.channelId = payload.ch;
        return bean;
    }

    public static PushBean toBean(PushPayload payload) {
        PushBean bean = new PushBean();
        bean.title = payload.title;
        bean.content = payload.content;
        bean.scheme = payload.scheme;
        bean.rpcid = payload.rpcid;
        bean.statisKey = payload.statisKey;
        return bean;
    }

    /**
     * A null payload is ignored.
     */
    public static void dispatchPush(NewPushPayload payload, boolean isTransfer, String pushChannel) {
        if (payload == null) {
            return;
        }
        NewPushBean bean = toBean(payload);
        // A click needs no host dependency: it is only posted to EventBus subscribers.
        if (!isTransfer) {
            EventBus.getDefault().post(new NotificationClickedEvent(bean, pushChannel));
            return;
        }
        IPushSdkDependency dependency = PushManager.getInstance().getPushSdkDependency();
        // Without a host dependency, pass-through pushes are dropped silently.
        if (dependency == null) {
            return;
        }
        dependency.onReceivePassThroughPush(bean);
        if (dependency.onInterceptNotification(bean)) {
            return;
        }
        // The bean travels as JSON under EXTRA_NEW_PUSH_DATA, while old-format pushes use
        // EXTRA_PUSH_DATA, so the tap intent shows which format it holds.
        Intent intent = buildClickIntent(pushChannel);
        intent.putExtra(CydetecPushClickActivity.EXTRA_NEW_PUSH_DATA, JsonTools.toJson(bean));
        // The push's own channelId wins; an empty one falls back to DEFAULT_CHANNEL_ID. The host
        // decides sound and vibration per push.
        showNotification(bean.title, bean.content, dependency.getNotificationTag(bean),
                TextUtils.isEmpty(bean.channelId) ? DEFAULT_CHANNEL_ID : bean.channelId,
                dependency.getSoundSwitch(bean), dependency.getVibrationSwitch(bean), intent);
    }

    /**
     * Same flow as the new-format overload, with three differences: the host gets no
     * onReceivePassThroughPush call, the channel is always DEFAULT_CHANNEL_ID, and sound and
     * vibration are always on.
     */
    public static void dispatchPush(PushPayload payload, boolean isTransfer, String pushChannel) {
        if (payload == null) {
            return;
        }
        PushBean bean = toBean(payload);
        if (!isTransfer) {
            EventBus.getDefault().post(new NotificationClickedEvent(bean, pushChannel));
            return;
        }
        IPushSdkDependency dependency = PushManager.getInstance().getPushSdkDependency();
        // onInterceptNotification is asked only when a dependency exists, thanks to short-circuit
        // evaluation.
        if (dependency == null || dependency.onInterceptNotification(bean)) {
            return;
        }
        Intent intent = buildClickIntent(pushChannel);
        intent.putExtra(CydetecPushClickActivity.EXTRA_PUSH_DATA, JsonTools.toJson(bean));
        showNotification(bean.title, bean.content, dependency.getNotificationTag(bean), DEFAULT_CHANNEL_ID,
                true, true, intent);
    }

    private static Intent buildClickIntent(String pushChannel) {
        Context context = SpManager.getInstance().getContext();
        Intent intent = new Intent(context, CydetecPushClickActivity.class);
        intent.putExtra(CydetecPushClickActivity.EXTRA_PUSH_CHANNEL, pushChannel);
        // Required because the activity is started from a notification, not from another
        // activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void showNotification(String title, String content, String tag, String channelId,
                                         boolean sound, boolean vibrate, Intent clickIntent) {
        Context context = SpManager.getInstance().getContext();
        // The context is null until SpManager.init has run.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only on Android 8+, and a notification posted to a missing channel is not
        // shown there, so they are created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(context, manager, channelId);
        }
        // Every call takes a fresh code: the first notification gets 1000, the next 1001, and so
        // on.
        int requestCode = sNotifyId++;
        // With a tag, the id is fixed at 0, so notify(tag, 0) replaces the earlier notification
        // with the same tag. Without a tag, the request code doubles as a unique id, so each
        // notification stays.
        int id = TextUtils.isEmpty(tag) ? requestCode : 0;
        // The immutable flag is added only from Android 6, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, clickIntent, flags);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // For example, sound on and vibrate off gives DEFAULT_SOUND alone; both off gives 0.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentIntent(pendingIntent);
        // A failing notify is logged rather than thrown back into push dispatch.
        try {
            manager.notify(tag, id, builder.build());
        } catch (Exception e) {
            LogImpl.e(TAG, "showNotification error", e);
        }
    }

    /**
     * Creates every channel the host returns, then makes sure channelId itself exists.
     */
    private static void createChannels(Context context, NotificationManager manager, String channelId) {
        IPushSdkDependency dependency = PushManager.getInstance().getPushSdkDependency();
        List<NoticeChannel> channels = dependency == null ? null : dependency.buildSystemNoticeChannel(channelId);
        boolean found = false;
        if (channels != null) {
            for (NoticeChannel channel : channels) {
                // Null entries and entries without an id are skipped.
                if (channel == null || TextUtils.isEmpty(channel.channelId)) {
                    continue;
                }
                manager.createNotificationChannel(new NotificationChannel(channel.channelId, channel.channelName, channel.importance));
                // Records whether the host's list already covers the requested id.
                found |= channel.channelId.equals(channelId);
            }
        }
        // Fallback for when the host did not cover the id. For example, a push asks for "promo"
        // but the host returns only "cydetec_push". Then "promo" is created with the app label as
        // its name and default importance, unless that channel already exists.
        if (!found && manager.getNotificationChannel(channelId) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
