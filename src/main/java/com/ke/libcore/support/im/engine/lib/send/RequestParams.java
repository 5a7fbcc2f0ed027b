/*
 * Collects the key/value parameters handed to the chat screen. params holds top-level string
 * entries such as port and city_code, and appData gathers extra entries. toMap nests appData as a
 * JSON string under "app_data", and toJson serializes that map. The constructor seeds both maps
 * from the global chat config's URL extras when they exist. The setters return this so calls can
 * be chained.
 */
package com.ke.libcore.support.im.engine.lib.send;

import android.text.TextUtils;

import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.support.im.engine.lib.init.ChatSdkInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class RequestParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Top-level entries. toMap also writes "app_data" into this map on every call.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Extra entries merged by addAppData; a repeated key keeps the latest value.
     */
    private HashMap<String, String> appData = new HashMap<>();

    public RequestParams() {
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChatSdkInit.getGlobalConfig() == null || ChatSdkInit.getGlobalConfig().getChatConfig() == null || CollectionUtils2.isMapEmpty(ChatSdkInit.getGlobalConfig().getChatConfig().getUrlExtras())) {
            return;
        }
        // A copy of the shared config map, so remove() takes "port" and "city_code" out of the
        // copy only and the next instance built still finds both keys.
        HashMap<String, String> urlExtras = new HashMap<>(ChatSdkInit.getGlobalConfig().getChatConfig().getUrlExtras());
        // Port is taken from the config only when params holds no non-empty value for it.
        if (TextUtils.isEmpty(params.get("port"))) {
            setPort(urlExtras.remove("port"));
        }

        if (TextUtils.isEmpty(params.get("city_code"))) {
            setCityCode(urlExtras.remove("city_code"));
        }
        // Whatever is left in the copy after the two removals becomes app data.
        addAppData(urlExtras);
    }

    public RequestParams setPort(String port) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{port}, this, changeQuickRedirect, false, 3037, new Class[]{String.class}, RequestParams.class);
        if (result.isSupported) {
            return (RequestParams) result.result;
        }
        // A null or empty port is ignored, so any earlier value stays.
        if (TextUtils.isEmpty(port)) {
            return this;
        }
        this.params.put("port", port);
        return this;
    }

    public RequestParams setCityCode(String cityCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cityCode}, this, changeQuickRedirect, false, 3038, new Class[]{String.class}, RequestParams.class);
        if (result.isSupported) {
            return (RequestParams) result.result;
        }
        // A null or empty city code is ignored, so any earlier value stays.
        if (TextUtils.isEmpty(cityCode)) {
            return this;
        }
        this.params.put("city_code", cityCode);
        return this;
    }

    /**
     * Each call first overwrites params' "app_data" with the current JSON text of appData, then
     * returns a new map holding a copy of all of params. Example: appData {x:"1"} yields
     * "app_data" set to the JSON text of that map.
     */
    public HashMap<String, String> toMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3040, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, String> data = new HashMap<>();

        params.put("app_data", JsonUtils.toJson(appData));

        data.putAll(params);
        return data;
    }

    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3042, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // "app_data" is a String value, so it appears in the output as an escaped JSON string, not
        // as a nested object.
        return JsonUtils.toJson(toMap());
    }

    public void addAppData(HashMap<String, String> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 3044, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty map is ignored. Otherwise putAll copies the entries, so later changes to
        // the caller's map don't reach appData.
        if (CollectionUtils2.isMapEmpty(extras)) {
            return;
        }
        this.appData.putAll(extras);
    }
}
