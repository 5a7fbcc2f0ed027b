/*
 * Holds one recording configuration and hands it to the shared BKEngine singleton. Callers set
 * options on Builder, call build(), which rejects a missing target path or an empty encoder list,
 * then call start() and later stop(). The recorder keeps no state of its own beyond the stored
 * settings. Every instance drives the same engine object, so two recorders do not record
 * independently. Each public method first offers the call to PatchProxy and returns the patched
 * result when it reports the call handled.
 */
package com.cydetec.sdk.audio_engine;

import android.text.TextUtils;

import com.cydetec.sdk.audio_engine.audio.AudioSource;
import com.cydetec.sdk.audio_engine.core.BKEngine;
import com.cydetec.sdk.audio_engine.encoder.IAudioEncoder;
import com.cydetec.sdk.audio_engine.preprocesser.IPreprocesser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BKRecorder implements IRecorder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String targetFilePath;

    private List<IAudioEncoder> audioEncoders;

    private IRecorderCallback recorderCallback;

    private IPreprocesser mProcesser;

    private AudioSource mAudioSource;

    /**
     * Copied unchanged from the Builder. Neither this class nor Builder checks their ranges, so
     * zero or negative values reach the engine as given.
     */
    private int mSampleRate, mChannelConfig, mAudioFormat;

    private int mBitrate, mMaxDuration, mVolumeInterval;

    /**
     * Private so that instances come only from Builder.build(), after its path and encoder checks
     * have passed.
     */
    private BKRecorder(String targetFilePath, List<IAudioEncoder> encoders, IPreprocesser preprocesser, AudioSource audioSource,
                       IRecorderCallback callback, int sampleRate, int channelConfig, int audioFormat,
                       int bitrate, int maxDuration, int volumeInterval) {
        this.targetFilePath = targetFilePath;
        this.audioEncoders = encoders;
        this.recorderCallback = callback;
        this.mSampleRate = sampleRate;
        this.mChannelConfig = channelConfig;
        this.mAudioFormat = audioFormat;
        this.mBitrate = bitrate;
        this.mMaxDuration = maxDuration;
        this.mVolumeInterval = volumeInterval;
        this.mProcesser = preprocesser;
        this.mAudioSource = audioSource;
    }

    @Override
    public boolean start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7558, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Forwards every stored setting in a single call and returns the engine's own success
        // flag.
        return BKEngine.getInstance().start(targetFilePath, audioEncoders, mProcesser, mAudioSource,
                mSampleRate, mChannelConfig, mAudioFormat, mBitrate, mMaxDuration, mVolumeInterval, recorderCallback);
    }

    @Override
    public boolean stop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7559, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Passes nothing that identifies this recorder, so it stops whatever the shared engine is
        // running, even if another recorder started it.
        return BKEngine.getInstance().stop();
    }

    public static final class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String targetFilePath;

        private List<IAudioEncoder> audioEncoders = new ArrayList<>();

        private IRecorderCallback recorderCallback;

        private IPreprocesser mPreprocesser;

        private AudioSource mAudioSource;

        /**
         * These defaults apply when the matching setter is never called. For example, a Builder
         * with only a target file and one encoder records at 16000 with a maximum duration of 60 *
         * 1000 = 60000.
         */
        int mSampleRate = 16000;
        int mChannelConfig = 1;
        int mAudioFormat = 16;
        private int mBitrate = 16;
        private int mMaxDuration = 60 * 1000; //最大录音时长
        private int mVolumeInterval = -1; //录音音量回调间隔，小于0的话不回调


        /**
         * These setters accept any value and do no checks. Calling a setter again replaces the
         * earlier value.
         */
        public Builder sampleRate(int rate) {
            this.mSampleRate = rate;
            return this;
        }

        public Builder channelConfig(int channelConfig) {
            this.mChannelConfig = channelConfig;
            return this;
        }

        public Builder audioFormat(int audioFormat) {
            this.mAudioFormat = audioFormat;
            return this;
        }

        public Builder bitrate(int bitrate) {
            this.mBitrate = bitrate;
            return this;
        }

        public Builder maxDuration(int maxDuration) {
            this.mMaxDuration = maxDuration;
            return this;
        }

        public Builder volumeInterval(int volumeInterval) {
            this.mVolumeInterval = volumeInterval;
            return this;
        }

        public Builder targetFile(String filePath) {
            this.targetFilePath = filePath;
            return this;
        }

        /**
         * Optional: build() does not require it, so a null callback is passed to the engine as is.
         */
        public Builder callback(IRecorderCallback callback) {
            this.recorderCallback = callback;
            return this;
        }

        public Builder addEncoder(IAudioEncoder encoder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{encoder}, this, changeQuickRedirect, false, 7560,
                    new Class[]{IAudioEncoder.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // A null encoder is dropped silently and so does not satisfy build()'s one-encoder
            // rule. Adding the same encoder twice keeps both entries.
            if (encoder != null) {
                audioEncoders.add(encoder);
            }
            return this;
        }

        /**
         * Despite the name, this replaces rather than adds, so only the last preprocessor set is
         * kept. Null is allowed.
         */
        public Builder addPreprocesser(IPreprocesser processer) {
            mPreprocesser = processer;
            return this;
        }

        public Builder setAudioSource(AudioSource source){
            mAudioSource = source;
            return this;
        }

        public BKRecorder build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7561,
                    new Class[0], BKRecorder.class);
            if (result.isSupported) {
                return (BKRecorder) result.result;
            }
            // TextUtils.isEmpty rejects both null and "", so an unset path fails here rather than
            // in the engine.
            if (TextUtils.isEmpty(targetFilePath)) {
                throw new IllegalStateException("targetFilePath required.");
            }
            if (audioEncoders.size() == 0) {
                throw new IllegalStateException("at least one Encoder is required.");
            }
            // The Builder's list is handed over without copying, so further addEncoder calls on
            // the same Builder also change this recorder's encoders.
            return new BKRecorder(targetFilePath, audioEncoders, mPreprocesser, mAudioSource, recorderCallback, mSampleRate, mChannelConfig,
                    mAudioFormat, mBitrate, mMaxDuration, mVolumeInterval);
        }
    }
}
