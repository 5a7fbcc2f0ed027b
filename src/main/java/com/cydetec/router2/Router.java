/*
 * Holds process-wide router state: the application context, the host package name and the host
 * name, set by one of the init overloads. init also starts plugin route loading, and
 * registerModules forwards to RouteTableHub. Each create call returns a new RealRouter for one
 * request uri. getContext falls back to the running application when init was never given a
 * context.
 */
package com.cydetec.router2;

import android.content.Context;
import android.net.Uri;

import com.cydetec.router2.util.LogUtil;

/**
 * Entry of the router: {@code init} once, {@code registerModules} with the module names whose
 * {@code <Module>RouteTableHelper} tables are loaded, then {@code create(uri)} per request.
 */
public class Router {
    private static Context sContext;
    private static String sPackageName;
    private static String sHostName;

    private Router() {
    }

    /**
     * Keeps the application context and loads the plugin route tables when a plugin framework is
     * present.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so that a static field does not hold an activity; the
        // given context is used only when it has no application context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A package name set earlier by init(packageName, hostName) is kept, not replaced.
        if (sPackageName == null) {
            sPackageName = sContext.getPackageName();
        }
        PluginRouteTableHub.init(sContext);
    }

    /**
     * Records the host package (and an optional host name); the application context is taken from
     * the running application.
     */
    public static void init(String packageName, String hostName) {
        // Both values are overwritten on every call, with null too.
        sPackageName = packageName;
        sHostName = hostName;
        Context context = getContext();
        if (context != null) {
            PluginRouteTableHub.init(context);
        }
    }

    public static void setDebuggable(boolean debuggable) {
        LogUtil.setDebug(debuggable);
    }

    /**
     * Loads {@code com.cydetec.router2.<Module>RouteTableHelper} for each module name, e.g. "app" ->
     * AppRouteTableHelper, "module_libcore" -> Module_libcoreRouteTableHelper.
     */
    public static void registerModules(String... modules) {
        RouteTableHub.registerModules(modules);
    }

    public static IRouter create(String uri) {
        return new RealRouter(uri);
    }

    public static IRouter create(Uri uri) {
        // A null Uri becomes a null uri string instead of an exception here.
        return new RealRouter(uri != null ? uri.toString() : null);
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static String getHostName() {
        return sHostName;
    }

    /**
     * The application context given to init, or else the running application.
     */
    static Context getContext() {
        if (sContext == null) {
            try {
                // ActivityThread.currentApplication is a hidden platform method reached by
                // reflection. Any failure is only logged and null is returned, and a later call
                // tries again; a found context is cached in sContext.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (Throwable e) {
                LogUtil.w("Router", "no application context: " + e);
            }
        }
        return sContext;
    }
}
