/*
 * Builds Retrofit service implementations from the HTTP client and Retrofit builders registered
 * for the current app tag. The static block runs once, on first use of the class: it builds the
 * OkHttp client and sets the Gson converter and the base URL. createService builds and caches one
 * Retrofit lazily, and refreshBaseUrl clears that cache so the next call picks up the current base
 * URL.
 */
package com.ke.libcore.support.net.service;

import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.cydetec.httpservice.common.CommonHttpService;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit ServiceFactory 用来创建XXXService实现类
 */
public class ServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached instance, null until the first createService and again after refreshBaseUrl; volatile
     * makes a reset done on one thread visible to others.
     */
    private volatile static Retrofit sRetrofit;

    private static Retrofit.Builder sRetrofitBuilder;

    private static OkHttpClient.Builder sHttpClientBuilder;

    static {

        CommonHttpService.InitResult result = HttpServiceHolder.getHttpServiceInHost(AppConfig.getCurrentAppTag());
        if (null == result) {
            // Thrown inside a static initializer, this surfaces as ExceptionInInitializerError on
            // first use, and later uses of the class fail with NoClassDefFoundError. Registration
            // must therefore happen before ServiceFactory is first touched.
            throw new IllegalArgumentException("invoke registerHttpService first.");
        }
        sHttpClientBuilder = result.httpClientBuilder;
        MockInterceptor.configureClient(sHttpClientBuilder);
        sRetrofitBuilder = result.retrofitBuilder;
        // Added after any converters already on the builder; Retrofit tries converters in the
        // order they were added.
        sRetrofitBuilder.addConverterFactory(GsonConverterFactory.create());

        // The client is built here only once, so changes made to sHttpClientBuilder after the
        // class loads never reach Retrofit.
        sRetrofitBuilder.client(sHttpClientBuilder.build());
        sRetrofitBuilder.baseUrl(UrlConfig.getBaseUrl());

    }

    /**
     * 创建Service
     *
     * @param service Service 类
     * @return Service 的 实例对象
     */
    public static <S> S createService(Class<S> service) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 3313, new Class[]{Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (S) patchProxyResult.result;
        }
        if (null == sRetrofit) {
            sRetrofit = sRetrofitBuilder.build();
        }
        return sRetrofit.create(service);
    }


    public static void refreshBaseUrl() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sRetrofitBuilder.baseUrl(UrlConfig.getBaseUrl());
        // Services created before this call keep the old base URL; only services from later
        // createService calls use the new one.
        sRetrofit = null;
    }

}
