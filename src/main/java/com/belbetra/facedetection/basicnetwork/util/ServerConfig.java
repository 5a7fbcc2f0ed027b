/*
 * Keeps one process-wide base URL. Setting null stores an empty string, so getBaseUrl never
 * returns null.
 */
package com.belbetra.facedetection.basicnetwork.util;

/**
 * Base URL of the face SDK's gateway, set from the chosen environment.
 */
public class ServerConfig {
    private static volatile String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
