/*
 * An OkHttp interceptor that lets the response through first and then may rewrite its caching
 * headers. The choice depends on the request header "WebResourceInterceptor-Key-Cache". When that
 * header holds the decimal ordinal of CacheType.NORMAL, the response is returned unchanged.
 * Otherwise the server's expiry and validation headers are replaced with a fixed max-age of
 * mCacheTime.
 */
package com.cydetec.common.vr.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the Cache-Control max-age value, which HTTP counts in seconds; 3600 yields
     * "max-age=3600".
     */
    private final long mCacheTime;

    public HttpCacheInterceptor(long cacheTime) {
        mCacheTime = cacheTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 5356, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();
        String cacheKey = request.header("WebResourceInterceptor-Key-Cache");
        // The request goes on unchanged; only the response is changed afterwards.
        Response originalResponse = chain.proceed(request);
        // A missing or empty header, or any value other than NORMAL's ordinal string, leads to the
        // rewrite.
        if (TextUtils.isEmpty(cacheKey) || !cacheKey.equals(CacheType.NORMAL.ordinal() + "")) {
            originalResponse = originalResponse.newBuilder()
                    .removeHeader("expires")
                    .removeHeader("last-modified")
                    .removeHeader("pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "max-age=" + mCacheTime)
                    .header("Connection", "keep-alive")
                    .build();
        }
        return originalResponse;
    }
}
