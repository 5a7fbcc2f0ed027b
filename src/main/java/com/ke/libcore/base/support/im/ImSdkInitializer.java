/*
 * Opens and closes the IM SDK. init first reads an optional IM server address from private
 * preferences and stores it in a volatile field. It then registers an HttpConfig whose single
 * interceptor rewrites each IM request's scheme, host and port to that address. Last, it hands
 * ChatSdkInit the Application, an IMParam built from session and login state, and the caller's UI
 * dependency. The order matters: the override and interceptor are in place before openIM, so the
 * SDK's first requests already see them. shutdown logs and closes the IM through ChatSdkInit.
 */
package com.ke.libcore.base.support.im;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.im.engine.lib.init.ChatSdkInit;
import com.ke.libcore.support.im.engine.lib.init.IMParamBuilder;
import com.ke.libcore.support.im.engine.lib.dependency.ChatUiBusinessDependency;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * IM SDK初始化
 *
 */

public class ImSdkInitializer {
    /**
     * Patch hook used by every method here: when PatchProxy.proxy reports isSupported, the method
     * returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Preferences with the IM server address ("base_url", e.g. http://127.0.0.1:PORT/) for test and debug runs. */
    public static final String IM_SERVER_PREFS = "im_server";
    public static final String KEY_IM_BASE_URL = "base_url";
    /**
     * Written by init and read by the interceptor on OkHttp's threads, so it is volatile. Null
     * means requests keep their own hosts.
     */
    private static volatile HttpUrl sImServerUrl;

    public static void init(Application application, ChatUiBusinessDependency chatUiBusinessDependency) {
        if (PatchProxy.proxy(new Object[]{application, chatUiBusinessDependency}, null, changeQuickRedirect, true, 952, new Class[]{Application.class, ChatUiBusinessDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // An IM server address in the preferences sends the IM SDK's calls there instead of the
        // hosts of its server environment.
        String imServer = application.getSharedPreferences(IM_SERVER_PREFS, Context.MODE_PRIVATE).getString(KEY_IM_BASE_URL, "");
        // HttpUrl.parse gives null for text that is not a valid http or https URL, so a malformed
        // entry behaves like an empty one and rewrites nothing.
        sImServerUrl = TextUtils.isEmpty(imServer) ? null : HttpUrl.parse(imServer);
        // Registered before openIM so the interceptor is already active for the SDK's first calls.
        IM.getInstance().setHttpConfig(IM_SERVER_CONFIG);
        ChatSdkInit.openIM(application, buildImParam(application), chatUiBusinessDependency);
    }

    /**
     * Assembles the SDK's start parameters from SessionStore and LoginManager as they stand at
     * init time. A later login change is not seen until init runs again.
     */
    private static IMParam buildImParam(Application application) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 953, new Class[]{Application.class}, IMParam.class);
        if (proxyResult.isSupported) {
            return (IMParam) proxyResult.result;
        }
        // One flag picks the environment, debug mode and key together. Online gives env 1, debug
        // off and the release key; otherwise env 3, debug on and the dev key.
        boolean imOnline = SessionStore.isImOnline();
        ImTokenBean imTokenV2 = LoginManager.getInstance().getImToken2();
        OauthInfo oauthInfo = null;
        // Without a second-generation IM token, oauthInfo stays null and is passed to the builder
        // as null.
        if (imTokenV2 != null) {
            oauthInfo = new OauthInfo(imTokenV2.accessToken, imTokenV2.updateTime,
                    imTokenV2.expiresIn, imTokenV2.refreshToken, imTokenV2.tokenType,
                    imTokenV2.userId);
        }
        IMParamBuilder imParamBuilder = new IMParamBuilder();
        imParamBuilder.setUcid(LoginManager.getInstance().getUcid())
                .setServerEnv(imOnline ? 1 : 3)
                .setDebugEnv(!imOnline)
                .setAppId(AppConfig.getImId())
                .setToken(LoginManager.getInstance().getToken())
                .setAppKey(imOnline ? AppConfig.getImKeyRelease() : AppConfig.getImKeyDev())
                .setUa(LoginManager.getInstance().getUserAgent())
                .setDeviceId(DeviceUtil.getDeviceID(application))
                .setOauthInfo(oauthInfo);
        return imParamBuilder.build();
    }

    public static void shutdown() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.errorTagged("DesignerImInitSdk", "关闭IM服务");
        ChatSdkInit.closeIM();
    }

    /**
     * Applies the stored address to each IM request, or passes the request through unchanged when
     * none is set.
     */
    private static final Interceptor IM_SERVER_INTERCEPTOR = chain -> {
        // Read the volatile field once, so the null check and the rewrite use the same value even
        // if init runs again meanwhile.
        HttpUrl server = sImServerUrl;
        if (server == null) {
            return chain.proceed(chain.request());
        }
        // Only scheme, host and port are replaced; path, query and headers stay. With a stored
        // base_url of http on port 8080, a request keeps its path and query but goes over http to
        // that host on port 8080.
        HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    /**
     * Supplies the single interceptor above. Because the interceptor reads sImServerUrl on each
     * request, this config never needs to be rebuilt.
     */
    private static final HttpConfig IM_SERVER_CONFIG = () -> new Interceptor[]{IM_SERVER_INTERCEPTOR};
}
