/*
 * Lazily builds one shared Retrofit and creates service proxies from it. The lock on create keeps
 * concurrent first calls from building two.
 */
package com.ke.flutter.plugin.platc.network.impl;

import com.ke.libcore.core.appconfig.UrlConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit used by the Flutter network channel. It is built once against the current base URL;
 * BaseUrlManager clears the cached instance (field "retrofit") when the base URL changes.
 */
public class ServiceWrapper {
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            // No converter factory is added, so service methods are limited to the types Retrofit
            // handles on its own, such as ResponseBody.
            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlConfig.getBaseUrl())
                    .client(new OkHttpClient())
                    .build();
        }
        return retrofit.create(service);
    }
}
