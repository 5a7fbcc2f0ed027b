/*
 * Copies each entry of an HttpHeaders map onto a new okhttp Request.Builder in insertion order. A
 * null headers object yields a plain builder.
 */
package com.belbetra.facedetection.basicnetwork.header;

import java.util.Map;

import okhttp3.Request;

/**
 * Starts a request builder carrying the given headers.
 */
public class HeaderBuilder {

    public static Request.Builder build(HttpHeaders headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                // header() replaces any value already set under the same name rather than adding a
                // second one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }
}
