/*
 * Serializes objects to JSON through one shared Gson instance, either as plain text or as an
 * errorJson fragment for error reports.
 */
package com.cydetec.sdk.rtc;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson sGson = new Gson();
    public static String genErrorMsg(ErrorMsgBean bean){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 15058, new Class[]{ErrorMsgBean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        // The result is the literal &errorJson= followed directly by the bean's JSON text, with
        // nothing encoded.
        sb.append("&errorJson=");
        sb.append(sGson.toJson(bean));
        return sb.toString();
    }

    public static String toJson(Object src){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 15059, new Class[]{Object.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return sGson.toJson(src);
    }

}
