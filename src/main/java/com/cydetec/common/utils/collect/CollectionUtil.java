/*
 * Null-tolerant checks and conversions for collections, maps, object arrays and SparseArray, where
 * null counts as empty. The list helpers always hand back a list, and split cuts a list into
 * copied pieces of a fixed size.
 */
package com.cydetec.common.utils.collect;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections, maps and arrays.
 */
public class CollectionUtil {
    private CollectionUtil() {
        throw new IllegalStateException("No instance");
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(SparseArray<?> array) {
        return array == null || array.size() == 0;
    }

    public static boolean isNotEmpty(SparseArray<?> array) {
        return !isEmpty(array);
    }

    /** Values of the sparse array in key order; never null. */
    public static <T> List<T> sparseArrayToList(SparseArray<T> array) {
        // Iterates by index, and SparseArray keeps its keys sorted, so the values come out in
        // ascending key order; the keys themselves are dropped.
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.valueAt(i));
            }
        }
        return list;
    }

    /** The list itself, or an empty list for null. */
    public static <T> List<T> checkListNull(List<T> list) {
        // Returns a new mutable ArrayList for null, unlike emptyIfNull, whose immutable empty list
        // rejects adds.
        return list == null ? new ArrayList<T>() : list;
    }

    /** Cuts the list into consecutive pieces of at most size elements; an empty array for an empty list. */
    @SuppressWarnings("unchecked")
    public static <T> List<T>[] split(List<T> list, int size) {
        if (isEmpty(list) || size <= 0) {
            return (List<T>[]) Array.newInstance(List.class, 0);
        }
        // Ceiling division: 7 elements with size 3 give (7 + 2) / 3 = 3 parts, covering indices
        // 0-2, 3-5 and 6.
        int count = (list.size() + size - 1) / size;
        List<T>[] parts = (List<T>[]) Array.newInstance(List.class, count);
        for (int i = 0; i < count; i++) {
            int from = i * size;
            // Copies each subList view into its own ArrayList, so the parts stay independent of
            // later changes to the source list.
            parts[i] = new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
        }
        return parts;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }
}
