/*
 * OkHttp interceptor that copies each outgoing request and adds a set of common headers before
 * passing it down the chain. buildHeaders gathers the values fresh for every request from device
 * info, stored preferences, the location manager and two router calls. formatCoordinate turns
 * latitude and longitude into header text. intercept is the only public method, and it calls the
 * private helpers.
 */
package com.ke.libcore.support.net.header;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.store.designer.DesignerPrefs;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.util.ChannelUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.NetworkUtils;
import com.ke.libcore.support.location.LocationManager2;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 基础Header及拦截器
 */
public class HeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 3315, new Class[]{Chain.class}, Response.class);
        if (proxy.isSupported) {
            return (Response) proxy.result;
        }
        Request original = chain.request();

        // newBuilder keeps the original URL, method, body and headers. addHeader appends, so a
        // header the caller already set gains a second value instead of being replaced.
        Request.Builder requestBuilder = original.newBuilder();
        // 添加基础头
        Map<String, String> headers = buildHeaders();
        //添加请求头
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry == null) {
                continue;
            }
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = requestBuilder.build();
        // The rebuilt request, not the original, is forwarded, so the next interceptor or the
        // network sees the added headers.
        return chain.proceed(request);
    }

    // 请求公共头处理
    private Map<String, String> buildHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3316, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // A new map is built for each call, so the values reflect the current location, token and
        // network state.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cydetec-Device-Id", DeviceUtil.getDeviceID(EngineApplication.getInstance()));
        headers.put("ljduid", JingGongPrefs.getShuMengId());
        headers.put("Cydetec-Version", DeviceUtils.getVersionName(EngineApplication.getInstance()) == null ? "" : DeviceUtils.getVersionName(EngineApplication.getInstance()));
        headers.put("Cydetec-Version-Code", DeviceUtils.getVersionCode(EngineApplication.getInstance()) + "");
        headers.put("Cydetec-Channel", ChannelUtils.getChannel(EngineApplication.getInstance()));
        headers.put("lat", formatCoordinate(LocationManager2.getInstance().getLatitude()));
        headers.put("lng", formatCoordinate(LocationManager2.getInstance().getLongitude()));
        headers.put("X-Network-Type", NetworkUtils.getNetworkState(EngineApplication.getInstance()));

        headers.put("Cydetec-City-Id", LocationManager2.getInstance().getCityCode());
        // String.valueOf turns a null router result into the text "null" rather than an empty
        // header.
        headers.put("Cydetec-Access-Token",
                String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call()));
        headers.put("User-Agent",
                String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/getuseragent").call()));

        // The jinggong check is made first. An app that is neither kind sends no env flag header
        // at all, while a non-test app of either kind sends it empty.
        if (AppConfig.isJinggongApp()) {
            headers.put("X-Utopia-Env-Flag", JingGongPrefs.isTestEnv() ? "test" : "");
        } else if (AppConfig.isDesignerApp()) {
            headers.put("X-Utopia-Env-Flag", DesignerPrefs.isTestEnv() ? "test" : "");
        }

        return headers;
    }

    /**
     * 格式化经纬度加入到Http 请求头
     */
    private String formatCoordinate(Double coordinate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{coordinate}, this, changeQuickRedirect, false, 3317, new Class[]{Double.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null, a value that compares as 0 with 0d, and any value whose Double text uses
        // scientific notation all become "0". For example, 0.0005 prints as 5.0E-4 and is sent as
        // 0, while 39.9 is sent as 39.9.
        if (coordinate == null || DeviceUtils.compareDouble(coordinate, 0d) == 0 || String.valueOf(coordinate).contains("E")) {
            return "0";
        } else {
            return String.valueOf(coordinate);
        }
    }
}
