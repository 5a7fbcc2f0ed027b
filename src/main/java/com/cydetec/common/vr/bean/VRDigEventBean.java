/*
 * Turns a JSON event string into a VRDigEventBean, and can turn its nested Action back into a flat
 * map. json2VRDigEventBean reads the top-level fields and the nested "action" object. Action.toMap
 * produces the map by writing the six action fields under their JSON key names. Each method first
 * asks the patch proxy and returns its result instead when it reports support.
 */
package com.cydetec.common.vr.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VRDigEventBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String pid;
    public String key;
    public String f;
    public int cid;
    public String uicode;
    public String evt;
    public Action action;

    public static class Action {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String housedel_id;
        public String house_id;
        public String agent_ucid;
        public String platform;
        public String bu_unit;
        public String biz_belong;

        public Map<String, Object> toMap() {
            // When the patch proxy reports support, its result replaces the map built below.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5338, new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            } else {
                // All six keys are always present; a field that was never set goes in as a null
                // value, which HashMap accepts.
                Map<String, Object> actionMap = new HashMap<>();
                actionMap.put("housedel_id", housedel_id);
                actionMap.put("house_id", house_id);
                actionMap.put("agent_ucid", agent_ucid);
                actionMap.put("platform", platform);
                actionMap.put("bu_unit", bu_unit);
                actionMap.put("biz_belong", biz_belong);
                return actionMap;
            }
        }
    }

    public static VRDigEventBean json2VRDigEventBean(String jsonString) {
        // The patch proxy is static here (null target), matching the static method.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 5337, new Class[]{String.class}, VRDigEventBean.class);
        if (proxyResult.isSupported) {
            return (VRDigEventBean) proxyResult.result;
        } else if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            VRDigEventBean eventBean = new VRDigEventBean();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString gives "" for a missing key, so parsed string fields are never null.
                eventBean.pid = jsonObject.optString("pid");
                eventBean.key = jsonObject.optString("key");
                eventBean.f = jsonObject.optString("f");
                // A missing or non-numeric "cid" becomes 0 through optInt.
                eventBean.cid = jsonObject.optInt("cid");
                eventBean.uicode = jsonObject.optString("uicode");
                eventBean.evt = jsonObject.optString("evt");
                Action action = new Action();
                JSONObject actionJson = jsonObject.optJSONObject("action");
                // A missing or non-object "action" is replaced by an empty object, so every action
                // field becomes "" and a parsed bean always has a non-null action.
                if (actionJson == null) {
                    actionJson = new JSONObject();
                }
                action.housedel_id = actionJson.optString("housedel_id");
                action.house_id = actionJson.optString("house_id");
                action.agent_ucid = actionJson.optString("agent_ucid");
                action.platform = actionJson.optString("platform");
                action.bu_unit = actionJson.optString("bu_unit");
                action.biz_belong = actionJson.optString("biz_belong");
                eventBean.action = action;
                return eventBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
