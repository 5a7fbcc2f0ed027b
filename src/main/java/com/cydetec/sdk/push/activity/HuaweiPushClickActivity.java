/*
 * Handles a Huawei notification click by reading the "data" string extra. It tries the new payload
 * format first and falls back to the old one, then hands the payload to PushUtil.dispatchPush
 * tagged "huawei_v3". The activity finishes on every path.
 */
package com.cydetec.sdk.push.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.push.bean.NewPushPayload;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.PushUtil;

/**
 * Description : 华为推送点击
 */
public class HuaweiPushClickActivity extends FragmentActivity {

    private final static String TAG = "HuaweiPushClickActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogImpl.d(TAG, "onCreate");
        Bundle bundle = null;
        // A failure while reading extras is logged and treated like having no extras, so the
        // activity still finishes.
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable t) {
            LogImpl.e(TAG, "getIntent error",t);
        }

        if (bundle != null) {
            String data = bundle.getString("data");
            LogImpl.d(TAG, "data=" + data);

            NewPushPayload payload = JsonTools.fromJson(data, NewPushPayload.class);
            // The new format counts only when its t field is non-empty; otherwise the same JSON is
            // parsed again in the old format.
            if (payload != null && !TextUtils.isEmpty(payload.t)) {
                PushUtil.dispatchPush(payload,false, "huawei_v3");
                finish();
                return;
            }

            PushPayload pushPayload = JsonTools.fromJson(data, PushPayload.class);
            // The old format is accepted whenever parsing gives a non-null object, with no further
            // field check.
            if (pushPayload != null) {
                PushUtil.dispatchPush(pushPayload,false, "huawei_v3");
                finish();
                return;
            }
        }

        // Reached when there are no extras or neither format parsed.
        finish();
    }


    private static final String PARAM_KEY_DATA = "data";

}
