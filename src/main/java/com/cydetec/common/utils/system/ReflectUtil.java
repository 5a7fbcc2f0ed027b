/*
 * Reads one declared field by reflection, opening it with setAccessible, and reports any failure
 * as null.
 */
package com.cydetec.common.utils.system;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public class ReflectUtil {
    private ReflectUtil() {
        throw new IllegalStateException("No instance");
    }

    /** Value of the (possibly private) field of obj declared by className; null when unreadable. */
    public static Object getField(String className, Object obj, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // obj may be null for a static field. A null result cannot be told apart from a field
            // that really holds null.
            return field.get(obj);
        } catch (Throwable e) {
            return null;
        }
    }
}
