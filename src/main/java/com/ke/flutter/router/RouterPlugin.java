/*
 * Flutter method-channel plugin that lets Dart open routes, call routed methods and close the
 * hosting activity. registerWith binds a handler built from the registrar's activity, and
 * onMethodCall dispatches on the method name. callRouter and openPage both convert the url and
 * params arguments through BundleUtils.toBundle before handing them to Router, and whatever Router
 * returns is sent back to Dart.
 */
package com.ke.flutter.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

/**
 * Handles "prirevio_flutter_router_plugin" calls, using the registrar's activity both as Context and
 * as the page to close.
 */
public class RouterPlugin implements MethodChannel.MethodCallHandler {
 public static ChangeQuickRedirect changeQuickRedirect;

    private Activity mActivity;
    private Context mContext;

    public RouterPlugin(Activity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 239, new Class[]{PluginRegistry.Registrar.class}, Void.TYPE).isSupported) {
            return;
        }
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "prirevio_flutter_router_plugin");
        // registrar.activity() is read once, at registration, so the handler keeps that activity
        // for its whole lifetime.
        channel.setMethodCallHandler(new RouterPlugin(registrar.activity()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 240, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        final String method = call.method;

        if ("callRouterMethod".equals(method)) {
            // Whatever Router returns is passed to result.success, so it must be a value that the
            // channel's codec can encode.
            result.success(callRouter(mContext, call, result));
        } else if ("openPage".equals(method)) {
            result.success(openPage(mContext, call, result));
        }else if ("closePage".equals(method)) {
            closePage(mActivity,call, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * @return 路由调用结果，params 支持 {@link BundleUtils#toBundle} 可转换的所有类型
     */
    public static Object callRouter(Context mContext, MethodCall call, MethodChannel.Result result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mContext, call, result}, null, changeQuickRedirect, true, 241, new Class[]{Context.class, MethodCall.class, MethodChannel.Result.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // url names the route, and params is optional. Absent or empty params become a null
        // Bundle.
        String pageName = call.argument("url");

        Map params = call.argument("params");
        Bundle p = BundleUtils.toBundle(params);
        // The context is added as an extra under the key "context" alongside the converted params,
        // and the value returned by call() is returned unchanged.
        return Router.create(pageName)
                .with(p)
                .with("context", mContext)
                .call();
    }

    public static Object openPage(Context mContext, MethodCall call, MethodChannel.Result result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mContext, call, result}, null, changeQuickRedirect, true, 242, new Class[]{Context.class, MethodCall.class, MethodChannel.Result.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        String pageName = call.argument("url");
        Map params = call.argument("params");
        Bundle p = BundleUtils.toBundle(params);
        // Unlike callRouter, no "context" extra is added here. The context is used to start
        // navigation, and navigate's return value goes back to the caller.
        return Router.create(pageName)
                .with(p)
                .navigate(mContext);
    }

    public static void closePage(Activity activity, MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{activity, call, result}, null, changeQuickRedirect, true, 243, new Class[]{Activity.class, MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        // Finishes the activity captured at registration. The call's arguments are not read.
        activity.finish();
    }
}
