/*
 * Runs speech-recognition sessions. Captured audio goes through a VAD encoder into a stream muxer
 * backed by a streaming upload manager, and recorder and server events are passed on to the
 * listeners. The Builder collects settings, the constructor copies them, and initData creates the
 * shared result callback, the streaming uploader, the muxer and a separate uploader for audio
 * already hosted at a URL. Each startRecorder call resets the auto-stop flag, re-permits uploads,
 * sets the business id and builds a fresh recorder before starting it. stopRecognition stops the
 * recorder and cancels pending requests; it is triggered by a non-"0" result error, by a response
 * error or by the first send failure. Text corrections are reported as analytics events.
 */
package com.cydetec.sdk.ljasr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.audio_engine.BKRecorder;
import com.cydetec.sdk.audio_engine.IRecorder;
import com.cydetec.sdk.audio_engine.IRecorderCallback;
import com.cydetec.sdk.audio_engine.core.BKEngine;
import com.cydetec.sdk.audio_engine.encoder.IAudioEncoder;
import com.cydetec.sdk.ljasr.encoder.VadEncoder;
import com.cydetec.sdk.ljasr.http.AsrRespError;
import com.cydetec.sdk.ljasr.http.AsrResultCallback;
import com.cydetec.sdk.ljasr.http.AsrStreamMuxer;
import com.cydetec.sdk.ljasr.http.AsrStreamUploadManager;
import com.cydetec.sdk.ljasr.http.AsrUrlUploadManager;
import com.cydetec.sdk.ljasr.utils.FileCacheUtils;
import com.cydetec.sdk.vad.LjVadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;

public class LjSpeechRecognition {
    public static final String TAG = "LjSpeechRecognition";

    /**
     * 录音机
     */
    private IRecorder bkRecorder;
    /**
     * Holds the application context, or null if the Builder got no context; FileCacheUtils uses it
     * to find the cache directory for default recording paths.
     */
    public Context mContext;

    /**
     * If the Builder leaves this empty, the constructor falls back to the "Application-Id" entry
     * of asrConfig's API headers.
     */
    private String applicationId;                  // Application-Id
    private String userId;                  // user参数
    private String cityCode;                  // business_id

    private boolean isEnablePartialResult;      //非必传

    /**
     * Set by every startRecorder call and returned by getRecorderFile; it is null until the first
     * start.
     */
    private String targetFilePath;

    public LjAsrRecognitionListener asrRecognitionListener;
    public LjAsrRecoderListener asrRecoderListener;
    public LjAsrConfig asrConfig;
    private List<IAudioEncoder> audioEncoders;

    private List<Interceptor> interceptors;
    private AsrStreamUploadManager mAsrRTUploadManager;
    private AsrStreamMuxer asrStreamMuxer;

    /**
     * 录音结果回调处理
     */
    private AsrResultCallback mAsrResultCallback;
    private AsrUrlUploadManager mAsrUrlUploadManager;

    /**
     * 是否已因发送失败自动停止请求
     */
    private AtomicInteger mAutoStoped;

    /**
     * The Builder default of 18000000 is 5 hours when read as milliseconds; it is passed to
     * BKRecorder only, not to the external-source recorder.
     */
    private int mMaxDuration;    // 录音最大时长（单位ms）
    private int mStoreAudioMode;    // 是否存储日志/语料
    private int mEnv;    // 是否请求线上asr的接口
    private String mSpeechFormat;    // 音频格式
    private IotAudioSource mAudioSource;    //外部的录音

    /**
     * Set true on entry to startRecorder and false by stopRecorder; it is read again after the
     * optional pause, and a false value makes the start return false without building a recorder.
     */
    private boolean isRecording;

    public LjSpeechRecognition() {
        this(new Builder());
    }

    /**
     * Field copying must finish before initData, because the uploaders created there take
     * applicationId, cityCode, userId and the other settings by value at that moment.
     */
    LjSpeechRecognition(Builder builder) {

        if (builder.mContext != null) {
            this.mContext = builder.mContext.getApplicationContext();
        }
        this.asrConfig = builder.asrConfig;
        this.asrRecoderListener = builder.asrRecoderListener;
        this.asrRecognitionListener = builder.asrRecognitionListener;
        // The same list object as the Builder's, so encoders added to that Builder later still
        // reach recorders built in later sessions.
        this.audioEncoders = builder.audioEncoders;
        this.interceptors = builder.interceptors;

        this.applicationId = builder.applicationId;
        if (TextUtils.isEmpty(applicationId)) {
            if (asrConfig != null && asrConfig.apiHeaders() != null) {
                this.applicationId = asrConfig.apiHeaders().get("Application-Id");
            }
        }
        this.userId = builder.userId;
        this.cityCode = builder.cityCode;
        this.isEnablePartialResult = builder.isEnablePartialResult;
        this.mMaxDuration = builder.mMaxDuration;
        this.mStoreAudioMode = builder.mStoreAudioMode;
        this.mEnv = builder.mEnv;
        this.mSpeechFormat = builder.mSpeechFormat;
        this.mAudioSource = builder.mAudioSource;

        // Logging and VAD are global switches, so one instance's settings affect every other user
        // of LjAsrLog and LjVadUtil.
        LjAsrLog.printEnable(builder.isPrintLog);
        // Only a true flag is pushed, so building with VAD off leaves any earlier global VAD
        // setting unchanged.
        if (builder.isVadOpen) {
            LjVadUtil.vadOpen(builder.isVadOpen);
        }

        initData();
    }

    /**
     * A field initializer, so it exists before the constructor body runs; it posts work to the
     * main looper.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private void initData() {
        // 0 means no automatic stop has happened in the current session; onSendFailure flips it to
        // 1 and prepareNewRecognition resets it for each new session.
        mAutoStoped = new AtomicInteger();
        mAutoStoped.set(0);

        // The single callback the streaming uploader reports to; each path informs the listener
        // first and then tears the session down through stopRecognition.
        mAsrResultCallback = new AsrResultCallback() {
            @Override
            public void onResponse(AsrResult asrResult) {
                if (asrRecognitionListener != null) {
                    asrRecognitionListener.onAsrRecognitionResponse(asrResult);
                }

                // A null error also counts as failure, since TextUtils.equals(null, "0") is false;
                // only an exact "0" keeps recording going.
                if (!TextUtils.equals(asrResult.error, "0")) {
                    LjAsrLog.d(TAG, "onError stopRecognition by session_id:" + asrResult.sessionId + ";sequence_id:" + asrResult.sequenceId);
                    stopRecognition();
                }
            }

            @Override
            public void onError(AsrRespError asrRespError) {
                if (asrRecognitionListener != null) {
                    asrRecognitionListener.onAsrRecognitionError(asrRespError);
                }

                if (asrRespError != null) {
                    LjAsrLog.d(TAG, "onError stopRecognition by request_id:" + asrRespError.getRequest_id() + ";sequence_id:" + asrRespError.getSequence_id());
                }
                // Unlike onResponse, this stops unconditionally, even when asrRespError is null;
                // the listener is still told, with the null error.
                stopRecognition();
            }

            @Override
            public void onSendFailure(AsrRespError asrRespError) {
                // compareAndSet lets only the first send failure per session notify the listener
                // and stop. If three chunks fail, the first sets 0 to 1 and the other two see 1
                // and do nothing.
                if (mAutoStoped.compareAndSet(0, 1)) {
                    if (asrRecognitionListener != null) {
                        asrRecognitionListener.onAsrRecognitionError(asrRespError);
                    }

                    if (asrRespError != null) {
                        LjAsrLog.d(TAG, "onSendFailure stopRecognition by request_id:" + asrRespError.getRequest_id() + ";sequence_id:" + asrRespError.getSequence_id());
                    }
                    stopRecognition();
                }
            }
        };

        // Created once per instance, so identity and environment settings are fixed at build time;
        // only the business id changes per session, through setBusinessId.
        mAsrRTUploadManager = new AsrStreamUploadManager(
                applicationId,
                cityCode,
                userId,
                isEnablePartialResult,
                mStoreAudioMode,
                mEnv,
                interceptors,
                asrConfig,
                mAsrResultCallback);

        // The muxer is reused across sessions; its speech format is set again in newBKRecorder
        // before each recorder is built.
        asrStreamMuxer = new AsrStreamMuxer.Builder().asrUploader(mAsrRTUploadManager).build();
        // Independent of the streaming path: it does not use mAsrResultCallback, and callers of
        // the URL startRecognition pass their own callback.
        mAsrUrlUploadManager = new AsrUrlUploadManager(applicationId, cityCode, userId, mEnv, interceptors, asrConfig);
    }

    /**
     * Collects configuration for LjSpeechRecognition; list fields start empty rather than null, so
     * the recognizer can iterate them without null checks.
     */
    public static final class Builder {
        protected Context mContext;
        protected LjAsrConfig asrConfig;
        protected LjAsrRecognitionListener asrRecognitionListener;
        protected LjAsrRecoderListener asrRecoderListener;
        protected List<IAudioEncoder> audioEncoders = new ArrayList<IAudioEncoder>();// 音频编码器列表

        /**
         * 以下是capture中的配置项
         */
        protected String applicationId;
        protected String userId;
        protected String cityCode;
        protected List<Interceptor> interceptors = new ArrayList<>();
        protected boolean isVadOpen = false;
        protected boolean isPrintLog = false;

        /**
         * 以下是client中的配置项
         */
        protected boolean isEnablePartialResult = true;
        /**
         * Private, so it can be changed only through maxDuration().
         */
        private int mMaxDuration = 18000000;
        public int mStoreAudioMode = 1;
        public String mSpeechFormat = "opus";
        public int mEnv = 0;
        protected IotAudioSource mAudioSource;

        /**
         * 构造ASR方案
         *
         * @param asrConfig
         * @return Builder
         */
        public Builder asrConfig(LjAsrConfig asrConfig) {
            this.asrConfig = asrConfig;
            return this;
        }

        /**
         * 设置ASR 识别结果监听者
         *
         * @param asrRecognitionListener 识别结果监听者
         * @return Builder
         */
        public Builder asrRecognitionListener(LjAsrRecognitionListener asrRecognitionListener) {
            this.asrRecognitionListener = asrRecognitionListener;
            return this;
        }

        /**
         * 设置录音状态监听者（录音中的喇叭大小，结束录音，录音开始）
         *
         * @param asrRecoderListener 录音状态监听者
         * @return Builder
         */
        public Builder asrRecoderListener(LjAsrRecoderListener asrRecoderListener) {
            this.asrRecoderListener = asrRecoderListener;
            return this;
        }

        /**
         * 设置Context
         *
         * @param context Activity或ApplicationContext
         * @return Builder
         */
        public Builder asrApplicationContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * 是否打开Vad
         *
         * @param isVadOpen 是否打开
         * @return Builder
         */
        public Builder asrIsVadOpen(boolean isVadOpen) {
            this.isVadOpen = isVadOpen;
            return this;
        }

        /**
         * 是否打印日志
         *
         * @param isPrintLog 是否打印
         * @return Builder
         */
        public Builder asrIsPrintLog(boolean isPrintLog) {
            this.isPrintLog = isPrintLog;
            return this;
        }

        /**
         * 请求header中的Application-Id
         *
         * @param applicationId
         * @return Builder
         */
        public Builder asrApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * 请求header中的user参数
         *
         * @param chainId
         * @return Builder
         */
        public Builder asrUserId(String chainId) {
            this.userId = chainId;
            return this;
        }

        /**
         * 请求header中的business_id
         *
         * @param cityCode
         * @return Builder
         */
        public Builder asrCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        /**
         * 录音的音频是否存储到本地
         *
         * @param storeAudioMode
         * @return Builder
         */
        public Builder asrStoreAudioMode(int storeAudioMode) {
            this.mStoreAudioMode = storeAudioMode;
            return this;
        }

        /**
         * 请求环境是线上asr接口还是线下asr接口
         *
         * @param env
         * @return Builder
         */
        public Builder asrEnv(int env) {
            this.mEnv = env;
            return this;
        }

        /**
         * 当前语音的音频格式
         *
         * @param speechFormat
         * @return Builder
         */
        public Builder asrSpeechFormat(String speechFormat) {
            this.mSpeechFormat = speechFormat;
            return this;
        }

        /**
         * 是否开启返回中间结果能力
         *
         * @param isEnablePartialResult
         * @return Builder
         */
        public Builder asrEnablePartialResult(boolean isEnablePartialResult) {
            this.isEnablePartialResult = isEnablePartialResult;
            return this;
        }

        /**
         * 最大录音时长
         *
         * @param maxDuration
         * @return Builder
         */
        public Builder maxDuration(int maxDuration) {
            this.mMaxDuration = maxDuration;
            return this;
        }

        /**
         * 设置拦截器
         *
         * @param interceptor
         * @return Builder
         */
        public Builder addInterceptorBean(Interceptor interceptor) {
            // Interceptors are appended in call order and handed to both uploaders; unlike
            // addEncoder, null is not filtered here.
            this.interceptors.add(interceptor);
            return this;
        }

        /**
         * 设置自定义的编码器
         *
         * @param encoder 音频编码器
         * @return Builder
         */
        public Builder addEncoder(IAudioEncoder encoder) {
            // Null encoders are skipped so the later loop in newBKRecorder never adds a null
            // encoder.
            if (encoder != null) {
                this.audioEncoders.add(encoder);
            }
            return this;
        }

        /**
         * 设置asr音频源，
         *
         * @param asrSource
         * @return Builder
         */
        public Builder asrAudioSource(IotAudioSource asrSource) {
            this.mAudioSource = asrSource;
            return this;
        }

        /**
         * 构建
         *
         * @return
         */
        public LjSpeechRecognition build() {
            // Every call creates a new recognizer, but all of them share this Builder's encoder
            // and interceptor lists.
            return new LjSpeechRecognition(this);
        }
    }


    /**
     * 停止请求
     */
    private void stopRecognition() {
        // The recorder is stopped first so no more audio reaches the muxer, and then outstanding
        // uploads are cancelled; prepareNewRecognition re-permits them on the next start.
        stopRecorder();

        if (mAsrRTUploadManager != null) {
            mAsrRTUploadManager.cancelAllRequest();
        }
    }

    public void correctionRecognitionResult(String traceId, String audioUrl, String sourceText, String destText) {
        // The trace id is used as both session_id and business_id in the reported event.
        correctionRecognitionResult(traceId, traceId, audioUrl, sourceText, destText);
    }

    public void correctionRecognitionResult(String requestId, String traceId, String audioUrl, String sourceText, String destText) {
        // Nothing is reported when the text is unchanged, including when both strings are null.
        if (TextUtils.equals(sourceText, destText)) {
            return;
        }
        // Note the mapping: requestId goes to "session_id", traceId to "business_id", and audioUrl
        // to "audio_name".
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", applicationId);
        params.put("session_id", requestId);
        params.put("business_id", traceId);
        params.put("audio_name", audioUrl);
        params.put("text", sourceText);
        params.put("modified_text", destText);

        onEvent(params);
    }

    /*
     * 打点事件
     */
    public void onEvent(Map<String, String> envMap) {
        // The event name, id and product are fixed; each map entry becomes one property of the
        // event data, and a null map throws NullPointerException at entrySet().
        AnalyticsEventBean analyticsBean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        analyticsBean.mEventName = "app_plugin_load";
        analyticsBean.mEventId = "34570";
        analyticsBean.mProductId = "asr_app_sdk";
        for (Map.Entry<String, String> entry : envMap.entrySet()) {
            analyticsBean.mEventData.addProperty(entry.getKey(), entry.getValue());
        }
        AnalyticsStorageManager.getInstance().insertEvent(analyticsBean);
    }

    /**
     * 识别音频文件url
     *
     * @param audioUrl
     * @param traceId
     * @param format
     * @param callback
     */
    public void startRecognition(String audioUrl, String traceId, int format, AsrResultCallback callback) {
        // Delegates to the URL uploader built in initData; results go only to the given callback,
        // not to asrRecognitionListener.
        if (mAsrUrlUploadManager != null) {
            mAsrUrlUploadManager.startRecognition(audioUrl, traceId, format, callback);
        }
    }

    /**
     * 开始录音
     *
     * @return
     */
    public boolean startRecorder() {
        // Default path is the ASR cache directory plus "/" plus the current time in milliseconds,
        // for example "<cache>/123456" when the clock reads 123456, with no file extension.
        return startRecorder(false, FileCacheUtils.getAsrCacheDir(mContext).getAbsolutePath() + "/" + System.currentTimeMillis(), null);
    }

    /**
     * 开始录音
     *
     * @param isStop 是否先停止录音机
     * @return
     */
    public boolean startRecorder(boolean isStop) {
        return startRecorder(isStop, FileCacheUtils.getAsrCacheDir(mContext).getAbsolutePath() + "/" + System.currentTimeMillis(), null);
    }

    /**
     * 开始录音
     *
     * @param targetFilePath 目标文件路径
     * @return
     */
    public boolean startRecorder(String targetFilePath, String traceId) {
        // Never stops a running engine first; use the boolean overload for that.
        return startRecorder(false, targetFilePath, traceId);
    }

    /**
     * 开始录音
     *
     * @param isStop         是否先停止录音机
     * @param targetFilePath 目标文件路径
     * @return
     */
    public boolean startRecorder(boolean isStop, String targetFilePath, String traceId) {
        // Set before the optional pause so that a stopRecorder during it leaves false behind.
        isRecording = true;
        // Only when asked and the shared BKEngine is busy, the engine is stopped and the calling
        // thread sleeps 500 ms; a main-thread caller blocks for that time.
        if (isStop && (BKEngine.getInstance().idIdleState() == false)) {
            Log.i(TAG, "state is idle = " + BKEngine.getInstance().idIdleState());
            BKEngine.getInstance().stop();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (isRecording == false) {
            return false;
        }

        // Stored before prepareNewRecognition, which swaps in a generated cache path only when
        // this value is empty or null.
        this.targetFilePath = targetFilePath;

        // Builds a new recorder every session, wired to the shared muxer and mRecorderCallback;
        // the previous recorder reference is replaced.
        prepareNewRecognition(traceId);
        if (bkRecorder != null) {
            return bkRecorder.start();
        }
        return false;
    }

    /**
     * 停止录音
     *
     * @return
     */
    public boolean stopRecorder() {
        // The flag is cleared even when no recorder exists yet; the return is false in that case,
        // otherwise whatever the recorder's stop reports.
        isRecording = false;
        if (bkRecorder != null) {
            return bkRecorder.stop();
        }
        return false;
    }

    /**
     * 获取录音的本地文件路径
     *
     * @return
     */
    public String getRecorderFile() {
        return targetFilePath;
    }

    /**
     * 显示 Toast
     *
     * @param msg
     * @param toastLengthType 0:Toast.LENGTH_SHORT，1：Toast.LENGTH_LONG
     */
    private void showToast(final String msg, final int toastLengthType) {
        if (TextUtils.isEmpty(msg)) {
            LjAsrLog.w(TAG, "showToast msg is null !!!");
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mContext != null) {
                        Toast.makeText(mContext,
                                msg,
                                toastLengthType == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    LjAsrLog.w(TAG, "showToast e:" + e);
                }
            }
        });
    }

    /**
     * 录音的回调
     */
    private IRecorderCallback mRecorderCallback = new IRecorderCallback() {
        // Translates recorder events into LjAsrRecoderListener calls: a normal stop reports code 0
        // with no message, the duration limit reports -1 with a message, and errors pass errno and
        // errInfo through. Pause, resume and reset are ignored.
        @Override
        public void onStart(int sampleRate, int channelNum, int audioFormat) {
            if (asrRecoderListener != null) {
                asrRecoderListener.onAsrRecoderStart();
            }
        }

        @Override
        public void onStop() {
            LjAsrLog.e(TAG, "RecorderCallback onStop.");
            if (asrRecoderListener != null) {
                asrRecoderListener.onAsrRecoderStop(0, null);
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onMaxDurationReached() {
            // Only informs the listener with code -1; this callback itself calls neither
            // stopRecorder nor stopRecognition.
            LjAsrLog.e(TAG, "RecorderCallback onMaxDurationReached,auto stop!");
            if (asrRecoderListener != null) {
                asrRecoderListener.onAsrRecoderStop(-1, "录制到达了最大时长,自动停止");
            }
        }

        @Override
        public void onRecording(double db, double time) {
            if (asrRecoderListener != null) {
                asrRecoderListener.onAsrRecoderRecording(db, time);
            }
        }

        @Override
        public void onError(int errno, String errInfo) {
            LjAsrLog.e(TAG, "RecorderCallback onError:" + errInfo + ";errno = " + errno);
            if (asrRecoderListener != null) {
                asrRecoderListener.onAsrRecoderStop(errno, errInfo);
            }
        }

        @Override
        public void onReset() {

        }
    };

    /**
     * 【重点】
     * 录音机
     */
    private IRecorder newBKRecorder(String targetFilePath, AsrStreamMuxer asrStreamMuxer, IRecorderCallback recorderCallback) {
        // Applied to the shared muxer on every session, so a format change in the Builder would
        // affect only instances built afterwards.
        asrStreamMuxer.setSpeechFormat(mSpeechFormat);
        // With an external source, only that source is passed to IotAsrRecorder. The target file,
        // max duration, VAD encoder, custom encoders and recorder callback are not used, so
        // listener recorder events come only from BKRecorder sessions.
        if (mAudioSource == null) {
            VadEncoder vadEncoder = new VadEncoder(1, asrStreamMuxer);
            // Sample rate, channel and format settings are fixed here; only the max duration and
            // target file come from configuration.
            BKRecorder.Builder builder = new BKRecorder.Builder()
                    .maxDuration(mMaxDuration)
                    .audioFormat(16)
                    .sampleRate(16000)
                    .addEncoder(vadEncoder)
                    .targetFile(targetFilePath)
                    .channelConfig(1)
                    .callback(recorderCallback);

            // Custom encoders are added after the VAD encoder, in the order they were given to the
            // Builder.
            if (audioEncoders.size() > 0) {
                for (int i = 0; i < audioEncoders.size(); i++) {
                    builder.addEncoder(audioEncoders.get(i));
                }
            }

            return builder.build();
        }
        return new IotAsrRecorder(mAudioSource);
    }

    /**
     * 每次开始新录音都需要重新设置的内容
     */
    private void prepareNewRecognition(String businessId) {
        // Resetting here lets the first send failure of the new session notify and stop again.
        mAutoStoped.set(0);
        if (mAsrRTUploadManager != null) {
            // The business id is null for the overloads that take no trace id.
            mAsrRTUploadManager.setBusinessId(businessId);
            // Re-enables uploads that a previous stopRecognition cancelled; without this, a
            // restarted session would send nothing.
            mAsrRTUploadManager.permitAllRequest();
        }
        // Covers a caller passing an empty or null path, using the same
        // cache-directory-plus-millis scheme as the no-path overloads.
        if (TextUtils.isEmpty(targetFilePath)) {
            targetFilePath = FileCacheUtils.getAsrCacheDir(mContext).getAbsolutePath() + "/" + System.currentTimeMillis();
        }
        // A fresh recorder per session, so changes to the encoder list or muxer format take effect
        // on the next start.
        bkRecorder = newBKRecorder(targetFilePath, asrStreamMuxer, mRecorderCallback);
    }
}
