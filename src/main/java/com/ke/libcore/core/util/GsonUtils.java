/*
 * Parses JSON into an instance of a given class with one shared Gson, after trimming surrounding
 * whitespace. A parse error is logged through LogUtils.errorTagged, so it only shows while debug
 * logging is on, and the method returns null.
 */
package com.ke.libcore.core.util;

import com.google.gson.Gson;
import org.apache.commons.lang.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = GsonUtils.class.getSimpleName();
    public static Gson mGson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, classOfT}, (Object) null, changeQuickRedirect, true, 1681, new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        T obj = null;
        try {
            // StringUtils.trim passes null through, and Gson returns null for null input, so a
            // null json gives null without reaching the catch.
            return mGson.fromJson(StringUtils.trim(json), classOfT);
        } catch (Exception e) {
            LogUtils.errorTagged(TAG, "getData error msg is " + e.getMessage());
            return obj;
        }
    }
}
