package com.ke.httpserver.gateway;

/**
 * Addresses of the API gateway.
 */
public final class LJGatewayConstants {
    private static final String HOST_DEBUG = "test-gateway.example";
    private static final String HOST_RELEASE = "gateway.example";

    private LJGatewayConstants() {
    }

    public static String getHost(boolean isDebug) {
        return isDebug ? HOST_DEBUG : HOST_RELEASE;
    }

    /** "https://<host>/" */
    public static String getBaseUri(boolean isDebug) {
        return "https://" + getHost(isDebug) + "/";
    }
}
