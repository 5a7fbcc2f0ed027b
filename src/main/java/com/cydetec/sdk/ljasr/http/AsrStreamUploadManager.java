/*
 * Sends each audio packet as a JSON POST through one shared OkHttpClient and retries failed sends.
 * It also merges the recognized sentences of every session into one running text, which it hands
 * to an AsrResultCallback. uploadAudio builds the request, and sendRequest enqueues it. A failure
 * goes through reachMaxRetryCount, autoIncRetryCount and retryUploadAudio back into sendRequest. A
 * response clears the retry record and is then parsed. The instance shares three pieces of state
 * across the OkHttp callback threads: the retry counts, the per-session sentence texts, and a
 * cancel flag that blocks sends and retries until permitAllRequest.
 */
package com.cydetec.sdk.ljasr.http;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.cydetec.sdk.ljasr.AsrResult;
import com.cydetec.sdk.ljasr.LjAsrConfig;
import com.cydetec.sdk.ljasr.LjAsrLog;
import com.cydetec.sdk.ljasr.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AsrStreamUploadManager extends BaseAsrUploadManager implements IAsrUploader {

    private static final String TAG = "AsrUploadManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 数据传输IO超时时间，单位：S
     */
    private static final int IOTIMEOUT = 5;
    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Copied into every request body, and apiParams can override it.
     */
    private int mStoreAudioMode;
    /**
     * Static, so every instance uses the client built by the first constructor, with that
     * constructor's interceptors; later interceptor lists are ignored.
     */
    protected static OkHttpClient mOkHttpClient;
    /**
     * Counts the retries per packet, keyed by the request id with the sequence number appended, so
     * "abc" and 12 give "abc12".
     */
    private ConcurrentHashMap<String, Integer> mPackageRetryRecords = new ConcurrentHashMap<>();
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * When set, no new call is enqueued and no failed call is retried.
     */
    private AtomicBoolean mCancelRequest = new AtomicBoolean();
    private AsrResultCallback mResultCallback;

    private boolean isEnablePartialResult;
    private int mRetryMaxCount;
    /**
     * The outer key is a session id, and each TreeMap orders sentence texts by sentence id so the
     * joined text follows sentence order. Error paths remove by request id, and success paths by
     * the server's session_id.
     */
    private HashMap<String, TreeMap<Integer, String>> sessionTextsMap = new HashMap<>();

    // 外部指定
    private String mBusinessId;

    public AsrStreamUploadManager(String serverUrl,
                                  String applicationId, String businessId, boolean enablePartialResult, int storeAudioMode,
                                  int env, List<Interceptor> interceptors, LjAsrConfig config,
                                  AsrResultCallback resultCallback) {
        super(IOTIMEOUT, serverUrl, applicationId, businessId, env, interceptors, config);
        isEnablePartialResult = enablePartialResult;
        mResultCallback = resultCallback;
        //设置重试请求的次数
        mRetryMaxCount = 2;
        mCancelRequest.set(false);
        mStoreAudioMode = storeAudioMode;

        // OkHttpClient 为静态共享，只在首次创建时添加拦截器
        if (mOkHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(IOTIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(IOTIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(IOTIMEOUT, TimeUnit.SECONDS);
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }
            mOkHttpClient = clientBuilder.build();
        }

    }

    @Override
    public void uploadAudio(String requestId, int seqId, byte[] buffer, int size, AsrPropertyBean asrPropertyBean) {
        if (PatchProxy.proxy(new Object[]{requestId, new Integer(seqId), buffer, new Integer(size), asrPropertyBean}, this, changeQuickRedirect, false, 14749, new Class[]{String.class, Integer.TYPE, byte[].class, Integer.TYPE, AsrPropertyBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // A positive sequence number with no data is dropped, while a closing packet (sequence
        // number ≤ 0) is still sent without audio so the server learns the stream ended.
        if (seqId > 0 && (size < 0 || buffer == null || buffer.length == 0)) {
            LjAsrLog.w(TAG, "uploadAudio , no data need to upload!");
            return;
        }

        if (asrPropertyBean != null) {
            //增加是否返回部分语音识别的结果
            asrPropertyBean.enable_partial_result = isEnablePartialResult;
        }

        String speech = null;
        // Encodes only the first size bytes. The speech stays null when the buffer is null or
        // empty, and size 0 yields an empty string.
        if (size >= 0 && buffer != null && buffer.length != 0) {
            //data to base64
            speech = Base64.encodeToString(buffer, 0, size, Base64.NO_WRAP);
        }

        // Catches the size-0 case for ordinary packets, so only closing packets may go out with no
        // speech.
        if (seqId > 0 && TextUtils.isEmpty(speech)) {
            LjAsrLog.w(TAG, "uploadAudio , speech is empty!");
            return;
        }

        AsrStreamBodyBean bodyBean = new AsrStreamBodyBean(speech, "im", seqId
                , mStoreAudioMode, asrPropertyBean);

        if (mAsrConfig != null) {
            // Config parameters and extension fields override the defaults set by the constructor
            // call above.
            bodyBean = refillBodybean(bodyBean,
                    mAsrConfig.apiParams(),
                    mAsrConfig.apiBodyExtendParams());
        }
        // The timestamp is set after the refill, so it always holds the send time.
        bodyBean.timestamp = System.currentTimeMillis();
        String json = mGson.toJson(bodyBean);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //创建一个请求
        Request.Builder reqBuilder = new Request.Builder().url(getUrl()).post(requestBody);

        reqBuilder.addHeader("Session-Id", requestId);

        String businessId = null;
        if (TextUtils.isEmpty(mBusinessId)) {
            businessId = requestId;
        } else {
            businessId = mBusinessId;
        }
        reqBuilder.addHeader("Business-Id", businessId);

        // A non-empty Application-Id among the config headers wins, and the constructor's
        // applicationId is added only when none was supplied; headers with empty values are
        // skipped.
        boolean hasAppId = false;
        Map<String, String> headers = mAsrConfig.apiHeaders();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                if (TextUtils.isEmpty(headers.get(key))) {
                    continue;
                }
                reqBuilder.addHeader(key, headers.get(key));

                if (TextUtils.equals(key, "Application-Id")) {
                    hasAppId = true;
                }
            }
        }

        if (!hasAppId && !TextUtils.isEmpty(applicationId)) {
            reqBuilder.addHeader("Application-Id", applicationId);
        }

        Request request = reqBuilder.build();

        // Each packet gets its own Call, because OkHttp runs a Call only once.
        Call call = mOkHttpClient.newCall(request);

        sendRequest(requestId, seqId, call);
    }

    /**
     * A configured server URL takes precedence. Otherwise mEnv picks the endpoint, with 0 and any
     * unknown value sharing the same one. Every path goes through urlAppendParams.
     */
    private String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14750, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(mAsrConfig.getServerUrl())) {
            return urlAppendParams(mAsrConfig.getServerUrl());
        }
        String url = "";
        switch (mEnv) {
            case 0:
                url = "https://asr-api.example/asr";
                break;
            case 1:
                url = "http://asr-test.example/asr";
                break;
            case 2:
                url = "http://10.200.20.242:8889/asr";
                break;
            default:
                url = "https://asr-api.example/asr";
                break;
        }

        return urlAppendParams(url);
    }


    //判断请求是否达到最大重试次数，若已经达到最大重试次数，则返回true,否则返回false
    private boolean reachMaxRetryCount(String request_id, int sequence_id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request_id, new Integer(sequence_id)}, this, changeQuickRedirect, false, 14751, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.isEmpty(request_id)) {
            return true;
        }
        if (mCancelRequest.get()) {
            LjAsrLog.d(TAG, "reachMaxRetryCount true,because has canceled all requests. request_id:" + request_id + ";sequence_id:" + sequence_id);
            return true;
        }
        String key = request_id + sequence_id;
        if (mPackageRetryRecords.containsKey(key)) {
            Integer integer = mPackageRetryRecords.get(key);
            if (integer == null || integer.intValue() < mRetryMaxCount) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The read-then-put is done under the lock, so two callbacks for the same key cannot both
     * write the same count.
     */
    private void autoIncRetryCount(String request_id, int sequence_id) {
        if (PatchProxy.proxy(new Object[]{request_id, new Integer(sequence_id)}, this, changeQuickRedirect, false, 14752, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(request_id)) {
            return;
        }
        String key = request_id + sequence_id;
        try {
            mLock.lock();
            Integer integer = mPackageRetryRecords.get(key);
            if (integer != null) {
                mPackageRetryRecords.put(key, Integer.valueOf(integer.intValue() + 1));
                LjAsrLog.d(TAG, "retryUploadAudio request_id:" + request_id + ";sequence_id:" + sequence_id + ";try:" + (integer.intValue() + 1));
            } else {
                mPackageRetryRecords.put(key, 1);
                LjAsrLog.d(TAG, "retryUploadAudio request_id:" + request_id + ";sequence_id:" + sequence_id + ";try:1");
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Called on any response, so a later send with the same key starts counting from zero.
     */
    private void deleteRetryRecord(String request_id, int sequence_id) {
        if (PatchProxy.proxy(new Object[]{request_id, new Integer(sequence_id)}, this, changeQuickRedirect, false, 14753, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(request_id)) {
            return;
        }
        String key = request_id + sequence_id;
        try {
            mLock.lock();
            mPackageRetryRecords.remove(key);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * The caller passes a fresh Call built from the failed request, because the failed Call cannot
     * be enqueued again.
     */
    private void retryUploadAudio(String request_id, int sequence_id, Call call) {
        if (PatchProxy.proxy(new Object[]{request_id, new Integer(sequence_id), call}, this, changeQuickRedirect, false, 14754, new Class[]{String.class, Integer.TYPE, Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        autoIncRetryCount(request_id, sequence_id);
        sendRequest(request_id, sequence_id, call);
    }

    private void sendRequest(final String request_id, final int sequence_id, final Call call) {
        if (PatchProxy.proxy(new Object[]{request_id, new Integer(sequence_id), call}, this, changeQuickRedirect, false, 14755, new Class[]{String.class, Integer.TYPE, Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call == null) {
            return;
        }
        // An executed call is only logged and dropped, and a cancel drops the call and discards
        // that request's stored text.
        if (call.isExecuted()) {
            LjAsrLog.e(TAG, "sendRequest call isExecuted ! request_id:" + request_id + ";sequence_id:" + sequence_id);
        } else if (mCancelRequest.get()) {
            if (!TextUtils.isEmpty(request_id)) {
                sessionTextsMap.remove(request_id);
            }
            LjAsrLog.d(TAG, "can't sendRequest ,because has canceled all requests. request_id:" + request_id + ";sequence_id:" + sequence_id);
        } else {
            // The callbacks run on OkHttp dispatcher threads, not on the caller's thread.
            call.enqueue(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(Call call, IOException e) {
                    if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 14759, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // While retries remain, a new Call is built from the same request and the
                        // failure is not reported. Once the limit is reached, or the retry throws,
                        // control falls through to the failure report.
                        if (call != null && !reachMaxRetryCount(request_id, sequence_id)) {
                            retryUploadAudio(request_id, sequence_id, mOkHttpClient.newCall(call.request()));
                            return;
                        }
                    } catch (Throwable th) {
                        LjAsrLog.w(TAG, "onFailure>>retryUploadAudio e:" + e.toString());
                    }
                    if (!TextUtils.isEmpty(request_id)) {
                        sessionTextsMap.remove(request_id);
                    }
                    LjAsrLog.e(TAG, "onFailure：request_id:" + request_id + ";sequence_id:" + sequence_id + "; e:" + e.toString());
                    if (mResultCallback != null) {
                        mResultCallback.onSendFailure(new AsrRespError(request_id, sequence_id, e));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 14760, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The record is removed before the response is checked, so any HTTP answer,
                    // even an error, ends retry counting.
                    deleteRetryRecord(request_id, sequence_id);
                    if (response == null) {
                        if (!TextUtils.isEmpty(request_id)) {
                            sessionTextsMap.remove(request_id);
                        }
                        if (mResultCallback != null) {
                            mResultCallback.onError(new AsrRespError(request_id, sequence_id, new Exception("response is null")));
                        }
                    } else if (!response.isSuccessful()) {
                        if (!TextUtils.isEmpty(request_id)) {
                            sessionTextsMap.remove(request_id);
                        }
                        if (mResultCallback != null) {
                            Exception e = new Exception("response http error: " + response.code() + " " + response.message());
                            mResultCallback.onError(new AsrRespError(request_id, sequence_id, e));
                        }
                    } else if (response.body() == null) {
                        if (!TextUtils.isEmpty(request_id)) {
                            sessionTextsMap.remove(request_id);
                        }
                        if (mResultCallback != null) {
                            mResultCallback.onError(new AsrRespError(request_id, sequence_id, new Exception("response's body is null")));
                        }
                    } else {
                        // The body can be read only once, so the string is kept for logging and
                        // parsing.
                        String dataStr = response.body().string();
                        LjAsrLog.i(TAG, "onResponse:" + dataStr);
                        if (TextUtils.isEmpty(dataStr)) {
                            if (!TextUtils.isEmpty(request_id)) {
                                sessionTextsMap.remove(request_id);
                            }
                            if (mResultCallback != null) {
                                mResultCallback.onError(new AsrRespError(request_id, sequence_id, new Exception("response's body is empty")));
                            }
                        } else {
                            try {
                                AsrStreamResponse asrResponse = mGson.fromJson(dataStr, AsrStreamResponse.class);
                                if (!(mResultCallback == null || asrResponse == null || asrResponse.session == null)) {
                                    // A nonzero error code is delivered as a result holding only
                                    // that code, and the request's stored text is dropped.
                                    if (asrResponse.session.error_code != 0) {
                                        if (!TextUtils.isEmpty(request_id)) {
                                            sessionTextsMap.remove(request_id);
                                        }
                                        mResultCallback.onResponse(new AsrResult(String.valueOf(asrResponse.session.error_code)));
                                    } else if (asrResponse.session.sequence_id < 0 || (asrResponse.session.sentence != null && !asrResponse.session.is_silence && asrResponse.session.sentence.size() > 0)) {
                                        // The session's last response is handled even when silent or
                                        // without sentences, so its result is always delivered. An
                                        // empty sentence gets an id no recognized sentence has, so
                                        // the text kept for the session's sentences stays.
                                        AsrRespSentence sentence;
                                        if (asrResponse.session.sentence != null && asrResponse.session.sentence.size() > 0) {
                                            sentence = asrResponse.session.sentence.get(0);
                                        } else {
                                            sentence = new AsrRespSentence();
                                            sentence.sentence_id = -1;
                                        }
                                        // Putting by sentence id replaces earlier partial text for
                                        // the same sentence: sentence 0 "hello", then 0 "hello
                                        // world", then 1 "ok" joins to "hello world,ok".
                                        if (!TextUtils.isEmpty(sentence.text)) {
                                            String extend;
                                            if (asrResponse.session.extend != null) {
                                                extend = new Gson().fromJson(asrResponse.session.extend, AsrNLPExtendBean.class).reply;
                                            } else {
                                                extend = null;
                                            }
                                            TreeMap<Integer, String> sessionText = sessionTextsMap.get(asrResponse.session.session_id);
                                            if (sessionText == null) {
                                                sessionText = new TreeMap<>();
                                                sessionTextsMap.put(asrResponse.session.session_id, sessionText);
                                            }
                                            sessionText.put(sentence.sentence_id, sentence.text);
                                            String session_txt = CommonUtils.list2String(sessionText.values(), ",");
                                            // On the closing response the joined text is still
                                            // delivered, but the session's stored sentences are
                                            // cleared and removed first.
                                            if (asrResponse.session.sequence_id < 0) {
                                                sessionText.clear();
                                                if (!TextUtils.isEmpty(request_id)) {
                                                    sessionTextsMap.remove(asrResponse.session.session_id);
                                                }
                                            }

                                            // The two booleans mark wanted_sequence_id < 0 and
                                            // sequence_id < 0, and the final flag is the one set
                                            // on the closing packet.
                                            AsrResult asrResult = new AsrResult(asrResponse.session.session_id, session_txt, asrResponse.session.audio_source,
                                                    asrResponse.session.audio_key, sentence.sentence_id, sentence.text, extend,
                                                    asrResponse.session.wanted_sequence_id < 0, asrResponse.session.sequence_id < 0, asrResponse.session.processed_duration);
                                            mResultCallback.onResponse(asrResult);
                                        } else if (asrResponse.session.sequence_id < 0) {
                                            String session_txt = null;
                                            TreeMap<Integer, String> map = sessionTextsMap.get(asrResponse.session.session_id);
                                            if (map != null) {
                                                session_txt = CommonUtils.list2String(map.values(), ",");
                                                sessionTextsMap.remove(asrResponse.session.session_id);
                                            }
                                            AsrResult asrResult = new AsrResult(asrResponse.session.session_id, session_txt, asrResponse.session.audio_source,
                                                    asrResponse.session.audio_key, sentence.sentence_id, sentence.text, null,
                                                    asrResponse.session.wanted_sequence_id < 0, asrResponse.session.sequence_id < 0, asrResponse.session.processed_duration);
                                            mResultCallback.onResponse(asrResult);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or callback exceptions are reported through onError and
                                // drop the request's stored text.
                                LjAsrLog.e(TAG, "onResponse parse Json error = ", e);
                                if (!TextUtils.isEmpty(request_id)) {
                                    sessionTextsMap.remove(request_id);
                                }
                                if (mResultCallback != null) {
                                    mResultCallback.onError(new AsrRespError(request_id, sequence_id, e));
                                }
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * 停止音频上传
     */
    public void cancelAllRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Blocks later sends and retries; calls already enqueued still complete.
        mCancelRequest.set(true);
    }

    /**
     * 指重新允许将音频上传
     */
    public void permitAllRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Lets new sends through again; calls dropped while cancelled are not resent.
        mCancelRequest.set(false);
    }

    /**
     * Each field is run through getNonNewValue with the current value as fallback, and a non-empty
     * userId or cityCode takes precedence over the body's own value. The numeric fields go through
     * Integer.parseInt, so a non-numeric value throws out of uploadAudio.
     */
    private AsrStreamBodyBean refillBodybean(AsrStreamBodyBean bodyBean
            , Map<String, String> apiParams, Map<String, String> apiBodyExtendParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bodyBean, apiParams, apiBodyExtendParams}, this, changeQuickRedirect, false, 14758, new Class[]{AsrStreamBodyBean.class, Map.class, Map.class}, AsrStreamBodyBean.class);
        if (proxyResult.isSupported) {
            return (AsrStreamBodyBean) proxyResult.result;
        }
        if (apiParams != null && !apiParams.isEmpty()) {
            refillPropertyBean(bodyBean.property, apiParams);
            bodyBean.reference = getNonNewValue(apiParams, "reference", bodyBean.reference);
            bodyBean.user_id = getNonNewValue(apiParams, "userid",
                    TextUtils.isEmpty(userId) ? bodyBean.user_id : userId);
            bodyBean.city_code = getNonNewValue(apiParams, "city_code",
                    TextUtils.isEmpty(cityCode) ? bodyBean.city_code : cityCode);
            bodyBean.domain = getNonNewValue(apiParams, "domain", bodyBean.domain);
            bodyBean.net_state = Integer.parseInt(getNonNewValue(apiParams, "net_state",
                    String.valueOf(bodyBean.net_state)));
            bodyBean.applicator = Integer.parseInt(getNonNewValue(apiParams, "applicator",
                    String.valueOf(bodyBean.applicator)));
            bodyBean.text_process = Integer.parseInt(getNonNewValue(apiParams, "text_process",
                    String.valueOf(bodyBean.text_process)));
            bodyBean.store_audio_mode =
                    Integer.parseInt(getNonNewValue(apiParams, "store_audio_mode",
                            String.valueOf(bodyBean.store_audio_mode)));
        }

        if (apiBodyExtendParams != null && !apiBodyExtendParams.isEmpty()) {
            // Replaces the whole extend map with the configured extension fields.
            bodyBean.extend = apiBodyExtendParams;
        }
        return bodyBean;

    }

    /**
     * Used for the Business-Id header of later uploads, and clearing it makes the request id the
     * fallback.
     */
    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }
}
