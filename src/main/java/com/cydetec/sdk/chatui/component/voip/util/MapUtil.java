/*
 * Builds single-entry request parameter maps keyed by "data". One method wraps a call id in a
 * CallIdBean and stores its JSON form. The other stores an already prepared string unchanged. Each
 * call returns a new mutable HashMap.
 */
package com.cydetec.sdk.chatui.component.voip.util;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构建callid的参数字典
     */
    public static Map<String, String> buildCallIdMap(String callId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callId}, null, changeQuickRedirect, true, 9219, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        HashMap<String, String> data = new HashMap<>();
        CallIdBean callIdBean = new CallIdBean(callId);
        // The JSON serialization of the bean, not the raw call id, goes under "data".
        data.put("data", JsonUtil.toJson(callIdBean));
        return data;
    }

    public static Map<String, String> buildCallMap(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9220, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        HashMap<String, String> param = new HashMap<>();
        // No encoding or validation is applied; a null argument is stored as a null value.
        param.put("data", data);
        return param;
    }
}
