/*
 * A lazily created singleton that holds one Retrofit client and sends serialized global-info
 * strings to the upload endpoint. The constructor adds a request interceptor to the OkHttp client
 * and picks the debug or release base URL once. uploadGlobalInfo creates the ApiService and
 * enqueues the form post, and the callback takes no action on any outcome.
 */
package com.ke.crashly.globalinfo;

import android.content.Context;

import com.ke.httpserver.interceptor.LJQGzipRequestInterceptor;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String sDEBUG_URL = "http://test.dig.upload.example/";
    private static final String sRELEASE_URL = "https://dig.upload.example/";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UploadClient sINSTANCE;

    private Retrofit mRetrofit;

    /**
     * Double-checked locking: only the first call that finds the field null takes the class lock,
     * and the second check stops two threads from each building a client.
     */
    public static UploadClient getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 144, new Class[0], UploadClient.class);
        if (proxyResult.isSupported) {
            return (UploadClient) proxyResult.result;
        } else if (sINSTANCE == null) {
            synchronized (UploadClient.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new UploadClient();
                }
            }
            return sINSTANCE;
        } else {
            return sINSTANCE;
        }
    }

    /**
     * The base URL is fixed when the singleton is built, so a later change in the debug flag has
     * no effect on it.
     */
    private UploadClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LJQGzipRequestInterceptor());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(isDebuggable(LJQUploadUtils.getAppContext()) ? sDEBUG_URL : sRELEASE_URL).client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .build();
    }

    /**
     * A null context selects the release URL; otherwise the choice follows
     * LJQUploadUtils.isDebugEvn().
     */
    private boolean isDebuggable(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 145, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            return LJQUploadUtils.isDebugEvn();
        }
    }

    /**
     * The parameter holds the JSON string from CrashGlobalInfoPorter and is sent as form field d.
     * A new ApiService proxy is created on each call from the shared Retrofit instance.
     */
    public void uploadGlobalInfo(String salvageInfo) {
        if (PatchProxy.proxy(new Object[]{salvageInfo}, this, changeQuickRedirect, false, 146, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiService apiService = mRetrofit.create(ApiService.class);
        apiService.syncPostBaseInfos(salvageInfo).enqueue(new HttpCallback<String>() {
            @Override
            public void success(Response<String> response, HttpCall<String> call) {
            }

            @Override
            public void unauthenticated(Response<String> response, HttpCall<String> call) {
            }

            @Override
            public void clientError(Response<String> response, HttpCall<String> call) {
            }

            @Override
            public void serverError(Response<String> response, HttpCall<String> call) {
            }

            @Override
            public void networkError(IOException e, HttpCall<String> call) {
            }

            @Override
            public void unexpectedError(Throwable t, HttpCall<String> call) {
            }

            @Override
            public void noContent(Response<String> response, HttpCall<String> call) {

            }
        });

    }

}
