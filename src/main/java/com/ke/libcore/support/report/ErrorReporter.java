/*
 * Sends non-fatal error reports through NonFatalErrorClient, both built with the same first
 * argument, 14, and uploaded right after build. reportError sends only the message. upload also
 * attaches a type, a description taken from url, custom JSON and an automatically captured stack
 * trace.
 */
package com.ke.libcore.support.report;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ErrorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String exceptionType = "exception";

    /**
     * 上传报错信息，url 未使用
     *
     * @param msg 报错信息
     */
    public static void reportError(String msg, String url) {
        // When PatchProxy reports an installed patch, the patch takes over and nothing is uploaded
        // from here.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg, url}, null, changeQuickRedirect, true, 2842, new Class[]{String.class, String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

        new NonFatalErrorClient.ErrorBuilder(
                14, "", msg)
                .build()
                .upload();
    }

    /**
     * 上传报错信息
     *
     * @param msg   异常信息
     * @param aType 异常类型
     * @param url   异常携带的url
     */
    public static void upload(String msg, String aType, String url, String customParams) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{msg, aType, url, customParams}, null, changeQuickRedirect, true, 2843, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

        // The url is sent as the error description, and customParams is handed to withCustomJson
        // unchanged.
        new NonFatalErrorClient.ErrorBuilder(14,
                aType, msg)
                .errorDescription(url)
                .withCustomJson(customParams)
                .autoStackTrace()
                .build()
                .upload();
    }
}
