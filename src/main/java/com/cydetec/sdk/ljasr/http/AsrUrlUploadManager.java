/*
 * Sends a recognition request for an audio URL to the ASR server over HTTP and hands the outcome
 * to an AsrResultCallback. startRecognition builds an AsrUrlBodyBean with fixed defaults and lets
 * the config's apiParams and apiHeaders override them. It then turns the bean into JSON with Gson
 * and posts it to a URL chosen by environment, which carries a timestamp and a nonce. sendRequest
 * enqueues the call and turns each outcome into one callback call. Every instance shares one
 * static OkHttpClient, so the timeouts and interceptors of whichever instance builds it first
 * apply to all later requests.
 */
package com.cydetec.sdk.ljasr.http;

import android.text.TextUtils;

import com.cydetec.sdk.ljasr.AsrResult;
import com.cydetec.sdk.ljasr.LjAsrConfig;
import com.cydetec.sdk.ljasr.LjAsrLog;
import com.cydetec.sdk.ljasr.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通过音频URL请求服务端识别
 */
public class AsrUrlUploadManager extends BaseAsrUploadManager {
    private static final String TAG = "AsrUrlUploadManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int IOTIMEOUT = 30;
    /**
     * Built lazily by the first constructor that finds it null and reused afterwards. Interceptors
     * passed to later instances are never added.
     */
    protected static OkHttpClient mOkHttpClient;


    public AsrUrlUploadManager(String applicationId, String cityCode, String userId, int env, List<Interceptor> interceptors, LjAsrConfig asrConfig) {
        super(IOTIMEOUT, applicationId, cityCode, userId, env, interceptors, asrConfig);
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    //设置连接超时时间
                    .connectTimeout(IOTIMEOUT, TimeUnit.SECONDS)
                    //设置读取超时时间
                    .readTimeout(IOTIMEOUT, TimeUnit.SECONDS)
                    //设置写入超时时间
                    .writeTimeout(IOTIMEOUT, TimeUnit.SECONDS);
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            mOkHttpClient = builder.build();
        }
    }

    /*
        当前接口说明：
        1、默认使用同步【sync = 1】；
        2、默认音频格式是ogg_opus【format = ogg_opus】；
        3、默认采样率是48000采样率【sample_rate = 48000】；
    */
    public void startRecognition(String url, String name, int audioSource,AsrResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{url, name, new Integer(audioSource), resultCallback}, this, changeQuickRedirect, false, 14763, new Class[]{String.class, String.class, Integer.TYPE, AsrResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        //sync 默认为 1
        String request_id = CommonUtils.generateRequestId().toLowerCase();

        int samplerate = 48000;
        AsrPropertyBean property = new AsrPropertyBean(1, "ogg_opus", samplerate);
        // The 1 here is sync. The url, name and source come from the caller, and the application
        // and user ids come from the manager.
        AsrUrlBodyBean bodybean = new AsrUrlBodyBean(url, 1, applicationId, userId, name, audioSource, property);
        // The base constructor replaces a null config with one whose maps are null, so this branch
        // always runs. With null maps, the refill and the lookup keep the defaults just set.
        if (mAsrConfig != null) {
            refillBodybean(bodybean, mAsrConfig.apiParams());
            // An Application-Id key in the API headers replaces the body's application id. The
            // loop below also sends the same key as a header.
            bodybean.application_id = getNonNewValue(mAsrConfig.apiHeaders(), "Application-Id", String.valueOf(bodybean.application_id));
        }
        String json = mGson.toJson(bodybean);

        RequestBody requestBodyPost = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request.Builder requestBuilder = new Request.Builder()
                .url(getUrl())
                .post(requestBodyPost);
        requestBuilder.addHeader("Session-Id", request_id);
        {
            // mAsrConfig is used here without a null check because the base constructor guarantees
            // it is non-null.
            Map<String, String> apiHeaders = mAsrConfig.apiHeaders();
            if (apiHeaders != null && apiHeaders.size() > 0) {
                Set<String> strings = apiHeaders.keySet();
                for (String key : strings) {
                    requestBuilder.addHeader(key, apiHeaders.get(key));
                }
            }
        }

        Request request = requestBuilder.build();
        Call call = mOkHttpClient.newCall(request);
        sendRequest(request_id, call, resultCallback);
    }

    /**
     * Sends the call asynchronously, and the callback methods run on OkHttp's worker thread rather
     * than the caller's. Network failures go to onSendFailure and every other problem goes to
     * onError, always with code -1 and this request_id.
     */
    private void sendRequest(final String request_id, Call call, final AsrResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{request_id, call, resultCallback}, this, changeQuickRedirect, false, 14764, new Class[]{String.class, Call.class, AsrResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        // A Call can be executed only once. A reused call is logged and dropped, and the callback
        // is not notified.
        if (call.isExecuted()) {
            LjAsrLog.e(TAG, "sendRequest call isExecuted ! request_id:" + request_id);
            return;
        }
        call.enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 14767, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                    return;
                }
                LjAsrLog.e(TAG, "onFailure：request_id:" + request_id + "; e:" + e.toString());
                if (resultCallback != null) {
                    resultCallback.onSendFailure(new AsrRespError(request_id, -1, e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 14768, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response == null) {
                    if (resultCallback != null) {
                        resultCallback.onError(new AsrRespError(request_id, -1, new Exception("response is null")));
                    }
                    return;
                }
                if (!response.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onError(new AsrRespError(request_id, -1, new Exception("response http error: " + response.code() + " " + response.message())));
                    }
                    return;
                }
                if (response.body() == null) {
                    if (resultCallback != null) {
                        resultCallback.onError(new AsrRespError(request_id, -1, new Exception("response's body is null")));
                    }
                    return;
                }
                // string() reads and consumes the body, so it can be called only once. The log and
                // the parser share this single read.
                String json = response.body().string();
                LjAsrLog.i(TAG, "onResponse:" + json);
                if (TextUtils.isEmpty(json)) {
                    if (resultCallback != null) {
                        resultCallback.onError(new AsrRespError(request_id, -1, new Exception("response's body is empty")));
                    }
                    return;
                }
                try {
                    AsrUrlResponse asrResult = mGson.fromJson(json, AsrUrlResponse.class);
                    if (resultCallback != null) {
                        // A reply that parses but has no data object, such as one with only code
                        // and request_id, is reported as an empty body.
                        if (asrResult != null && asrResult.data != null) {
                            AsrResult result = new AsrResult(asrResult.code, asrResult.data.session_id, asrResult.data.text);
                            // data.session_id goes to the constructor but is then overwritten with
                            // the reply's top-level request_id.
                            result.sessionId = asrResult.request_id;
                            resultCallback.onResponse(result);
                        } else {
                            resultCallback.onError(new AsrRespError(request_id, -1, new Exception("response's body is empty")));
                        }
                    }
                } catch (Exception e) {
                    LjAsrLog.e(TAG, "onResponse parse Json error = ", e);
                    if (resultCallback != null) {
                        resultCallback.onError(new AsrRespError(request_id, -1, e));
                    }
                }
            }
        });
    }

    /**
     * Picks the endpoint from mEnv: 1 and 2 select fixed non-production servers, while 0 and any
     * other value fall through to the production URL. Every call appends a fresh time_stamp and
     * nonce_str.
     */
    private String getUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14765, new Class[0], String.class);
        if (proxy.isSupported) return (String) proxy.result;
        String serverUrl = null;
        switch (mEnv){
            case 1:
                serverUrl = "http://asr-test.example/asr";
                break;
            case 2:
                serverUrl = "http://10.200.20.242:19868/asr";
                break;
            default:
            case 0:
                serverUrl = "https://asr-prod.example/asr";
                break;
        }
        return urlAppendParams(serverUrl);
    }

    /**
     * Overrides body fields from the API params, one key at a time, and only where the key is
     * present. A null or empty map returns the bean untouched. For example, {"sync":"0"} sets sync
     * to 0 and leaves the rest. text_process and sync use Integer.parseInt, so a non-numeric or
     * null value throws NumberFormatException out of startRecognition before any request is sent.
     */
    public AsrUrlBodyBean refillBodybean(AsrUrlBodyBean asrBaseBodyBean, Map<String, String> asrParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{asrBaseBodyBean, asrParams}, this, changeQuickRedirect, false, 14766, new Class[]{AsrUrlBodyBean.class, Map.class}, AsrUrlBodyBean.class);
        if (proxy.isSupported) return (AsrUrlBodyBean) proxy.result;
        if (asrParams == null || asrParams.isEmpty()) return asrBaseBodyBean;
        refillPropertyBean(asrBaseBodyBean.property, asrParams);
        // Without a "userid" key, the manager's userId is used when it is non-empty; otherwise the
        // body keeps its current user id.
        asrBaseBodyBean.user_id = getNonNewValue(asrParams, "userid", TextUtils.isEmpty(userId) ? asrBaseBodyBean.user_id : userId);
        asrBaseBodyBean.domain = getNonNewValue(asrParams, "domain", asrBaseBodyBean.domain);
        asrBaseBodyBean.text_process = Integer.parseInt(getNonNewValue(asrParams, "text_process", String.valueOf(asrBaseBodyBean.text_process)));
        asrBaseBodyBean.url = getNonNewValue(asrParams, "url", asrBaseBodyBean.url);
        asrBaseBodyBean.sync = Integer.parseInt(getNonNewValue(asrParams, "sync", String.valueOf(asrBaseBodyBean.sync)));
        asrBaseBodyBean.audio_gen = getNonNewValue(asrParams, "audio_gen", asrBaseBodyBean.audio_gen);

        return asrBaseBodyBean;
    }

}
