/*
 * The contract that CommonHttpService.init reads once per call; null lists and null entries are
 * tolerated and skipped there.
 */
package com.cydetec.httpservice.common;

import java.util.List;

import okhttp3.Interceptor;
import retrofit2.CallAdapter;

/**
 * What a host or plugin supplies to CommonHttpService.init: whether to log, the OkHttp
 * interceptors (in order) and the Retrofit call adapter factories (in order).
 */
public interface CommonDependency {
    boolean loggable();

    List<Interceptor> interceptors();

    List<CallAdapter.Factory> callAdapterFactories();
}
