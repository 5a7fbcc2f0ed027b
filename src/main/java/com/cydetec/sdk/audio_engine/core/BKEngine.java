/*
 * Runs one audio recording session at a time as a process-wide singleton: start stores the session
 * settings, readies every encoder on the target path and starts an AudioProvider whose listener
 * carries the rest of the session. When the provider starts, the listener moves the state to
 * RECORDING and sets up the optional preprocessor, the encoders and a volume buffer. Each data
 * block then drives volume and duration callbacks and is passed, possibly preprocessed, to every
 * encoder. Stop and error callbacks tear the chain down and return the state to STOPPED or
 * UNINITIALIZED, and every write to the shared state field happens under the engine's lock.
 */
package com.cydetec.sdk.audio_engine.core;

import com.cydetec.sdk.audio_engine.IRecorderCallback;
import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.audio.AudioProvider;
import com.cydetec.sdk.audio_engine.audio.AudioSource;
import com.cydetec.sdk.audio_engine.encoder.IAudioEncoder;
import com.cydetec.sdk.audio_engine.preprocesser.IPreprocesser;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.sdk.audio_engine.util.AudioUtil;

import java.nio.ShortBuffer;
import java.util.List;

/**
 * AudioEngine
 */
public class BKEngine {
    private static final String TAG = "BKEngine";

    /**
     * Private so that the holder class below makes the only instance.
     */
    private BKEngine() {
    }

    public static BKEngine getInstance() {
        return Singleton.ourInstance;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation happen once across threads.
     */
    private static class Singleton {
        private static BKEngine ourInstance = new BKEngine();
    }

    /**
     * 录音机状态常量
     */
    public interface State {
        /**
         * 录音机未初始化
         */
        int UNINITIALIZED = -1;
        /**
         * recorder has been prepared. 准备好的
         */
        int PREPARED = 1;
        /**
         * recording 录制中
         */
        int RECORDING = 2;
        /**
         * recording is paused 暂停
         */
        int PAUSED = 3;
        /**
         * recorder has been stopped. 结束
         */
        int STOPPED = 4;
        /**
         * 正在结束录音机
         */
        int STOPPING = 5;
        /**
         * 即将停止的录音机
         */
        int STOPWHENPREPARED = 6;


    }

    /**
     * 录制状态
     */
    int state = State.UNINITIALIZED;

    /**
     * 目标文件路径
     */
    private String targetFilePath;
    /**
     * Every encoder in this list gets initChain, onCreate, encode and onDestory calls in list
     * order; the list is held as given, not copied.
     */
    private List<IAudioEncoder> mAudioEncoders;
    private IRecorderCallback recorderCallback;
    /**
     * May be null; it only takes part when its sample rate differs from the rate the provider
     * actually delivers.
     */
    private IPreprocesser mPreprocesser;
    private AudioProvider mAudioProvider;

    int mSampleRate;
    /**
     * 音频声道模式
     */
    int mChannelConfig;
    int mAudioFormat;
    private int mBitrate;
    /**
     * 音频源
     */
    private AudioSource mAudioSource;
    /**
     * 限定最大的录制时间; -1表示记录不受限制
     */
    private int mMaxDuration;
    /**
     * 回调录制的音量和持续时间的时间间隔, -1表示每次收到音频数据都回调
     */
    private int mVolumeInterval;
    /**
     * 放置音频数据的缓存
     */
    private ShortBuffer mVolumBuffer = null;

    /**
     * 是否空闲
     */
    public boolean idIdleState() {
        // True only in the two states from which start accepts a new session.
        return this.state == BKEngine.State.STOPPED || this.state == BKEngine.State.UNINITIALIZED;
    }

    /**
     * Synchronized with stop and with the listener's locked blocks. Any state other than STOPPED
     * or UNINITIALIZED rejects the call, reports the error to the passed callback if one is given,
     * and returns false.
     */
    public synchronized boolean start(String targetFilePath, List<IAudioEncoder> audioEncoders, IPreprocesser preprocesser,
                                      AudioSource audioSource, int sampleRate, int channelConfig, int audioFormat, int bitrate,
                                      int maxDuration, int volumeInterval, IRecorderCallback recorderCallback) {
        if (this.state == State.STOPPED || this.state == State.UNINITIALIZED) {
            this.targetFilePath = targetFilePath;
            this.mAudioEncoders = audioEncoders;
            this.mSampleRate = sampleRate;
            this.mChannelConfig = channelConfig;
            this.mAudioFormat = audioFormat;
            this.mBitrate = bitrate;
            this.mMaxDuration = maxDuration;
            this.mVolumeInterval = volumeInterval;
            this.recorderCallback = recorderCallback;
            this.mPreprocesser = preprocesser;
            this.mAudioSource = audioSource;
            // The provider is started inside this lock, and its onStart takes the same lock before
            // it reads the state.
            doStart();
            // The state becomes PREPARED and stays there until the provider's onStart sets
            // RECORDING.
            this.state = State.PREPARED;
            return true;
        } else {
            if (null != recorderCallback) {
                recorderCallback.onError(-16056319, "has been recording");
            }
            LjAudioLog.e(TAG, "start error. state:" + this.state);
            return false;
        }
    }

    public synchronized boolean stop() {
        // Before any data has arrived, the provider is left running and the request is only
        // marked; onStart sees STOPWHENPREPARED and stops the provider there.
        if (mAudioProvider != null && this.state == State.PREPARED) {
            this.state = State.STOPWHENPREPARED;
            return true;
        } else if (mAudioProvider != null && this.state == State.RECORDING) {
            // While recording, the provider is stopped now and STOPPING holds until onAudioStop
            // sets STOPPED. Every other state, or a null provider, makes this call return false.
            doStop();
            this.state = State.STOPPING;
            return true;
        }
        return false;

    }

    private boolean doStop() {
        LjAudioLog.i(TAG, "doStop >>stop...");
        if (mAudioProvider != null) {
            mAudioProvider.stop();
        }

        return true;
    }


    /**
     * 开始录音
     *
     * @return true
     */
    private boolean doStart() {
        // initChain runs before the provider exists, so each encoder is bound to the target path
        // before any audio flows.
        for (IAudioEncoder encoder : mAudioEncoders) {
            encoder.initChain(targetFilePath);
        }
        // A new provider is created for every session and replaces the reference that stop and the
        // max-duration checks use.
        mAudioProvider = new AudioProvider(mAudioSource, mSampleRate, mChannelConfig, mAudioFormat);
        mAudioProvider.start(new AudioProvider.AudioListener() {
            // Kept so that the later data, stop and error callbacks can use the same preprocessor
            // check that onStart made.
            private int realSampleRate;
            // Recorded time in milliseconds, built up from byte counts rather than the wall clock.
            double mDuration = 0; // 毫秒
            /**
             * 每秒字节数（用来计算时长）
             */
            int bytesPerSecond;
            /**
             * 回调音量的音频数据中每一间隔的字节数
             */
            int mIntervalByteSize = 0;

            // Short count of one volume interval, raised to bufferSize when that is larger; it
            // only sizes the first buffer allocation.
            int mVolumeBufferSize;
            @Override
            public void onStart(int realSampleRate, int channelConfig, int audioFormat, int bufferSize) {
                // stop() was called before the provider started delivering data. The provider is
                // stopped straight away and the session is not set to RECORDING. The check and the
                // move to RECORDING share the lock, so a stop() between them is not lost.
                synchronized (BKEngine.this) {
                    if (state == State.STOPWHENPREPARED) {
                        doStop();
                        return;
                    }
                    state = State.RECORDING;
                }
                this.realSampleRate = realSampleRate;
                // Encoders and the client callback are told the preprocessor's rate when it is
                // active, otherwise the provider's real rate.
                int sampleRate = realSampleRate;
                if (mPreprocesser != null && mPreprocesser.getSampleRate() != realSampleRate) {
                    //音频处理
                    sampleRate = mPreprocesser.getSampleRate();
                    mPreprocesser.onCreate(realSampleRate, audioFormat, channelConfig);
                }
                if (recorderCallback != null) {
                    recorderCallback.onStart(sampleRate, channelConfig, audioFormat);
                }
                for (IAudioEncoder encoder : mAudioEncoders) {
                    encoder.onCreate(sampleRate, audioFormat, channelConfig, mBitrate);
                }
                // If mapFormat gives 16 for the format, then 16000 Hz with channelConfig 1 gives
                // 16000 * 16 / 8 * 1 = 32000 bytes per second.
                bytesPerSecond = realSampleRate * AudioUtil.mapFormat(audioFormat) / 8 * channelConfig;
                // Cleared on each session so that a buffer from a previous run is never reused.
                mVolumBuffer = null;
                // For interval 100 at 32000 bytes per second, the size is 32000 / 1000 * 100 / 2 =
                // 1600 shorts, so each interval holds 3200 bytes.
                if (mVolumeInterval != -1) {
                    /*
                     * 计算mVolumeInterval间隔的short数
                     * 每秒的byte数/1000得每毫秒的byte数，*mVolumeInterval间隔，/short所占字节数
                     */
                    mVolumeBufferSize = (bytesPerSecond / 1000 * mVolumeInterval) / 2;
                    /*
                     * 间隔的byte数
                     */
                    mIntervalByteSize = mVolumeBufferSize * 2;
                    if (mVolumeBufferSize <= bufferSize) {
                        mVolumeBufferSize = bufferSize;
                    }
                    // Capacity is twice the larger of the interval and bufferSize, in shorts; with
                    // bufferSize 2048 it holds 4096 shorts.
                    mVolumBuffer = ShortBuffer.allocate(mVolumeBufferSize * 2);
                }

            }

            @Override
            public void onAudioData(byte[] bytes, int size) {

                // Volume and duration are taken from the raw provider bytes before preprocessing,
                // so they follow the real sample rate.
                callbackVolume(bytes, size);

                byte[] temp = bytes;
                //音频处理
                if (mPreprocesser != null && mPreprocesser.getSampleRate() != this.realSampleRate) {
                    temp = mPreprocesser.process(bytes, size);
                    // Encoders get the full length of the preprocessed array, not the provider's
                    // size.
                    size = temp.length;
                }

                for (IAudioEncoder encoder : mAudioEncoders) {
                    encoder.encode(temp, size);
                }
            }

            private void callbackVolume(byte[] bytes, int size) {
                // Between calls the buffer stays in write mode: its position counts the shorts
                // still waiting to form a whole interval.
                short[] shorts = ArrayUtil.bytes2shorts(bytes, size);
                if (size > 0) {
                    if (mVolumBuffer != null) {
                        short[] item;
                        int shortsLength = size / 2;
                        // When the new shorts do not fit, the capacity is doubled. Because the
                        // limit is always reset to capacity, rewind and put copy every slot, and
                        // the old position is restored.
                        if (mVolumBuffer.remaining() < shortsLength) {//stored in mVolumBuffer grows too big
                            int position = mVolumBuffer.position();
                            ShortBuffer temp = ShortBuffer.allocate(mVolumBuffer.capacity() * 2);
                            mVolumBuffer.rewind();
                            temp.put(mVolumBuffer);
                            mVolumBuffer = temp;
                            mVolumBuffer.position(position);
                        }
                        mVolumBuffer.put(shorts, 0, shortsLength);
                        int position = mVolumBuffer.position();//当前存放的数据位置
                        int limit = mVolumBuffer.position(); //当前的有效数据
                        // The buffer is switched to reading by hand, over the range from 0 to the
                        // write position.
                        mVolumBuffer.position(0); //从头开始读取数据
                        mVolumBuffer.limit(position); //读到最新的数据
                        // Loops once for each whole interval waiting. With 1600-short intervals
                        // and 1024-short reads, the first read loops zero times; the second makes
                        // 2048 shorts, loops once and leaves 448.
                        while (limit / (mIntervalByteSize / 2) > 0) { //cache中有间隔件的数据
                            item = new short[mIntervalByteSize / 2];
                            mVolumBuffer.get(item);
                            limit = position - mVolumBuffer.position(); //更新当前最新的数据位置
                            double volume = calVolume(item, mIntervalByteSize / 2);
                            // Each interval adds its own fixed span: 3200 * 1000 / 32000 = 100 ms
                            // in the example above.
                            mDuration += (double) mIntervalByteSize * 1000 / bytesPerSecond; //更新当前录音时长
                            if (recorderCallback != null) {
                                recorderCallback.onRecording(mDuration, volume);
                                if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                    LjAudioLog.i(TAG, "reach max duration >>stop audioProvider...");
                                    // Stopping the provider ends the session through its stop
                                    // callback; the loop still drains the intervals already
                                    // buffered.
                                    mAudioProvider.stop();
                                    recorderCallback.onMaxDurationReached();
                                }
                            } else {
                                LjAudioLog.w(TAG, "mDurationListener in audioRecorder is null!");
                            }
                        }
                        // Compaction: the leftover partial interval is copied to the front and the
                        // buffer goes back to write mode, so the next call appends after it.
                        int curPosition = mVolumBuffer.position();
                        item = new short[mVolumBuffer.limit() - curPosition];
                        mVolumBuffer.get(item);
                        mVolumBuffer.position(0);
                        mVolumBuffer.limit(mVolumBuffer.capacity());
                        mVolumBuffer.put(item);
                    } else {
                        // With no interval, every data block gives one volume and duration
                        // callback.
                        double volume = calVolume(shorts, size);
                        mDuration += (double) size * 1000 / bytesPerSecond; //更新当前录音时长
                        if (recorderCallback != null) {
                            recorderCallback.onRecording(mDuration, volume);
                            if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                LjAudioLog.i(TAG, "mVolumBuffer is null, reach max duration 2>>stop audioProvider...");
                                mAudioProvider.stop();
                                recorderCallback.onMaxDurationReached();
                            }
                        } else {
                            LjAudioLog.w(TAG, "mDurationListener in audioRecorder is null!");
                        }
                    }

                }
            }

            @Override
            public void onAudioStop() {
                LjAudioLog.i(TAG, "onAudioStop...");
                synchronized (BKEngine.this) {
                    // UNINITIALIZED or STOPWHENPREPARED here means onStart never reached the
                    // encoders' onCreate. Only the client is notified, and encoders and the
                    // preprocessor are left untouched.
                    if (state == BKEngine.State.UNINITIALIZED || state == BKEngine.State.STOPWHENPREPARED) {
                        if (recorderCallback != null) {
                            recorderCallback.onStop();
                        }
                        state = State.UNINITIALIZED;
                        LjAudioLog.i(TAG,"onAudioStop, but state is "+state);
                        return;
                    }
                }
                // These teardown calls run outside the lock, so the state stays STOPPING until the
                // last step below.
                for (IAudioEncoder encoder : mAudioEncoders) {
                    encoder.onDestory();
                }
                if (recorderCallback != null) {
                    recorderCallback.onStop();
                }
                if (mPreprocesser != null && mPreprocesser.getSampleRate() != this.realSampleRate) {
                    //音频处理
                    mPreprocesser.onDestory();
                }
                synchronized (BKEngine.this) {
                    state = State.STOPPED;
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                LjAudioLog.e(TAG, "onError: errno = " + errorCode + ";error = " + error);
                // Teardown runs in the reverse order of onAudioStop, preprocessor first, and the
                // session ends UNINITIALIZED rather than STOPPED.
                if (mPreprocesser != null && mPreprocesser.getSampleRate() != this.realSampleRate) {
                    //音频处理
                    mPreprocesser.onDestory();
                }
                for (IAudioEncoder encoder : mAudioEncoders) {
                    encoder.onDestory();
                }
                if (recorderCallback != null) {
                    recorderCallback.onError(errorCode, error);
                }
                synchronized (BKEngine.this) {
                    state = State.UNINITIALIZED;
                }
            }
        });
        return true;
    }

    /**
     * 基于音频数据计算音量
     *
     * @param buffer     存放音频数据
     * @param readLength 实际读取长度
     * @return double 音量值
     */
    private double calVolume(short[] buffer, double readLength) {
        // Squares are summed in a long so that many large samples cannot overflow the total.
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < buffer.length; i++) {
            v += buffer[i] * buffer[i];
        }
        // 平方和除以数据总长度，得到音量大小。
        double mean = v / readLength;
        // Decibels relative to a squared amplitude of 1: a mean square of 1000000 gives 60.
        // All-zero samples give a mean of 0, and log10 of that is negative infinity.
        double volume = 10 * Math.log10(mean);
        return volume;
    }

}
