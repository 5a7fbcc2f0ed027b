/*
 * Creates preconfigured OkHttp and Retrofit builders from a CommonDependency. init passes on the
 * logging flag, applies fixed timeouts, and adds the dependency's interceptors and call adapter
 * factories in list order. It returns both builders unbuilt in an InitResult.
 */
package com.cydetec.httpservice.common;

import com.cydetec.httpservice.HttpService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Builds the OkHttp and Retrofit builders for one dependency. The caller still adds its converter,
 * base url and client (built from httpClientBuilder) before building Retrofit.
 */
public class CommonHttpService {
    /**
     * Timeouts in seconds: 15 to connect, and 20 each for reads and writes.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 15;
    private static final int READ_TIMEOUT_SECONDS = 20;
    private static final int WRITE_TIMEOUT_SECONDS = 20;

    private CommonHttpService() {
    }

    public static InitResult init(CommonDependency dependency) {
        // Passes the flag to HttpService, whose loggable() HttpLoggingInterceptor checks on every
        // request.
        HttpService.loggable(dependency.loggable());

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        List<Interceptor> interceptors = dependency.interceptors();
        // A null list or null entries are skipped; the remaining interceptors are added as
        // application interceptors and run in list order.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    httpClientBuilder.addInterceptor(interceptor);
                }
            }
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        List<CallAdapter.Factory> factories = dependency.callAdapterFactories();
        if (factories != null) {
            for (CallAdapter.Factory factory : factories) {
                if (factory != null) {
                    // Retrofit asks factories in the order they were added, so an earlier factory
                    // wins for a return type that both accept.
                    retrofitBuilder.addCallAdapterFactory(factory);
                }
            }
        }
        return new InitResult(httpClientBuilder, retrofitBuilder);
    }

    /**
     * Holds the two builders; the caller builds the client from httpClientBuilder and passes it to
     * retrofitBuilder before building Retrofit.
     */
    public static class InitResult {
        public final OkHttpClient.Builder httpClientBuilder;
        public final Retrofit.Builder retrofitBuilder;

        public InitResult(OkHttpClient.Builder httpClientBuilder, Retrofit.Builder retrofitBuilder) {
            this.httpClientBuilder = httpClientBuilder;
            this.retrofitBuilder = retrofitBuilder;
        }
    }
}
