/*
 * Helps the in-app WebView share the app's login session: syncCookies copies the session
 * identifiers, plus an optional extra cookie, into the WebView cookie store, but only for hosts
 * under two allowed suffixes. clearCookies wipes the whole store. On versions before Lollipop both
 * methods create a CookieSyncManager first and call sync at the end so the writes reach storage.
 * getRefererHeaders builds the referer header that tells the server which page the request came
 * from.
 */
package com.ke.libcore.base.support.browser;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.support.browser.util.SessionIdentifiers;
import com.cydetec.common.dig.refer.ReferClient;
import com.cydetec.common.dig.refer.page.PageUICode;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    /**
     * 将用户相关Cookie写入CookieManager
     *
     * @param url    需要设置Cookie的地址
     * @param cookie 额外需要传递的cookie
     */
    public static void syncCookies(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = null;
        // Before Lollipop the sync manager has to exist before CookieManager is used, and is only
        // needed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(MyApplication.getApp());
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // A full URL is reduced to its host, so every cookie below is set for the whole host
            // and not one path.
            url = uri.getHost();
        }
        // Hosts outside the two allowed suffixes get no session cookies; the method returns before
        // anything is written.
        if (url != null && !url.endsWith(".home.example") && !url.endsWith(".estate.example")) {
            return;
        }

        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(SessionIdentifiers.getSSID())) {
            cookieManager.setCookie(url, SessionIdentifiers.getSSID());
        }
        if (!TextUtils.isEmpty(SessionIdentifiers.getToken())) {
            cookieManager.setCookie(url, SessionIdentifiers.getToken());
        } else {
            // With no token, the token cookie is written with an empty value, which replaces any
            // token left on this host from an earlier login.
            cookieManager.setCookie(url, "cydetec_token=");
        }
        if (!TextUtils.isEmpty(SessionIdentifiers.getUDID())) {
            cookieManager.setCookie(url, SessionIdentifiers.getUDID());
        }
        if (!TextUtils.isEmpty(SessionIdentifiers.getUUID())) {
            cookieManager.setCookie(url, SessionIdentifiers.getUUID());
        }
        if (!TextUtils.isEmpty(cookie)) {
            // The caller's extra cookie is written last, after the session identifiers.
            cookieManager.setCookie(url, cookie);
        }

        if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }
    }

    /**
     * 清空cookie
     */
    public static void clearCookies() {
        final CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = CookieSyncManager.createInstance(MyApplication.getApp());
        }
        // This removes the cookies of every host, not just the allowed ones.
        cookieManager.removeAllCookie();

        if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }
    }

    public static Map<String, String> getRefererHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The value is the referring page's code, looked up from the code of the page shown now.
        headers.put("X-CYDETEC-REFERER", ReferClient.getRefUICode(PageUICode.getDigUICode()));
        return headers;
    }
}
