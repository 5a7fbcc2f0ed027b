/*
 * Handles an OPPO notification click, where the payload fields arrive as separate intent extras
 * rather than one JSON string. It copies every extra into a map and serializes the map to JSON. It
 * then tries the new payload format and falls back to the old one, dispatching through PushUtil
 * tagged "oppo_v2", and finishes on every path.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Description : OPPO push 通知点击
 */
public class OppoPushTargetActivity extends FragmentActivity {

    private final static String TAG = "OppoPushTargetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogImpl.d(TAG, "onCreate");
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Throwable t) {
            LogImpl.e(TAG, "getIntent error",t);
        }

        if (bundle != null) {
            Map<String, Object> param = new HashMap<>();

            // Each extra is copied under its own key, so the extra keys become the JSON field
            // names that the payload classes are read from.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                param.put(key, value);
                LogImpl.d(TAG, "key=" + key + ",value=" + value);
            }

            // With no extras there is nothing to build JSON from, so the activity exits before
            // parsing.
            if (param.isEmpty()) {
                finish();
                return;
            }

            String data = JsonTools.toJson((Object) param);

            NewPushPayload payload = JsonTools.fromJson(data, NewPushPayload.class);
            // As with the Huawei path, a new-format payload needs a non-empty t field to win over
            // the old format.
            if (payload != null && !TextUtils.isEmpty(payload.t)) {
                PushUtil.dispatchPush(payload,false, "oppo_v2");
                finish();
                return;
            }

            PushPayload pushPayload = JsonTools.fromJson(data, PushPayload.class);
            if (pushPayload != null) {
                PushUtil.dispatchPush(pushPayload,false, "oppo_v2");
                finish();
                return;
            }
        }

        // Reached when there are no extras or neither format parsed.
        finish();
    }
}
