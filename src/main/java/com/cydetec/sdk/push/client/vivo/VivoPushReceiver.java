/*
 * Receives vivo push callbacks. A tapped notification has its custom params turned back into a
 * payload and dispatched with channel "vivo". A new registration id is posted on EventBus for
 * VivoPushClient to pick up.
 */
package com.cydetec.sdk.push.client.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.NewPushPayload;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.PushUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoPushReceiver";

    /**
     * 通知点击回调
     *
     * @param context 应用上下文
     * @param message 通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        if (message == null) {
            return;
        }
        LogImpl.i(TAG, "onNotificationMessageClicked,message=" + JsonTools.toJson(message));
        Map<String, String> customContentMap = message.getParams();
        if (customContentMap == null) {
            return;
        }
        // The params map is serialized to JSON so the same JsonTools parsing can try both payload
        // formats on it.
        String customContent = JsonTools.toJson(customContentMap);
        // 1、先尝试新协议
        NewPushPayload newPushPayload = JsonTools.fromJson(customContent, NewPushPayload.class);
        // A non-empty t field marks the new format; otherwise the same JSON is reparsed as the
        // older PushPayload.
        if (newPushPayload != null && !TextUtils.isEmpty(newPushPayload.t)) {
            PushUtil.dispatchPush(newPushPayload, false, "vivo");
            return;
        }
        // 2、旧协议
        PushPayload payload = JsonTools.fromJson(customContent, PushPayload.class);
        if (payload == null) {
            return;
        }
        // Notification title and content override the payload values only when non-empty, so
        // blanks keep what the params held.
        String title = message.getTitle();
        if (!TextUtils.isEmpty(title)) {
            payload.title = title;
        }
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            payload.content = content;
        }
        // false is the value the Xiaomi receiver passes for notification clicks; it passes true
        // for pass-through messages.
        PushUtil.dispatchPush(payload, false, "vivo");
    }

    /**
     * 获取ID
     *
     * @param context 上下文
     * @param regId   regId
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // 发布注册结果事件
        EventBus.getDefault().post(new VivoRegisterEvent(regId));
    }
}
