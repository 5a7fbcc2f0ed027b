/*
 * Builds Retrofit service proxies for the browser APIs on one shared HTTP client with fixed
 * timeouts and full request and response body logging. createService picks the base URL: the debug
 * URL from UrlConfig when it is set, otherwise the built-in https host. It reuses the cached
 * Retrofit while that URL stays the same and records the upper-cased host for getHost. getHost
 * returns null until createService has run once.
 */
package com.ke.libcore.support.browser.api;

import android.text.TextUtils;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Retrofit mRetrofit;
    private static String mHost;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    private static final Retrofit.Builder mRetrofitBuilder;

    static {
        HttpService.loggable();
        httpClientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        // This builder is shared across calls, so a rebuild only changes its base URL; the call
        // adapter, Gson converter and client stay the same.
        mRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    public static <S> S createService(Class<S> serviceClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceClass}, null, changeQuickRedirect, true, 2804,
                new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        String host = "gateway.example";
        // Retrofit rejects a base URL whose path does not end in a slash, so a debug URL must end
        // with one.
        String baseUrl = TextUtils.isEmpty(UrlConfig.getDebugBaseUrl()) ? "https://" + host + "/" : UrlConfig.getDebugBaseUrl();
        mHost = host.toUpperCase();
        // The URLs are compared as strings, so switching the debug URL on or off causes one
        // rebuild on the next call.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            mRetrofit = mRetrofitBuilder
                    .baseUrl(baseUrl)
                    .build();
        }
        return mRetrofit.create(serviceClass);
    }

    public static String getHost() {
        return mHost;
    }
}
