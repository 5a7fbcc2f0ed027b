/*
 * Gson wrappers that turn failure into a null result instead of an exception.
 */
package com.cydetec.sdk.push.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson helpers that return null instead of throwing.
 */
public class JsonTools {
    /**
     * Two shared Gson instances; the second indents its output for readable logs.
     */
    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Malformed JSON, or JSON that does not fit clazz, is caught and yields null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object src) {
        try {
            return GSON.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toPrettyJsonString(Object src) {
        try {
            return PRETTY.toJson(src);
        } catch (Exception e) {
            return null;
        }
    }
}
