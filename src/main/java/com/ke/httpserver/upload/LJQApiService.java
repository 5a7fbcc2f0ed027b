/*
 * Owns one OkHttp client and uses it to post report beans synchronously, returning the response
 * text or null on any failure.
 */
package com.ke.httpserver.upload;

import com.google.gson.Gson;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQDigNetBean;
import com.ke.httpserver.interceptor.LJQGzipRequestInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts report beans: the bean's JSON goes as form field "d" (gzip-compressed on the wire) to the
 * bean's address.
 */
public class LJQApiService {
    private static final Gson GSON = new Gson();

    private final OkHttpClient mClient;

    public LJQApiService(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        // Added after the caller's interceptors, so those run first and see the uncompressed form
        // body; null entries in the caller's list are skipped.
        builder.addInterceptor(new LJQGzipRequestInterceptor());
        mClient = builder.build();
    }

    /** The response text when the server accepted the bean, else null. */
    public String syncPostUploadEvent(String url, LJQDigNetBean bean) {
        // A null or empty URL or a null bean returns null without any request being made.
        if (url == null || url.length() == 0 || bean == null) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(url)
                    .post(new FormBody.Builder().add("d", GSON.toJson(bean)).build())
                    .build();
            // execute blocks the calling thread for up to the 15-second timeouts, so this must run
            // off the Android main thread.
            Response response = mClient.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    LJQTools.w("syncPostUploadEvent http %d", response.code());
                    return null;
                }
                // A successful response without a body gives an empty string, which tells it apart
                // from the null of a failure; the finally block closes the response either way.
                return response.body() == null ? "" : response.body().string();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any failure, including an unparsable URL or an I/O error, is logged and reported as
            // null.
            LJQTools.w("syncPostUploadEvent e:" + e);
            return null;
        }
    }
}
