/*
 * Holds one lazily created Gson with HTML escaping disabled, so characters like <, > and = are
 * written as-is, and routes the fromJson and toJson helpers through it. newInstance builds
 * separate, uncached instances from a caller's builder.
 */
package com.belbetra.facedetection.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson sGson;

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(reader, typeOfT);
    }

    public static String toJson(Object src) {
        return gson().toJson(src);
    }

    public static Gson gson() {
        // Created on first use and reused by every later call.
        if (sGson == null) {
            sGson = newInstance();
        }
        return sGson;
    }

    public static Gson newInstance() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        return newInstance(gsonBuilder);
    }

    public static Gson newInstance(GsonBuilder gsonBuilder) {
        return gsonBuilder.create();
    }
}
