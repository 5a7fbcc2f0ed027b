/*
 * Application subclass that, after the Flutter application base setup, initialises Router with the
 * application context so that routed calls made later can resolve.
 */
package com.ke.decoration.portal;

import android.content.Context;

import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {
 public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onCreate runs first so the base application is set up before Router.init receives
        // this context.
        super.onCreate();
        initRouter(this);
    }

    private static void initRouter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 161, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Router.init(context);
    }
}
