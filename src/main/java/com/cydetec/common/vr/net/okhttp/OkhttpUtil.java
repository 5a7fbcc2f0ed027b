/*
 * Builds a form-encoded POST from the params and headers maps and runs it asynchronously on one
 * shared OkHttpClient. The outcome is handed back to the main thread through a Handler. On
 * success, the callback's onParseResponse runs first on the OkHttp worker thread, and only its
 * result is posted to the main thread for onResponse. Failures post straight to onFailure.
 */
package com.cydetec.common.vr.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs of the VR SDK (room leave reports and the like).
 */
public class OkhttpUtil {
    /**
     * One client serves every call, so connections and threads are shared; connect and read each
     * time out after 15 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread first
     * loads this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void okHttpPost(String url, Map<String, String> params, Map<String, String> headers, final CallBackUtil callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // Entries with a null key or value are skipped rather than added; a null map gives an
        // empty form body.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // header() replaces any earlier value with the same name.
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A null callback makes the call fire-and-forget.
                if (callBack != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(call, e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // With no callback the response is closed here so its connection is released.
                if (callBack == null) {
                    response.close();
                    return;
                }
                // Parsing stays on the worker thread; only the parsed value crosses to the main
                // thread.
                final Object result = callBack.onParseResponse(call, response);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(result);
                    }
                });
            }
        });
    }
}
