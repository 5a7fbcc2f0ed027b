/*
 * Answers the push SDK's callbacks: notifications always have sound and vibration on, are tagged
 * by their rpcid, and turn clicks into navigation. A clicked NewPushBean URL is first rewritten by
 * ImSchemeUtil; an IM conversation scheme then opens ChatActivity, and any non-IM URL goes to
 * SchemeRouter. Pass-through pushes go straight to Router with their statistics key attached.
 */
package com.ke.libcore.support.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.im.engine.lib.schema.ImSchemeParams;
import com.ke.libcore.support.im.engine.lib.schema.ImSchemeUtil;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.NoticeChannel;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.IPushSdkDependency;

import java.util.ArrayList;
import java.util.List;

public class PushDependency implements IPushSdkDependency {
    @Override
    public void onRequirePermissions(Context context, String[] strings) {
    }

    @Override
    public List<NoticeChannel> buildSystemNoticeChannel(String s) {
        // Returns a new empty list on each call, so no extra system notice channels are declared.
        return new ArrayList<>();
    }

    @Override
    public boolean getSoundSwitch(NewPushBean newPushBean) {
        return true;
    }

    @Override
    public boolean getVibrationSwitch(NewPushBean newPushBean) {
        return true;
    }

    @Override
    public boolean onInterceptNotification(NewPushBean newPushBean) {
        return false;
    }

    @Override
    public void onPushNotificationClicked(PushBean pushBean) {
        SchemeRouter.openScheme(EngineApplication.getInstance(), pushBean.scheme);
    }

    @Override
    public void onPushNotificationClicked(NewPushBean pushData) {
        // 客户端推送点击
        if (TextUtils.isEmpty(pushData.actionUrl)) return;

        // The rewrite happens before tracking and routing, so the click event records the
        // rewritten URL and not the raw one.
        pushData.actionUrl = ImSchemeUtil.improveIMScheme(pushData.actionUrl);
        if (AppConfig.isJinggongApp()) {
            // 竞公APP埋点(推送)
            new ClickEvent("38089")
                    .newBuilder()
                    .put("leads_source", pushData.actionUrl)
                    .post();
        }
        // An IM scheme that is not a conversation scheme matches neither branch, so the click does
        // nothing.
        if (ImSchemeUtil.isIMSchemaUri(pushData.actionUrl)) {
            if (ImSchemeUtil.isIMConvSchema(pushData.actionUrl)) {
                ImSchemeParams params = ImSchemeUtil.parseChatUri(Uri.parse(pushData.actionUrl));
                // If the conversation URI cannot be parsed, the click ends without opening
                // anything.
                if (params == null) return;
                Bundle bundle = ChatFragment.buildIntentExtras()
                        .convId(params.conv_id)
                        .redirect(params.redirect_url, params.redirect_scheme)
                        .get();
                Intent intent = new Intent(EngineApplication.getInstance(), ChatActivity.class);
                // This flag is required because the activity is started from the application
                // context, which has no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                EngineApplication.getInstance().startActivity(intent);
            }
        } else {
            SchemeRouter.openScheme(EngineApplication.getInstance(), pushData.actionUrl);
        }
    }

    @Override
    public void onReceivePassThroughPush(NewPushBean newPushBean) {
        if (TextUtils.isEmpty(newPushBean.actionUrl)) return;

        // Unlike clicks, pass-through URLs skip the IM rewrite and SchemeRouter and go to Router
        // directly.
        Router.create(newPushBean.actionUrl)
                .with("statisKey", newPushBean.statisKey)
                .call();
    }

    @Override
    public boolean onInterceptNotification(PushBean pushBean) {
        return false;
    }

    @Override
    public String getNotificationTag(PushBean pushBean) {
        // The rpcid is used as the tag, so notifications with the same rpcid share a tag.
        return pushBean.rpcid;
    }

    @Override
    public String getNotificationTag(NewPushBean newPushBean) {
        return newPushBean.rpcid;
    }
}
