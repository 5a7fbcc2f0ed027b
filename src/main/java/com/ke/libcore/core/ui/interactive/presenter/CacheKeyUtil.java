/*
 * Builds a cache key from a call's request: its method, a space, then its full URL. A null call or
 * request gives the empty string, so all such calls share one key.
 */
package com.ke.libcore.core.ui.interactive.presenter;

import com.ke.libcore.support.net.call.LinkCall;

import okhttp3.Request;

/**
 * Cache keys for request results: the request's method and full URL (query included), so each
 * distinct request has its own cached first page.
 */
public class CacheKeyUtil {

    public static String buildKey(LinkCall call) {
        if (call == null) {
            return "";
        }
        Request request = call.request();
        if (request == null) {
            return "";
        }
        return request.method() + " " + request.url();
    }
}
