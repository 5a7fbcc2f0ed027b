/*
 * Resolves the base URL for the RTC server: a non-empty sUriBase is returned as-is, and otherwise
 * getUriBase maps one of the four SERVER_ENV_* constants to scheme, host and a trailing slash.
 */
package com.cydetec.sdk.rtc.net.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RtcUri {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SERVER_ENV_ONLINE = 1;
    public static final int SERVER_ENV_TEST = 2;
    public static final int SERVER_ENV_DEV = 3;
    public static final int SERVER_ENV_PREVIEW = 4;
    public static final String SERVER_DOMAIN = "rtc.example";
    public static final String TEST_SERVER_DOMAIN = "10.33.106.223:8080";
    public static final String DEV_SERVER_DOMAIN = "rtc-test.example:9176";
    public static final String PREVIEW_SERVER_DOMAIN = "10.30.129.138:8080";  // 内测

    public static final String HTTPS_HEAD = "https://";
    public static final String HTTP_HEAD = "http://";
    /** Signature server base URL ("http://host:port/") used in place of the environment's host when set. */
    public static volatile String sUriBase;

    /**
     * Source-retention marker for serverEnv arguments; it carries no list of allowed values, so it
     * restricts nothing at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_ENV {}

    /**
     * Only the online environment uses HTTPS; the other three use plain HTTP. For example,
     * SERVER_ENV_TEST (2) returns HTTP_HEAD + TEST_SERVER_DOMAIN + "/". Because the override is
     * checked first, an out-of-range serverEnv does not throw while sUriBase is set.
     */
    public static String getUriBase(@SERVER_ENV int serverEnv) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serverEnv}, null, changeQuickRedirect, true, 15095, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // robust $patch end
        if (sUriBase != null && !sUriBase.isEmpty()) {
            return sUriBase;
        }

        String url;
        switch (serverEnv) {
            case SERVER_ENV_ONLINE:
                url = HTTPS_HEAD + SERVER_DOMAIN + "/";
                break;
            case SERVER_ENV_TEST:
                url = HTTP_HEAD + TEST_SERVER_DOMAIN + "/";
                break;
            case SERVER_ENV_DEV:
                url = HTTP_HEAD + DEV_SERVER_DOMAIN + "/";
                break;
            case SERVER_ENV_PREVIEW:
                url = HTTP_HEAD + PREVIEW_SERVER_DOMAIN + "/";
                break;
            // Any value other than 1 to 4 throws a RuntimeException; callers get no fallback URL.
            default:
                throw new RuntimeException("不合法的serverEnv，取值参考 RtcUri.SERVER_ENV");
        }
        return url;
    }

}
