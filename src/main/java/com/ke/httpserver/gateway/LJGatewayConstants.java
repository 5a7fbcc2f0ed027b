/*
 * Resolves the API gateway's host and base URI. An address set through setBaseUri overrides both;
 * otherwise the debug flag picks one of two built-in hosts.
 */
package com.ke.httpserver.gateway;

/**
 * Addresses of the API gateway.
 */
public final class LJGatewayConstants {
    private static final String HOST_DEBUG = "test-gateway.example";
    private static final String HOST_RELEASE = "gateway.example";

    /** Address set in place of the built-in hosts (e.g. a local gateway), null for the built-in ones. */
    private static volatile String sBaseUri;

    private LJGatewayConstants() {
    }

    /** Points the gateway at another address such as "http://127.0.0.1:8080/"; null restores the built-in hosts. */
    public static void setBaseUri(String baseUri) {
        sBaseUri = baseUri;
    }

    public static String getHost(boolean isDebug) {
        // Reading the volatile field once keeps the null check and the use on the same value if
        // another thread changes it in between.
        String baseUri = sBaseUri;
        if (baseUri != null) {
            java.net.URI uri = java.net.URI.create(baseUri);
            // URI.getPort is -1 when the address has no port, so a base URI with port 8080 yields
            // host:8080 and one without a port yields the bare host; an unparsable address makes
            // URI.create throw IllegalArgumentException.
            return uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        }
        return isDebug ? HOST_DEBUG : HOST_RELEASE;
    }

    /** "https://<host>/" */
    public static String getBaseUri(boolean isDebug) {
        String baseUri = sBaseUri;
        // An override is returned exactly as set, with no scheme or trailing slash added.
        return baseUri != null ? baseUri : "https://" + getHost(isDebug) + "/";
    }
}
