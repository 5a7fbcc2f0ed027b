/*
 * Signs gateway requests: createAuthorizationStr joins the request parts with newlines, signs that
 * text with the secret and returns a header value holding the key id, a timestamp in seconds and
 * the signature. The key pair callers use sits in a static holder that setGatewayConfigApi
 * replaces.
 */
package com.ke.httpserver.gateway;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the Authorization header of API gateway requests: an HMAC-SHA256 (Base64) over method,
 * host, path, sorted query and time, keyed with the access key secret.
 */
public class LJGatewayAuthUtils {
    /** Holds the host's key pair; the default one has empty keys. */
    public static class LJGatewayConfigApiHolder {
        public static volatile LJGatewayConfigApi sGatewayConfigApiImpl = new LJGatewayConfigApi() {
            @Override
            public String getAccessKeyId() {
                return "";
            }

            @Override
            public String getAccessKeySecret() {
                return "";
            }
        };
    }

    private LJGatewayAuthUtils() {
    }

    /**
     * A null api is ignored, so the holder keeps its current value.
     */
    public static void setGatewayConfigApi(LJGatewayConfigApi api) {
        if (api != null) {
            LJGatewayConfigApiHolder.sGatewayConfigApiImpl = api;
        }
    }

    public static String createAuthorizationStr(String accessKeyId, String accessKeySecret, String method, String path,
                                                String host, Map<String, String> queryParam) {
        // Seconds since the epoch; the same value goes into both the signed text and the header,
        // so the header states the time that was signed.
        long time = System.currentTimeMillis() / 1000;
        StringBuilder query = new StringBuilder();
        if (queryParam != null) {
            // TreeMap sorts the keys, so the signed text does not depend on map order; e.g. {b=2,
            // a=x y} gives a=x+y&b=2.
            for (Map.Entry<String, String> entry : new TreeMap<>(queryParam).entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        // A path without a leading slash gets one, so "api/v1" and "/api/v1" are signed the same.
        String toSign = method + "\n" + host + "\n" + (path.startsWith("/") ? path : "/" + path) + "\n" + query
                + "\n" + time;
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((accessKeySecret == null ? "" : accessKeySecret).getBytes("UTF-8"),
                    "HmacSHA256"));
            signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            signature = "";
        }
        return "LJGW-HMAC-SHA256 AccessKeyId=" + accessKeyId + ", Timestamp=" + time + ", Signature=" + signature;
    }

    private static String encode(String value) {
        try {
            // URLEncoder form encoding turns a space into '+', and a null value becomes empty.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
