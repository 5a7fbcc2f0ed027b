/*
 * Stores headers in a LinkedHashMap so they keep the order in which each name was first added.
 */
package com.belbetra.facedetection.basicnetwork.header;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Request headers by name; later puts replace earlier values.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys or values are dropped silently, so the map never holds nulls through this
        // method.
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null && headers.headersMap != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    /** The device language, e.g. "zh-CN,zh;q=0.8". */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        StringBuilder sb = new StringBuilder(language);
        if (country != null && country.length() > 0) {
            // For language "de" and country "DE" this builds "de-DE,de;q=0.8". An empty country
            // leaves just "de".
            sb.append('-').append(country).append(',').append(language).append(";q=0.8");
        }
        return sb.toString();
    }
}
