/*
 * Offers static helpers for building statistics data. The only one shown reads a map value with a
 * fallback.
 */
package com.cydetec.common.dig;

import android.text.TextUtils;

import java.util.Map;

/**
 * Helpers that assemble statistics data.
 */
public class DigDataAssembleFactory {
    private DigDataAssembleFactory() {
    }

    /** The map's non-empty value for key, else defValue. */
    public static String getParamsFromDataMap(Map<String, String> map, String key, String defValue) {
        // A null map, a null key and a null or empty value all give defValue. For example, map
        // {"a": ""} with key "a" returns defValue.
        if (map == null || key == null) {
            return defValue;
        }
        String value = map.get(key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
