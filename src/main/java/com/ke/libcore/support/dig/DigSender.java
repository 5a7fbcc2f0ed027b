/*
 * Sends lists of analytics items to the dig service through one shared DigHomeSendApiClient, which
 * is built when the class is first used. The static block sets up the client with a header
 * interceptor and a config, then registers it with HomeBackEventManager. send then posts each list
 * with one shared callback. DigEvent calls send from its single worker thread, with one item per
 * call.
 */
package com.ke.libcore.support.dig;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.support.net.header.HeaderInterceptor;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.HomeBackEventManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class DigSender {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DigHomeSendApiClient client;
    /**
     * The same callback is passed to every post, and its results are not acted on here.
     */
    private static DigCallBack callback = new DigCallBack() {
        @Override
        public void error(Throwable throwable) {

        }

        @Override
        public void success() {

        }
    };

    static {
        // Runs once, on first use of the class, so EngineApplication.getInstance() must already
        // return the application by then.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());
        DigConfig digConfig = new DigConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public String getServerType() {
                // When PatchProxy reports the call as supported, its result is returned instead of
                // running the body below; the same guard opens the other methods in these files.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2848, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Read on each call, so the server follows whatever UrlConfig returns at request
                // time.
                return UrlConfig.getDigUrl();
            }

            @Override
            public boolean isPrintLogCat() {
                return true;
            }
        };
        client = new DigHomeSendApiClient(EngineApplication.getInstance(), interceptors, digConfig);
        HomeBackEventManager.getInstance().init(EngineApplication.getInstance());
        // The manager is initialised before the client is registered as its event callback.
        HomeBackEventManager.getInstance().registerEventCallBack(client);
    }

    public static void send(List<DigPostItemData> dataList, DigParams params) {
        if (PatchProxy.proxy(new Object[]{dataList, params}, null, changeQuickRedirect, true, 2847, new Class[]{List.class, DigParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list or null params drops the request without any error.
        if (dataList == null || params == null) {
            return;
        }
        client.postMethod(dataList, callback, params);
    }
}
