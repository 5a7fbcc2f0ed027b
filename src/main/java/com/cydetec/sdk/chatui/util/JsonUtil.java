/*
 * Wraps one shared Gson instance in static helpers that convert between objects and JSON text,
 * readers, writers and Gson tree types, plus two org.json helpers for flat string maps. Each
 * Gson-backed method catches any exception and logs it. It then returns null, or for writer
 * targets simply returns, so callers must check for null instead of catching errors. toJsonObject
 * and toJsonArray build on toJsonElement.
 */
package com.cydetec.sdk.chatui.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.cydetec.common.log.Logg;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * Created once in the static initializer and reused by every method; Gson instances are
     * thread-safe, so concurrent calls can share it.
     */
    private static final Gson sGson;

    static {
        sGson = new Gson();
    }

    /**
     * The default Gson instance writes compact JSON, so the output matches toJson(Object); null is
     * returned on failure.
     */
    public static String toPrettyJsonString(Object jsonObject){
        try {
            return sGson.toJson(jsonObject);
        } catch (Exception e) {
            Logg.e(TAG, "Json Object error", e);
            return null;
        }
    }

    public static String toPrettyJsonString(Object jsonObject, Class<?> tClass) {
        try {
            return sGson.toJson(jsonObject, tClass);
        } catch (Exception e) {
            Logg.e(TAG, "Json Object error", e);
            return null;
        }
    }

    /**
     * Malformed text or a type mismatch yields null rather than an exception, and the full input
     * string goes to the log.
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        T t;
        try {
            t = sGson.fromJson(json, tClass);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error : " + json, e);
            t = null;
        }
        return t;
    }

    /**
     * Type overloads accept generic types such as a TypeToken's type; T is not checked here, so a
     * wrong T shows up later as a ClassCastException at the caller.
     */
    public static <T> T fromJson(String json, Type type) {
        T t;
        try {
            t = sGson.fromJson(json, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error: " + json, e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(Reader json, Class<T> tClass) {
        T t;
        try {
            t = sGson.fromJson(json, tClass);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error", e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(Reader json, Type type) {
        T t;
        try {
            t = sGson.fromJson(json, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error", e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonReader json, Type type) {
        T t;
        try {
            t = sGson.fromJson(json, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error", e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonElement jsonElement, Type type) {
        T t;
        try {
            t = sGson.fromJson(jsonElement, type);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error", e);
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> tClass) {
        T t;
        try {
            t = sGson.fromJson(jsonElement, tClass);
        } catch (Exception e) {
            Logg.e(TAG, "fromJson error", e);
            t = null;
        }
        return t;
    }

    /**
     * Builds a flat map of string values with org.json rather than Gson. Null, empty or
     * unparseable input gives an empty map, never null, and the parse error is printed instead of
     * logged through Logg.
     */
    public static Map<String, String> fromJsonToMap(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                return new HashMap<String, String>();
            }
            Iterator<String> keys = jsonObject.keys();
            if (keys != null) {
                Map<String, String> map = new HashMap<String, String>();
                while (keys.hasNext()) {
                    // Keys are strings already; the concatenation just forces a String type.
                    String key = "" + keys.next();
                    String value = "";
                    // A key whose value getString rejects is skipped via continue, so the map can
                    // hold fewer entries than the object has.
                    try {
                        value = jsonObject.getString(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    map.put(key, value);
                }
                return map;
            }
        }
        return new HashMap<String, String>();
    }

    public static String toJson(Object src) {
        String json;
        try {
            json = sGson.toJson(src);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
            json = null;
        }
        return json;
    }

    public static String toJson(Object src, Type type) {
        String json;
        try {
            json = sGson.toJson(src, type);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
            json = null;
        }
        return json;
    }

    /**
     * The writer variants return nothing, so a failure is visible only in the log.
     */
    public static void toJson(Object src, Appendable writer) {
        try {
            sGson.toJson(src, writer);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
        }
    }

    public static void toJson(Object src, Type type, Appendable writer) {
        try {
            sGson.toJson(src, type, writer);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
        }
    }

    public static void toJson(Object src, Type type, JsonWriter writer){
        try {
            sGson.toJson(src, type, writer);
        } catch (Exception e) {
            Logg.e(TAG, "toJson error", e);
        }
    }

    /**
     * Uses org.json instead of Gson and returns null for a null map; an empty map gives "{}".
     */
    public static String toJson(Map<String, String> map) {
        if (map != null) {
            return new JSONObject(map).toString();
        }
        return null;
    }

    /**
     * Any result that is not an object makes getAsJsonObject throw, such as an array, or JsonNull
     * for a null src. A null from toJsonElement throws as well, and the catch turns each case into
     * null.
     */
    public static JsonObject toJsonObject(Object src) {
        JsonObject jsonObject;
        try {
            jsonObject = toJsonElement(src).getAsJsonObject();
        } catch (Exception e) {
            Logg.e(TAG, "toJsonObject error", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Works like toJsonObject, except that only a serialized array, such as one from a List,
     * passes getAsJsonArray.
     */
    public static JsonArray toJsonArray(Object src) {
        JsonArray jsonArray;
        try {
            jsonArray = toJsonElement(src).getAsJsonArray();
        } catch (Exception e) {
            Logg.e(TAG, "toJsonArray error", e);
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * Serializes to a Gson tree instead of text; a null src gives JsonNull, so a null return means
     * serialization failed.
     */
    public static JsonElement toJsonElement(Object src) {
        JsonElement jsonElement;
        try {
            jsonElement = sGson.toJsonTree(src);
        } catch (Exception e) {
            Logg.e(TAG, "toJsonElement error", e);
            jsonElement = null;
        }
        return jsonElement;
    }
}
