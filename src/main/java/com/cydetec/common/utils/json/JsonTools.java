/*
 * Wraps two shared Gson instances, one compact and one pretty-printing, so that callers get null
 * instead of an exception. Every failure is logged through Logg under the tag JsonTools. The
 * fromJson overloads take either text or an already parsed JsonElement, with either a Class or a
 * generic Type. A null input returns null without a log line.
 */
package com.cydetec.common.utils.json;

import com.cydetec.common.log.Logg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Gson wrappers that log and return null instead of throwing.
 */
public class JsonTools {
    private static final String TAG = "JsonTools";
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson sGson = new Gson();
    private static final Gson sPrettyGson = new GsonBuilder().setPrettyPrinting().create();

    private JsonTools() {
        throw new IllegalStateException("No instance");
    }

    public static Gson getGson() {
        return sGson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    /**
     * Use this overload with a TypeToken type for generic targets, such as a List of a bean class,
     * which a plain Class cannot describe.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error: " + json, e);
            return null;
        }
    }

    /**
     * A null object serialises to the text null rather than returning null.
     */
    public static String toJson(Object object) {
        try {
            return sGson.toJson(object);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
            return null;
        }
    }

    public static String toJson(Object object, Type type) {
        try {
            return sGson.toJson(object, type);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
            return null;
        }
    }

    /** The object as a Gson tree; null when it is null or does not serialize to an object. */
    public static JsonObject toJsonObject(Object object) {
        try {
            JsonElement element = sGson.toJsonTree(object);
            // Arrays and primitives are not JSON objects, so a List or a String yields null here.
            // So does a null input, which Gson turns into JsonNull.
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            Logg.e(TAG, "toJsonObject error", e);
            return null;
        }
    }

    public static String toPrettyJsonString(Object object) {
        try {
            return sPrettyGson.toJson(object);
        } catch (Exception e) {
            Logg.e(TAG, "toPrettyJsonString error", e);
            return null;
        }
    }
}
