/*
 * Starts the Flutter channel bridge with a route handler that turns Flutter page requests into
 * native router navigation. initFlutter builds an anonymous RouteHandler whose two openPage
 * overloads differ only in what they navigate from: an Android Context or a Fragment. Each
 * overload converts the Flutter route to a router URL and its params map to a Bundle, then
 * navigates with the given request code. The config passed to ChannelBridge.init carries the
 * application, this handler, the caller's log flag and an enabled flag.
 */
package com.ke.libcore.base.init;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ke.flutterrunner.core.BundleUtils;
import com.ke.flutterrunner.core.ChannelBridge;
import com.ke.flutterrunner.core.ChannelConfig;
import com.ke.flutterrunner.core.RouteHandler;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class FlutterInitializer {
    /**
     * Robust hot-fix hook: when a loaded patch sets this field and supports a method,
     * PatchProxy.proxy runs the patched code and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initFlutter(Application application, boolean showFlutterLog) {
        // The boolean is boxed as a Byte holding 1 or 0 so it can travel in the Object[] argument
        // array handed to a patch.
        if (PatchProxy.proxy(new Object[]{application, new Byte((byte)(showFlutterLog ? 1 : 0))}, (Object)null, changeQuickRedirect, true, 800, new Class[]{Application.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RouteHandler routeHandler = new RouteHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void openPage(Context context, String route, Map<String, Object> params, int requestCode) {
                if (PatchProxy.proxy(new Object[]{context, route, params, new Integer(requestCode)}, this, changeQuickRedirect, false, 801, new Class[]{Context.class, String.class, Map.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String path = BundleUtils.toRouterUrl(route);
                Bundle bundle = BundleUtils.toBundle(params);
                // The path and bundle are both derived from the Flutter call; this overload starts
                // navigation from the Context, the one below from the Fragment.
                Router.create(path).with(bundle).requestCode(requestCode).navigate(context);
            }

            @Override
            public void openPage(Fragment fragment, String route, Map<String, Object> params, int requestCode) {
                if (PatchProxy.proxy(new Object[]{fragment, route, params, new Integer(requestCode)}, this, changeQuickRedirect, false, 802, new Class[]{Fragment.class, String.class, Map.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String path = BundleUtils.toRouterUrl(route);
                Bundle bundle = BundleUtils.toBundle(params);
                Router.create(path).with(bundle).requestCode(requestCode).navigate(fragment);
            }
        };
        // Enabled is always set to true here; only logging follows the caller's flag.
        ChannelBridge.init((new ChannelConfig(application, routeHandler)).setShowLog(showFlutterLog).setEnabled(true));
    }
}
