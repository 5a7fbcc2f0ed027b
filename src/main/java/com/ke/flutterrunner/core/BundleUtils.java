/*
 * Adds URL conversion to the flutter router's bundle helpers so that Flutter routes can be opened
 * by the native router.
 */
package com.ke.flutterrunner.core;

import android.text.TextUtils;

import com.ke.libcore.core.appconfig.AppConfig;

/**
 * Conversions between Flutter route data and native routing: toBundle (inherited from the flutter
 * router's BundleUtils) and toRouterUrl.
 */
public class BundleUtils extends com.ke.flutter.router.BundleUtils {

    /**
     * A Flutter route as a native router URL: a route that already has a scheme ("xxx://...") is
     * kept; otherwise it is put under the app's own scheme, e.g. "photo/addtag" becomes
     * "<scheme>://photo/addtag".
     */
    public static String toRouterUrl(String route) {
        // Null or empty routes, and routes that already have a scheme, come back unchanged.
        if (TextUtils.isEmpty(route) || route.contains("://")) {
            return route;
        }
        // One leading slash is dropped, so "/photo/addtag" gives the same URL as "photo/addtag".
        String path = route.startsWith("/") ? route.substring(1) : route;
        return AppConfig.getCurrentSchemaFull() + path;
    }
}
