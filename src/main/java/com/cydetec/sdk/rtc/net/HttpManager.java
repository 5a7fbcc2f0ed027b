/*
 * Keeps one process-wide RtcApi built with Retrofit from an RtcIMParam. init rebuilds it only when
 * the identity fields or the time difference change. createApi builds an OkHttp client with a
 * header interceptor and optional body logging, plus a Gson converter and two call adapter
 * factories, each given a response callback. Both callbacks pass every response through
 * getSigResponse, which keeps the body only when it is a SigResponse, and hand the result to
 * handleSigResponse. getSigApi returns null until init has completed once.
 */
package com.cydetec.sdk.rtc.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.sdk.rtc.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.rtc.net.api.RtcApi;
import com.cydetec.sdk.rtc.net.api.RtcUri;
import com.cydetec.sdk.rtc.net.response.SigResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpManager sInstance;

    private Context mContext;
    private RtcIMParam mRtcIMParam;
    private RtcApi mSigApi;

    private HttpManager() {

    }

    public static HttpManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15080, new Class[0], HttpManager.class);
        if (result.isSupported) {
            return (HttpManager) result.result;
        } else {
            // The outer check skips the lock once the instance exists; the inner check stops two
            // threads that both saw null from building two instances.
            if (sInstance == null) {
                synchronized (HttpManager.class) {
                    if (sInstance == null) {
                        sInstance = new HttpManager();
                    }
                }
            }
            return sInstance;
        }
    }

    public RtcApi getSigApi() {
        return mSigApi;
    }

    /**
     * 更新api，如header等
     */
    public void init(Context context, RtcIMParam rtcIMParam) {
        if (PatchProxy.proxy(new Object[]{context, rtcIMParam}, this, changeQuickRedirect, false, 15081, new Class[]{Context.class, RtcIMParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early when appId, appKey, ucid, token and timeDifference all equal the previous
        // values. serverEnv, isDebugEnv, ua and deviceId are not compared, so a change to only
        // those keeps the old API. rtcIMParam must be non-null because its fields are read here.
        if (mRtcIMParam != null
                && TextUtils.equals(mRtcIMParam.appId, rtcIMParam.appId)
                && TextUtils.equals(mRtcIMParam.appKey, rtcIMParam.appKey)
                && TextUtils.equals(mRtcIMParam.ucid, rtcIMParam.ucid)
                && TextUtils.equals(mRtcIMParam.token, rtcIMParam.token)
                && mRtcIMParam.timeDifference == rtcIMParam.timeDifference) {
            return;
        }
        mContext = context;
        mRtcIMParam = rtcIMParam;
        // The base URL comes from serverEnv, and isDebugEnv also switches on full body logging.
        mSigApi = createApi(RtcUri.getUriBase(rtcIMParam.serverEnv), rtcIMParam.isDebugEnv,
                new IMHeaderInterceptor(mContext, rtcIMParam),
                new HttpCallAdapterFactory.Callback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Response response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15084, new Class[]{Response.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            SigResponse sigResponse = getSigResponse(response);
                            handleSigResponse(sigResponse);
                        }
                    }
                },
                new RxJavaCallAdapterFactory.Callback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Response response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15085, new Class[]{Response.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            SigResponse sigResponse = getSigResponse(response);
                            handleSigResponse(sigResponse);
                        }
                    }
                },
                RtcApi.class);
    }

    private <S> S createApi(String baseUrl, boolean isLoggingEnable,
                            Interceptor interceptor,
                            HttpCallAdapterFactory.Callback callback,
                            RxJavaCallAdapterFactory.Callback rxCallback,
                            Class<S> clz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseUrl, new Byte(isLoggingEnable ? (byte) 1 : (byte) 0), interceptor, callback, rxCallback, clz}, this, changeQuickRedirect, false, 15082, new Class[]{String.class, Boolean.TYPE, Interceptor.class, HttpCallAdapterFactory.Callback.class, RxJavaCallAdapterFactory.Callback.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (S) result.result;
        }
        // serializeNulls writes null fields explicitly, and enableComplexMapKeySerialization
        // writes maps with non-string keys as arrays of key/value pairs.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().create();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the logger, added after this one,
        // records requests after its headers are applied.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        if (isLoggingEnable) {
            builder.addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        Retrofit.Builder retrofitbuilder = new Retrofit.Builder();
        // Retrofit tries call adapter factories in the order added, so the Rx factory is asked
        // first and HttpCallAdapterFactory handles the return types it declines.
        Retrofit retrofit = retrofitbuilder.baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create(rxCallback))
                .addCallAdapterFactory(HttpCallAdapterFactory.create(callback))
                .client(builder.build())
                .build();
        return retrofit.create(clz);
    }

    /**
     * Gives null for a null response, a null body, or a body of any other type, so the result is
     * either a SigResponse or null.
     */
    private SigResponse getSigResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15083, new Class[]{Response.class}, SigResponse.class);
        if (result.isSupported) {
            return (SigResponse) result.result;
        }
        if (response == null) {
            return null;
        }
        SigResponse sigResponse = null;
        if (response.body() == null) {
            return null;
        }
        if (response.body() instanceof SigResponse) {
            sigResponse = (SigResponse) response.body();
        }
        return sigResponse;
    }

    private void handleSigResponse(SigResponse response) {

    }

}
