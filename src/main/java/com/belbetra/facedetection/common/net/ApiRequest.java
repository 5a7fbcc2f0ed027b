/*
 * Sends JSON POST requests through the shared network client. The body is serialized with Gson, a
 * relative path is resolved against the configured server base, and the callback receives the
 * result. The short overload gives every call the same fixed default tag.
 */
package com.belbetra.facedetection.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.basicnetwork.NetworkClient;
import com.belbetra.facedetection.basicnetwork.callback.BaseCallback;
import com.belbetra.facedetection.basicnetwork.header.HttpHeaders;
import com.belbetra.facedetection.common.utils.GsonUtils;

import java.util.HashMap;

public class ApiRequest {

    public static <T extends BaseCallback> void request(Context context, String url, Object requestBody, T callback) {
        request(context, url, "FaceDetectionRequest", requestBody, callback);
    }

    public static <T extends BaseCallback> void request(final Context context, final String url, Object tag, Object requestBody, final T callback) {
        NetworkClient.getInstance()
                .post(getRequestUrl(url))
                .setJsonContent(GsonUtils.toJson(requestBody))
                .addHeaders(createHeaders(context))
                .setTag(tag)
                .execute(callback);
    }

    /**
     * Resolves the final URL. Empty input gives an empty string, and a value starting with "http"
     * is returned as is. Otherwise the configured server URL is prefixed, e.g. base "B" and
     * "/face/check" give "B/face/check".
     */
    private static String getRequestUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (AppHolder.getInstance().getConfig() != null && AppHolder.getInstance().getConfig().getEnvironment() != null) {
                String serverUrl = AppHolder.getInstance().getConfig().getEnvironment().getServerUrl();
                if (!TextUtils.isEmpty(serverUrl)) {
                    if (!url.startsWith("http")) {
                        return serverUrl + url;
                    } else {
                        return url;
                    }
                }
            }

            // Reached when the config, the environment or the server URL is missing or empty;
            // relative paths then fall back to the built-in gateway base.
            if (!url.startsWith("http")) {
                return "https://gateway.service.example" + url;
            } else {
                return url;
            }
        } else {
            return "";
        }
    }

    public static HttpHeaders createHeaders(Context context) {
        HttpHeaders headers = new HttpHeaders();
        HashMap<String, String> headersMap = new HashMap<>();
        headers.headersMap.putAll(headersMap);
        return headers;
    }
}
