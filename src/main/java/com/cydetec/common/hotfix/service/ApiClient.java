/*
 * Lazily builds one shared Retrofit instance and turns service interfaces into callable proxies
 * backed by it, using a Gson converter, a custom call adapter and an OkHttp client that logs
 * headers. The static OkHttp builder is shared state: setHeaderInterceptor adds to it, and
 * createService builds the client from it only when it first creates the Retrofit. Header
 * interceptors must therefore be set before the first createService call, and the base URL is
 * chosen once, from the hotfix SDK's debug flag, at that same call.
 */
package com.cydetec.common.hotfix.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.common.hotfix.LJHotFixSdk;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String RELEASE_ENV_BASE_URL = "https://gateway.example/";
    private static final String DEBUG_ENV_BASE_URL = "http://test2-gateway.example/";
    /**
     * Accumulates application interceptors; the logging one is added first in the static block, so
     * interceptors added later run after it in the chain.
     */
    private static OkHttpClient.Builder sHotfixHttpClientBuilder = new OkHttpClient.Builder();

    /**
     * Null until the first createService call, then reused for every later call.
     */
    private static Retrofit sRetrofit;
    private static Retrofit.Builder sHotfixRetrofitBuilder;

    private ApiClient() {
        throw new AssertionError("No instance");
    }

    static {
        // Maps with complex keys are written as arrays, null fields are kept and output is
        // indented.
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .create();
        sHotfixHttpClientBuilder.addInterceptor(
                HttpLoggingInterceptor
                        .createLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.HEADERS));
        sHotfixRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(sHotfixHttpClientBuilder.build());
    }

    public static <T> T createService(Class<T> clazz) {
        // A patch set in changeQuickRedirect can supply the result instead, in which case the
        // method returns it at once.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 4631, new Class[]{Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Interceptors added or a debug flag changed after this first build are not applied.
        if (sRetrofit == null) {
            // rebuild the client so interceptors added after class init are applied
            sHotfixRetrofitBuilder.client(sHotfixHttpClientBuilder.build());
            if (LJHotFixSdk.getDependency().isDebug()) {
                sRetrofit = sHotfixRetrofitBuilder.baseUrl(DEBUG_ENV_BASE_URL)
                        .build();
            } else {
                sRetrofit = sHotfixRetrofitBuilder.baseUrl(RELEASE_ENV_BASE_URL)
                        .build();
            }
        }
        return sRetrofit.create(clazz);
    }

    /**
     * Takes effect only if called before the first createService, since the client is built from
     * this builder only then.
     */
    static void setHeaderInterceptor(Interceptor headerInterceptor) {
        if (PatchProxy.proxy(new Object[]{headerInterceptor}, null, changeQuickRedirect, true, 4632, new Class[]{Interceptor.class}, Void.TYPE).isSupported) {
            return;
        }
        if (headerInterceptor != null) {
            sHotfixHttpClientBuilder.addInterceptor(headerInterceptor);
        }
    }
}
