/*
 * Builds "name=value" fragments that identify the device, the logged-in user and the current
 * session, each with a cydetec_ prefix. Values come from DeviceUtil, from a router call on the
 * current app schema, and from the session id held by SessionLifeCallback. Each getter reads its
 * source again on every call.
 */
package com.ke.libcore.support.browser.util;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IdentityParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUDID() {
        // When PatchProxy reports an installed patch, the patch supplies the result instead of the
        // code below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2805, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // An empty or null device id yields null rather than a bare "cydetec_udid=" pair.
        String udid = DeviceUtil.getDeviceID(EngineApplication.getInstance());
        if (!TextUtils.isEmpty(udid)) {
            return "cydetec_udid=" + udid;
        }
        return null;
    }

    public static String getToken() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2806, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A null router result is kept as null, so a missing token yields no "cydetec_token" pair.
        Object tokenResult = Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call();
        String token = tokenResult == null ? null : String.valueOf(tokenResult);
        if (!TextUtils.isEmpty(token)) {
            return "cydetec_token=" + token;
        }
        // Unlike the other getters, a missing token gives an empty string rather than null, so
        // callers need to test for both.
        return "";
    }

    public static String getUUID() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2807, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Same scheme as getUDID: a null or empty UUID gives null.
        String uuid = DeviceUtil.getUUID(EngineApplication.getInstance());
        if (!TextUtils.isEmpty(uuid)) {
            return "cydetec_uuid=" + uuid;
        }
        return null;
    }

    public static String getSSID() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2808, new Class[]{}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // For example, a session id "abc" gives "cydetec_ssid=abc", and a null or empty one gives
        // null.
        String ssid = SessionLifeCallback.SESSION_ID;
        if (!TextUtils.isEmpty(ssid)) {
            return "cydetec_ssid=" + ssid;
        }
        return null;
    }
}
