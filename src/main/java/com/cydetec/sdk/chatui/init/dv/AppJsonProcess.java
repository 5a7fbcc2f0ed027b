/*
 * Adapts Gson to the dynamic-view JSON processor interface, with one Gson instance shared by all
 * three methods.
 */
package com.cydetec.sdk.chatui.init.dv;

import com.bk.dynamic.util.JsonUtil2;
import com.google.gson.Gson;

import java.util.List;

/**
 *
 * DESC: app json处理类
 * ===============================================
 */
public class AppJsonProcess implements JsonUtil2.JsonProcessor {

    Gson mGson = new Gson();

    @Override
    public <T> List<T> parseArray(String json, Class<T> clazz) {
        // Gson needs the full list type, not just the element class, to build a List of T from a
        // JSON array.
        JsonUtil2.ListType listType = new JsonUtil2.ListType(clazz);
        return mGson.fromJson(json, listType);
    }

    @Override
    public <T> T parse(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }

    @Override
    public String toJson(Object object) {
        return mGson.toJson(object);
    }

}
