/*
 * Builds and holds the Retrofit clients for the IM service and the media service, and exposes the
 * API interfaces created from them. One Retrofit.Builder carries an OkHttpClient with header and
 * monitor interceptors, logging in debug mode and any extra interceptors from HttpConfig, plus
 * Gson conversion and two call-adapter factories. Both adapters feed each response they report
 * into handleIMResponse, which posts a LoginInvalidInfo event on IMEventBus for one errno value.
 * init must run before the getters or createApi are used, since until then the API fields and
 * mIMRetrofit are null.
 */
package com.cydetec.sdk.im.net;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.monitor.IMMonitorIntercepter;
import com.cydetec.sdk.im.net.api.ConvApi;
import com.cydetec.sdk.im.net.api.IMHeaderInterceptor;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.api.MediaApi;
import com.cydetec.sdk.im.net.api.MediaUri;
import com.cydetec.sdk.im.net.api.MsgApi;
import com.cydetec.sdk.im.net.api.UserApi;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IMNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile IMNetManager sInstance;
    private ConvApi mConvApi;
    private Retrofit mIMRetrofit;
    private MediaApi mMediaApi;
    private Retrofit mMediaRetrofit;
    private MsgApi mMsgApi;
    private Retrofit.Builder mRetrofitBuilder;
    private UserApi mUserApi;
    /**
     * Given to HttpCallAdapterFactory.create; each response it reports goes through
     * getBaseResponse, so only BaseResponseInfo bodies reach handleIMResponse.
     */
    private final HttpCallAdapterFactory.Callback mHttpCallback = new HttpCallAdapterFactory.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onResponse(Response response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14488, new Class[]{Response.class}, Void.TYPE).isSupported) {
                return;
            }
            IMNetManager.this.handleIMResponse(IMNetManager.this.getBaseResponse(response));
        }
    };
    /**
     * Same handling as mHttpCallback, for calls adapted by RxJavaCallAdapterFactory.
     */
    private final RxJavaCallAdapterFactory.Callback mRxJavaCallback = new RxJavaCallAdapterFactory.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onResponse(Response response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14489, new Class[]{Response.class}, Void.TYPE).isSupported) {
                return;
            }
            IMNetManager.this.handleIMResponse(IMNetManager.this.getBaseResponse(response));
        }
    };
    /**
     * Always created, but added to the client only when IMParam is in debug mode; logs at BODY
     * level.
     */
    private final HttpLoggingInterceptor mLoggingInterceptor = HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Kept as a field and returned by getIMHeaderInterceptor, so the same instance sits in every
     * client that initRetrofitBuilder builds.
     */
    private final IMHeaderInterceptor mIMHeaderInterceptor = new IMHeaderInterceptor();
    private final IMMonitorIntercepter mImMonitorIncepter = new IMMonitorIntercepter();
    /**
     * Cache of createApi results keyed by class name; it is kept across init, so a cached API
     * stays tied to the Retrofit that was current when it was first created.
     */
    private ArrayMap<String, Object> mExternalApiMap = new ArrayMap<>();

    public static IMNetManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14482, new Class[0], IMNetManager.class);
        if (proxy.isSupported) {
            return (IMNetManager) proxy.result;
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first one from each creating an instance.
        if (sInstance == null) {
            synchronized (IMNetManager.class) {
                if (sInstance == null) {
                    sInstance = new IMNetManager();
                }
            }
        }
        return sInstance;
    }

    private IMNetManager() {
        // Builds a first client from whatever IMParam and HttpConfig exist now; init rebuilds it
        // later.
        initRetrofitBuilder();
    }

    private void initRetrofitBuilder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // OkHttp runs application interceptors in the order added: header, then monitor, then
        // logging, then those from HttpConfig.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(this.mIMHeaderInterceptor);
        builder.addInterceptor(this.mImMonitorIncepter);
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam != null && imParam.isDebugEnv) {
            builder.addInterceptor(this.mLoggingInterceptor);
        }
        HttpConfig httpConfig = IMManager.getInstance().getHttpConfig();
        if (httpConfig != null) {
            Interceptor[] interceptors = httpConfig.getInterceptors();
            if (interceptors != null && interceptors.length > 0) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        OkHttpClient client = builder.build();
        // serializeNulls writes null fields as JSON null, and complex map keys are written as
        // key/value arrays instead of their toString form.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().serializeNulls().create();
        // callbackExecutor makes Retrofit deliver callbacks on IMExecutor's executor rather than
        // its default one.
        this.mRetrofitBuilder = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create(this.mRxJavaCallback)).addCallAdapterFactory(HttpCallAdapterFactory.create(this.mHttpCallback)).callbackExecutor(IMExecutor.getIMExecutor()).client(client);
    }

    public void init(int serverEnv) {
        if (PatchProxy.proxy(new Object[]{new Integer(serverEnv)}, this, changeQuickRedirect, false, 14484, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // HttpConfig is given before initIM (IM.setHttpConfig), so the client is built again here.
        initRetrofitBuilder();
        // baseUrl changes the shared builder, so the IM Retrofit is built before the builder is
        // pointed at the media base URL below; both Retrofits use the same client.
        this.mIMRetrofit = this.mRetrofitBuilder.baseUrl(IMUri.getUriBase(serverEnv)).build();
        this.mConvApi = this.mIMRetrofit.create(ConvApi.class);
        this.mMsgApi = this.mIMRetrofit.create(MsgApi.class);
        this.mUserApi = this.mIMRetrofit.create(UserApi.class);
        this.mMediaRetrofit = this.mRetrofitBuilder.baseUrl(MediaUri.getUriBase(serverEnv)).build();
        this.mMediaApi = this.mMediaRetrofit.create(MediaApi.class);
    }

    public ConvApi getConvApi() {
        return this.mConvApi;
    }

    public MsgApi getMsgApi() {
        return this.mMsgApi;
    }

    public UserApi getUserApi() {
        return this.mUserApi;
    }

    public MediaApi getMediaApi() {
        return this.mMediaApi;
    }

    public IMHeaderInterceptor getIMHeaderInterceptor() {
        return this.mIMHeaderInterceptor;
    }

    public <S> S createApi(Class<S> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 14485, new Class[]{Class.class}, Object.class);
        if (proxy.isSupported) {
            return (S) proxy.result;
        }
        S s = (S) this.mExternalApiMap.get(cls.getName());
        if (s != null) {
            return s;
        }
        // Uncached interfaces are always created on the IM Retrofit, never the media one.
        S api = this.mIMRetrofit.create(cls);
        this.mExternalApiMap.put(cls.getName(), api);
        return api;
    }

    private void handleIMResponse(BaseResponseInfo baseResponseInfo) {
        // Only errno 41201 is forwarded, as a LoginInvalidInfo carrying the errno and error text;
        // a null response info or any other errno is ignored.
        if (!PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 14486, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported && baseResponseInfo != null && baseResponseInfo.errno == 41201) {
            IMEventBus.get().post(new LoginInvalidInfo(baseResponseInfo.errno, baseResponseInfo.error));
        }
    }

    private BaseResponseInfo getBaseResponse(Response response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14487, new Class[]{Response.class}, BaseResponseInfo.class);
        if (proxy.isSupported) {
            return (BaseResponseInfo) proxy.result;
        }
        // Returns null for a null response, a null body, or a body that is not a BaseResponseInfo,
        // such as a plain list body.
        if (response == null || response.body() == null || !(response.body() instanceof BaseResponseInfo)) {
            return null;
        }
        return (BaseResponseInfo) response.body();
    }
}
