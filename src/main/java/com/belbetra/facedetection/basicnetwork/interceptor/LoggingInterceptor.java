/*
 * An okhttp interceptor that writes one debug line before the request and one with the status and
 * elapsed time after it, but only when the shared level is All.
 */
package com.belbetra.facedetection.basicnetwork.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its status when LogInterceptor.logLevel is All.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "FaceDetectionHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (LogInterceptor.logLevel != LogInterceptor.LogLevel.All) {
            // Below All the request passes through untouched, and no timing is taken.
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Dividing nanoseconds by 1,000,000 gives whole milliseconds, so 250,400,000 ns is logged
        // as 250ms.
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
