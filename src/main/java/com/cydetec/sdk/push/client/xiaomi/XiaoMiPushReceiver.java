/*
 * Receives Xiaomi push SDK callbacks and routes them. The registration result is posted on
 * EventBus for XiaoMiPushClient. Pass-through messages and notification clicks both go through
 * dispatchPush, with a flag telling them apart. Permission requests are forwarded to the host
 * app's IPushSdkDependency, while arrival and command-result callbacks are only logged.
 */
package com.cydetec.sdk.push.client.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.bean.NewPushPayload;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.PushUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: XiaoMiPushReceiver <br>
 * Description: 监听并接收小米推送消息sdk. <br>
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {
    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Posting the whole command message lets XiaoMiPushClient's onXiaoMiPushRegistered,
        // subscribed to this type, receive it on the main thread.
        LogImpl.i(TAG, "onReceiveRegisterResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(miPushCommandMessage));
        // 发布注册结果事件
        EventBus.getDefault().post(miPushCommandMessage);
    }

    /**
     * 透传消息
     *
     * @param context         上下文
     * @param miPushMessage 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogImpl.i(TAG, "onReceivePassThroughMessage,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
        // true marks a pass-through message; the click handler below passes false.
        dispatchPush(miPushMessage, true);
    }

    /**
     * 通知点击回调
     *
     * @param context         应用上下文
     * @param miPushMessage 通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogImpl.i(TAG, "onNotificationMessageClicked,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
        dispatchPush(miPushMessage, false);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogImpl.i(TAG, "onNotificationMessageArrived,miPushMessage=\n" + JsonTools.toPrettyJsonString(miPushMessage));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogImpl.i(TAG, "onCommandResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(miPushCommandMessage));
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        IPushSdkDependency pushSdkDependency = PushManager.getInstance().getPushSdkDependency();
        // With no dependency set on PushManager, the permission request is dropped without notice.
        if (null == pushSdkDependency) {
            return;
        }
        // 通知接入方请求权限
        pushSdkDependency.onRequirePermissions(context, permissions);
    }

    /**
     * Parses the message content in two steps: the new format wins when its t field is non-empty.
     * Otherwise the content is read as the older PushPayload, whose title and content are
     * overridden by the message's non-empty title and description. Both paths end in
     * PushUtil.dispatchPush tagged "mipush", forwarding isTransfer.
     */
    private void dispatchPush(MiPushMessage miPushMessage, boolean isTransfer) {
        if (miPushMessage == null) {
            return;
        }
        try {
            String title = miPushMessage.getTitle();
            String description = miPushMessage.getDescription();
            String customContent = miPushMessage.getContent();
            // 1、先尝试新协议
            NewPushPayload newPushPayload = JsonTools.fromJson(customContent, NewPushPayload.class);
            if (newPushPayload != null && !TextUtils.isEmpty(newPushPayload.t)) {
                PushUtil.dispatchPush(newPushPayload, isTransfer, "mipush");
                return;
            }
            // 2、旧协议
            PushPayload payload = JsonTools.fromJson(customContent, PushPayload.class);
            // Content that parses to neither format ends here without dispatch.
            if (payload == null) {
                return;
            }
            // 取小米推送的title内容
            if (!TextUtils.isEmpty(title)) {
                payload.title = title;
            }
            // 取小米推送的description内容
            if (!TextUtils.isEmpty(description)) {
                payload.content = description;
            }
            PushUtil.dispatchPush(payload, isTransfer, "mipush");
        } catch (Exception e) {
            LogImpl.e(TAG, "dispatchPush:", e);
        }
    }
}
