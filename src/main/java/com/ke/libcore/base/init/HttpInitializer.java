/*
 * Registers the host app's HTTP service configuration under the current app tag, supplying the
 * interceptors and Retrofit call adapters the service is built with. The interceptor list adds
 * common headers, then request signing with a build-dependent secret, and in debug builds a
 * full-body logger. The call adapter list puts a project-specific factory ahead of the RxJava 2
 * one.
 */
package com.ke.libcore.base.init;

import com.ke.infrastructure.app.signature.Credential;
import com.ke.infrastructure.app.signature.okhttp.SigningInterceptor;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.support.net.call.LinkCallAdapterFactory;
import com.ke.libcore.support.net.header.HeaderInterceptor;
import com.cydetec.httpservice.common.AbstractDependency;
import com.cydetec.httpservice.common.HttpServiceHolder;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initHttp() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The tag comes from the core appconfig AppConfig, a different class from the support
        // config AppConfig imported above, which supplies isDebug.
        HttpServiceHolder.registerHttpServiceInHost(com.ke.libcore.core.appconfig.AppConfig.getCurrentAppTag(), new AbstractDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean loggable() {
                return AppConfig.isDebug;
            }

            @Override
            public List<Interceptor> interceptors() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 812, new Class[0], List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }

                // OkHttp runs interceptors in list order, so HeaderInterceptor acts before
                // SigningInterceptor, and the debug logger, added last, sees requests after both.
                List<Interceptor> interceptors = new ArrayList<>();
                interceptors.add(new HeaderInterceptor());
                // The secret is chosen by build type: the debug string when AppConfig.isDebug is
                // true, otherwise the release string.
                Credential credential = new Credential(AppConfig.isDebug ? "YOUR_DEBUG_APP_SECRET" : "YOUR_RELEASE_APP_SECRET");
                interceptors.add(new SigningInterceptor(credential));
                if (AppConfig.isDebug) {
                    // Level BODY logs headers and full bodies, which is why this interceptor is
                    // added only in debug builds.
                    HttpLoggingInterceptor interceptor = HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
                    interceptors.add(interceptor);
                }

                return interceptors;
            }

            @Override
            public List<CallAdapter.Factory> callAdapterFactories() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 813, new Class[0], List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }

                List<CallAdapter.Factory> factories = new ArrayList<>();
                // Retrofit asks adapter factories in list order and uses the first one that can
                // handle a method's return type, so LinkCallAdapterFactory gets first choice over
                // RxJava2CallAdapterFactory.
                factories.add(LinkCallAdapterFactory.create());
                factories.add(RxJava2CallAdapterFactory.create());
                return factories;
            }
        });
    }
}
