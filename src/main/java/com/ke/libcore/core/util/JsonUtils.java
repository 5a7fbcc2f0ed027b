/*
 * JSON conversion through one shared Gson: serializing any object, and parsing either to a Class
 * or to a full Type for generic targets. Input is trimmed by the private trim first. Each failure
 * prints a stack trace and becomes an empty string or null rather than an exception.
 */
package com.ke.libcore.core.util;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class JsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Gson mGson = new Gson();

    public static String toJson(Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 1701, new Class[]{Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return mGson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get "" only on failure; otherwise the result is valid JSON, which is "null"
            // for a null argument.
            return "";
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, classOfT}, (Object) null, changeQuickRedirect, true, 1702, new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            return mGson.fromJson(trim(json), classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Use this overload for generic targets, such as a TypeToken's getType for a List of some
     * class, which a Class argument can't express.
     */
    public static <T> T fromJsonType(String json, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, type}, (Object) null, changeQuickRedirect, true, 1703, new Class[]{String.class, Type.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            return mGson.fromJson(trim(json), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String trim(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, (Object) null, changeQuickRedirect, true, 1704, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : json != null ? json.trim() : json;
    }
}
