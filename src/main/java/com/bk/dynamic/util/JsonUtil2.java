/*
 * Static facade that forwards JSON parsing and serialization to a JsonProcessor installed through
 * setJsonProcessor. The processor lives in one static field shared by all callers, so it must be
 * set before parse, parseArray or toJson is called. If it is not set, debug mode throws
 * IllegalStateException. Release mode instead logs and returns null, or an empty string from
 * toJson.
 */
package com.bk.dynamic.util;

import com.bk.dynamic.DynamicManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtil2 {
    private static JsonUtil2.JsonProcessor processor;

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        if (processor != null) {
            return processor.parseArray(json, cls);
        } else {
            LogUtil2.logDebug("JsonUtil", "动态模板需要先调用setJsonProcess才能使用parseArray功能");
            if (DynamicManager.getInstance().isDebug()) {
                throw new IllegalStateException("sJsonProcess is null. you need call set first.");
            } else {
                return null;
            }
        }
    }

    public static <T> T parse(String json, Class<T> cls) {
        if (processor != null) {
            return processor.parse(json, cls);
        } else {
            LogUtil2.logDebug("JsonUtil", "动态模板需要先调用setJsonProcess才能使用parse功能");
            if (DynamicManager.getInstance().isDebug()) {
                throw new IllegalStateException("sJsonProcess is null. you need call set first.");
            } else {
                return null;
            }
        }
    }

    public static String toJson(Object obj) {
        if (processor != null) {
            return processor.toJson(obj);
        } else {
            LogUtil2.logDebug("JsonUtil", "动态模板需要先调用setJsonProcess才能使用toJson功能");
            if (DynamicManager.getInstance().isDebug()) {
                throw new IllegalStateException("sJsonProcess is null. you need call set first.");
            } else {
                return "";
            }
        }
    }

    /**
     * Replaces the shared processor for all later calls; passing null brings back the unset
     * behaviour.
     */
    public static void setJsonProcessor(JsonUtil2.JsonProcessor jsonProcessor) {
        processor = jsonProcessor;
    }

    // Describes the generic type List<clazz>
    public static class ListType implements ParameterizedType {
        Class clazz;

        public ListType(Class clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{this.clazz};
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so there is no owner type to report.
            return null;
        }
    }

    /**
     * Implemented by the host to do the JSON work behind the static methods.
     */
    public interface JsonProcessor {
        <T> List<T> parseArray(String json, Class<T> cls);

        <T> T parse(String json, Class<T> cls);

        String toJson(Object obj);
    }
}
