/*
 * Parses JSON with one shared Gson that skips fields marked IgnoreParse, through IgnoreStrategy.
 * fromJson turns a syntax error into a logged message and a null result. fromJsonArray builds on
 * it and returns an ArrayList.
 */
package com.ke.libcore.support.browser.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ke.libcore.support.browser.gson.IgnoreStrategy;
import com.cydetec.common.utils.base.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are created once when the class loads; sGson is built from this builder, so
     * later changes to the builder do not reach sGson.
     */
    public static final GsonBuilder sGsonBuilder = new GsonBuilder().setExclusionStrategies(new IgnoreStrategy());
    public static final Gson sGson = sGsonBuilder.create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json, clazz}, null, changeQuickRedirect, true, 2810, new Class[]{String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        try {
            // Only JsonSyntaxException is caught; Gson returns null for null or empty input, and
            // this method passes that null through.
            return sGson.<T>fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.e("DataParseUtil", e.toString());
        }
        return null;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> claxx) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json, claxx}, null, changeQuickRedirect, true, 2812, new Class[]{String.class, Class.class}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<T>) patchProxyResult.result;
        }
        // Failure, empty input and an empty array all give null, not an empty list: "[]" parses to
        // a zero-length array and returns null, while "[{},{}]" yields a two-element ArrayList.
        T[] array = fromJson(json, claxx);
        if (array == null || array.length == 0) {
            return null;
        }
        List<T> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }
}
