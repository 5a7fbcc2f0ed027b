/*
 * Maps a server environment code to the base URL of the media service, using the SERVER_ENV codes
 * defined in IMUri.
 */
package com.cydetec.sdk.im.net.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 多媒体请求相关uri
 */

public class MediaUri {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String HTTPS_HEAD = "https://";
    public static final String SERVER_DOMAIN = "imm.im-service.example";
    public static final String DEV_SERVER_DOMAIN = "imm-test.im-service.example";

    /**
     * Preview reuses the online media host, unlike IMUri.getUriBase, which has a separate preview
     * address. Test and dev share the test host, each base ends in a slash, and any other code
     * throws a RuntimeException.
     */
    public static String getUriBase(@IMUri.SERVER_ENV int serverEnv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(serverEnv)}, null, changeQuickRedirect, true, 14506, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        switch (serverEnv) {
            case IMUri.SERVER_ENV_ONLINE:
            case IMUri.SERVER_ENV_PREVIEW:
                return HTTPS_HEAD + SERVER_DOMAIN + "/";
            case IMUri.SERVER_ENV_TEST:
            case IMUri.SERVER_ENV_DEV:
                return HTTPS_HEAD + DEV_SERVER_DOMAIN + "/";
            default:
                throw new RuntimeException("不合法的serverEnv，取值参考 IMUri.SERVER_ENV");
        }
    }
}
