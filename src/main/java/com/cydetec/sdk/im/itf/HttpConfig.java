/*
 * One-method interface returning OkHttp Interceptor objects; an empty array adds no extra
 * interceptors.
 */
package com.cydetec.sdk.im.itf;

import okhttp3.Interceptor;

/**
 * HTTP settings of the IM SDK, given through IM.setHttpConfig before initIM: its interceptors are
 * added to the IM OkHttp client (for instance one that sends the calls to another host).
 */
public interface HttpConfig {
    Interceptor[] getInterceptors();
}
