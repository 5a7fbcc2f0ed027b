/*
 * Builds the upload body: one JSON object with the data mark, SDK version, OS and device fields,
 * package name, send time, and the entry array under "data".
 */
package com.cydetec.slowway.data;

import android.content.Context;
import android.os.Build;

import com.cydetec.slowway.LjDigUploaderConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Wraps a batch of entries with the data mark, SDK version and device fields.
 */
public class LjDigBeanFactory {
    /**
     * Private constructor: the class only offers a static method.
     */
    private LjDigBeanFactory() {
    }

    /** The request body, or null when there is nothing to send. */
    public static String packDigBeanJson(Context context, LjDigUploaderConfig config, JsonArray data) {
        // A missing config or an empty batch yields null, so the caller can skip the request.
        if (config == null || data == null || data.size() == 0) {
            return null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("mark", config.getDataUnifiedMark());
        body.addProperty("sdk_version", config.getSdkVersion());
        body.addProperty("os", "Android");
        body.addProperty("os_version", Build.VERSION.RELEASE);
        body.addProperty("model", Build.MODEL);
        // "pkg_name" is left out when no context is given.
        if (context != null) {
            body.addProperty("pkg_name", context.getPackageName());
        }
        // Milliseconds since the epoch at packing time, not at the time the entries were cached.
        body.addProperty("time", System.currentTimeMillis());
        body.add("data", data);
        return body.toString();
    }
}
