/*
 * Turns a notification click into app events: it reads JSON for the new and the old payload format
 * from the intent extras, parses each one on its own, and posts a NotificationClickedEvent on the
 * default EventBus for each format that parsed, tagged with the push channel string. It has no
 * screen of its own and calls finish() on every path.
 */
package com.cydetec.sdk.push.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.util.JsonTools;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 通知点击
 */
public class CydetecPushClickActivity extends FragmentActivity {

    /**
     * 新版通知 Json 格式的数据及其对应的 Extra Key。
     */
    public static final String EXTRA_NEW_PUSH_DATA = "extra_new_push_data";
    /**
     * 老版通知 Json 格式的数据及其对应的 Extra Key。
     */
    public static final String EXTRA_PUSH_DATA = "extra_push_data";
    /**
     * 通知的通道(个推、华为极光...) 及其对应的 Extra Key。
     */
    public static final String EXTRA_PUSH_CHANNEL = "extra_push_channel";

    private static final String TAG = "CydetecPushClickActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogImpl.d(TAG, "onCreate");
        Intent param = getIntent();
        if (param == null) {
            finish();
            return;
        }
        // The two formats are parsed independently, so an intent may carry one of them or both.
        String newPushData = param.getStringExtra(EXTRA_NEW_PUSH_DATA);
        NewPushBean newPushBean = JsonTools.fromJson(newPushData, NewPushBean.class);

        String pushData = param.getStringExtra(EXTRA_PUSH_DATA);
        PushBean pushBean = JsonTools.fromJson(pushData, PushBean.class);

        String pushChannel = param.getStringExtra(EXTRA_PUSH_CHANNEL);

        // Nothing is posted only when neither extra produced a bean.
        if (newPushBean == null && pushBean == null) {
            finish();
            return;
        }

        // If both formats parsed, two events are posted, the new format first, and both carry the
        // same channel value, which is null when that extra is absent.
        if (newPushBean != null) {
            EventBus.getDefault().post(new NotificationClickedEvent(newPushBean, pushChannel));
        }
        if (pushBean != null) {
            EventBus.getDefault().post(new NotificationClickedEvent(pushBean, pushChannel));
        }
        LogImpl.d(TAG, "notification onClicked");
        // Closing right after posting means the click never leaves this activity visible.
        finish();
    }
}
