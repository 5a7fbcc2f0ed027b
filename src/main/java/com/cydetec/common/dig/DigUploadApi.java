/*
 * Sends statistics events over HTTP with OkHttp. upload builds one JSON object, posts it to the
 * given URL and blocks until the response arrives. In that object, "params" holds the common
 * parameters and is left out when they are null, and the "data" array holds each event as Gson
 * renders it. A network failure or a non-2xx status surfaces as an IOException, so callers delete
 * cached rows or report success only when upload returns normally. The OkHttp client is built once
 * per instance with the caller's interceptors.
 */
package com.cydetec.common.dig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts statistics events, with their common parameters, as JSON to the server address.
 */
public class DigUploadApi {
    private static final String TAG = "DigUploadApi";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final OkHttpClient mClient;

    public DigUploadApi(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null list and null entries are skipped, so passing null gives a plain client.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        mClient = builder.build();
    }

    /** Sends the events synchronously; throws when the server can't be reached or refuses. */
    public void upload(String url, DigParams params, List<DigPostItemData> items) throws IOException {
        JsonObject body = new JsonObject();
        if (params != null) {
            body.add("params", GSON.toJsonTree(params));
        }
        // With null or empty items, data is an empty array and the request is still sent.
        JsonArray data = new JsonArray();
        if (items != null) {
            for (DigPostItemData item : items) {
                data.add(GSON.toJsonTree(item));
            }
        }
        body.add("data", data);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        // execute runs on the calling thread, so upload must not be called on Android's main
        // thread. Connection errors throw IOException from here.
        Response response = mClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("dig upload failed, http " + response.code());
            }
        } finally {
            // Closing in finally releases the connection whether or not the status was accepted.
            response.close();
        }
        DigLog.d(TAG, "uploaded " + data.size() + " events to " + url);
    }
}
