/*
 * Holds one process-wide OkHttp client, built on first use with 60-second connect, read and write
 * timeouts and a network logging interceptor. setSslConfig rebuilds that client from the same
 * builder with a custom socket factory, so the timeouts and interceptor carry over. post starts a
 * body request for a URL, and cancel stops queued or running calls whose tag matches.
 */
package com.belbetra.facedetection.basicnetwork;

import android.content.Context;

import com.belbetra.facedetection.basicnetwork.header.HttpHeaders;
import com.belbetra.facedetection.basicnetwork.interceptor.LoggingInterceptor;
import com.belbetra.facedetection.basicnetwork.request.BodyRequest;
import com.belbetra.facedetection.basicnetwork.request.HttpParams;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetworkClient {
    /**
     * Kept after getDefaultClient so setSslConfig can add SSL settings to the existing
     * configuration; calling getDefaultClient again replaces it with a fresh builder.
     */
    private OkHttpClient.Builder mBuilder;
    private OkHttpClient okHttpClient;
    /**
     * Default of 3 timeout retries, read by requests through getRetryCount.
     */
    private int mRetryCount = 3;
    private HttpHeaders headers;
    private HttpParams params;

    private NetworkClient() {
        okHttpClient = getDefaultClient();
    }

    public static NetworkClient getInstance() {
        return SingletonHolder.instance;
    }

    public BodyRequest post(String url) {
        return new BodyRequest(url, "POST");
    }

    public NetworkClient setSslConfig(Context context, String keyStoreAssets, String mStorePassWord, String trustedAssets) {
        mBuilder.sslSocketFactory(new SslSocketFactoryWrapper(
                SslSocketFactories.createSslSocketFactory(context, keyStoreAssets, mStorePassWord, trustedAssets)
        ), okhttp3.internal.Util.platformTrustManager());
        this.okHttpClient = mBuilder.build();
        return this;
    }


    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static NetworkClient instance = new NetworkClient();
    }

    public OkHttpClient getDefaultClient() {
        mBuilder = new OkHttpClient.Builder();

        // 默认超时信息
        mBuilder.connectTimeout(60_000, TimeUnit.MILLISECONDS);
        mBuilder.readTimeout(60_000, TimeUnit.MILLISECONDS);
        mBuilder.writeTimeout(60_000, TimeUnit.MILLISECONDS);

        // 拦截器信息
        mBuilder.addNetworkInterceptor(new LoggingInterceptor());
        return mBuilder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * tag must be non-null because equals is called on it; calls whose request has no tag never
     * match.
     */
    public void cancel(Object tag) {
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }
}
