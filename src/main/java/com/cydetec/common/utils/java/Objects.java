/*
 * Null checks, equality and hash helpers with the same meaning as java.util.Objects, usable on API
 * levels that lack that class.
 */
package com.cydetec.common.utils.java;

/**
 * java.util.Objects helpers usable below API 19.
 */
public final class Objects {
    private Objects() {
        throw new IllegalStateException("No instance");
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static boolean equals(Object a, Object b) {
        // Checks identity first, so two nulls are equal. A null a is unequal to any non-null b;
        // otherwise a.equals(b) decides.
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }
}
