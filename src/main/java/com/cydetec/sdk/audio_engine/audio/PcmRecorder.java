/*
 * Captures raw PCM audio from the device microphone on a background thread and makes it available
 * through the AudioSource methods. start() picks the first audio format the device accepts, opens
 * and starts an AudioRecord, then launches a thread running audioRecRun(). That thread copies each
 * read into a CircleBuffer and forwards it to the optional AudioRecorderListener. Consumers pull
 * data with avaliableSize() and obtainData(). stop() raises the isStoping flag and can block until
 * the thread signals on this object that the recorder has been released.
 */
package com.cydetec.sdk.audio_engine.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.constant.Default;
import com.cydetec.sdk.audio_engine.util.CircleBuffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class PcmRecorder implements AudioSource {
    private static final String TAG = "PcmRecorder";
    /**
     * Every non-private method first asks PatchProxy; when the result isSupported, the method
     * returns that result and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by stop(true) before it waits, so the capture thread knows to call notify() on this
     * object when it finishes.
     */
    private boolean isWaitingStop;
    /**
     * Created by the capture thread, not by start(), so it stays null until that thread begins;
     * the buffer getters return 0 or do nothing until then.
     */
    private CircleBuffer circleBuffer;
    /**
     * sampleRate, sampleFmt and audioChannels hold AudioFormat constants, not raw counts, and
     * findRightMinBufferSize() overwrites them with whichever combination the device accepts.
     */
    private int sampleRate;
    private int sampleFmt;
    private int audioChannels;
    /**
     * Smallest AudioRecord buffer the device reported for the chosen combination.
     */
    private int minBufferSize;
    private int cacheBufferSize;
    private PcmRecordListener mPcmRecordListener;

    private AudioRecord recordInstance;
    private AudioRecorderListener listener;
    /**
     * True from a successful start() until the capture thread exits; stop() reads it to decide
     * whether there is anything to wait for.
     */
    private volatile boolean isRecording;
    /**
     * Written under mutex by stop() and polled by the capture loop through isStoping(); the thread
     * clears it again on exit.
     */
    private volatile boolean isStoping;

    private Object mutex;

    /**
     * Positions in the Default format, rate and channel tables where the last successful search
     * stopped, so a later search resumes there.
     */
    private int rateIndex = 0;
    private int formatIndex = 0;
    private int channelIndex = 0;

    /**
     * False after a creation or read failure and after the capture thread ends; start() resets it
     * to true.
     */
    private volatile boolean isAvaliable = true;

    /**
     * PcmRecorder 内部组件录音出现异常时的错误回调通知
     */
    public interface PcmRecordListener {

        /**
         * Receives an error code and message when the AudioRecord cannot be created or a read
         * fails on the capture thread.
         */
        void notifyErr(int errCode, String errMsg);
    }

    public void setMRecordAudioListener(PcmRecordListener mPcmRecordListener) {
        this.mPcmRecordListener = mPcmRecordListener;
    }


    public PcmRecorder(int sampleRate, int bitsPerSample, int channels) {
        this(null, sampleRate, bitsPerSample, channels);
    }

    /**
     * Any channel count other than 2 becomes mono, and any bit depth other than 8 becomes 16-bit.
     * For example, (16000, 24, 1) is stored as 16-bit mono.
     */
    public PcmRecorder(AudioRecorderListener listener, int sampleRate, int bitsPerSample,
                       int channels) {
        this.listener = listener;
        this.sampleRate = sampleRate;
        this.audioChannels = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO
                : AudioFormat.CHANNEL_IN_MONO;
        this.sampleFmt = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT
                : AudioFormat.ENCODING_PCM_16BIT;
        mutex = new Object();
    }


    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public int getSampleFmt() {
        return this.sampleFmt;
    }

    @Override
    public int getAudioChannels() {
        return this.audioChannels;
    }

    @Override
    public int getMinBufferSize() {
        // Stays 0 until findRightMinBufferSize() succeeds during start().
        return minBufferSize;
    }

    /**
     * Taking mutex makes this read ordered with the write in stop(), which sets the flag under the
     * same lock.
     */
    private boolean isStoping() {
        synchronized (mutex) {
            return isStoping;
        }
    }

    @Override
    public boolean start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7584,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LjAudioLog.i(TAG, "start...");
        setAvaliable(true);
        // Refuses to open a second AudioRecord while a capture thread is still reading from the
        // current one.
        if (null != recordInstance && isRecording) {
            LjAudioLog.e(TAG, "record is isRecording,don't start again !");
            return false;
        }
        recordInstance = createAndStartRecord();
        if (null == recordInstance) {
            if (mPcmRecordListener != null) {
                mPcmRecordListener.notifyErr(-16056318,
                        "create audiorecord failure");
            }
            // close() runs stop(true), which returns at once because isRecording is still false,
            // then empties any existing buffer.
            setAvaliable(false);
            close();
            return false;
        }
        // Set before the thread starts so that a stop() issued immediately afterwards still finds
        // a running recorder to wait for.
        isRecording = true;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7595,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                audioRecRun();
            }
        }).start();

        return true;
    }

    private void audioRecRun() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7585,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LjAudioLog.d(TAG, "audioRecRun:" + isRecording);
        boolean recordStarted = false;
        // Raises only the capture thread's priority so reads keep pace with the hardware.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            int limit = 2048;
            int mPerBufferFormat = sampleFmt == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
            int mPerBufferChannels = audioChannels == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            // Holds one second of audio: at 16000 Hz, mono, 16-bit it is 16000 * 1 * 2 = 32000
            // bytes.
            circleBuffer = new CircleBuffer(sampleRate * mPerBufferChannels * mPerBufferFormat);
            // Records that setup got this far; the finally block calls stop() on the AudioRecord
            // only in that case.
            recordStarted = true;
            isRecording = true;
            if (listener != null) {
                listener.onAudioRecordStart(sampleRate, sampleFmt, audioChannels);
            }

            byte[] buffer = new byte[limit];
            // read() blocks until data arrives, so the flag is checked again right after it and
            // the last block is dropped once stopping has begun.
            while (!isStoping()) {
                int read = recordInstance.read(buffer, 0, buffer.length);
                if (isStoping()) {
                    break;
                }
                if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                    throw new IllegalStateException(
                            "read() returned AudioRecord.ERROR_INVALID_OPERATION");
                } else if (read == AudioRecord.ERROR_BAD_VALUE) {
                    throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                }
                // A zero-length read is only logged; it is still passed on with length 0 and the
                // loop continues.
                if (read == 0) {
                    LjAudioLog.e(TAG, "read buffer size is : " + read);
                } else if (read < 0) {
                    LjAudioLog.e(TAG, "read buffer size is : " + read);
                    throw new IllegalStateException("read() returned :" + read);
                }

                if (listener != null) {
                    listener.onAudioData(buffer, read);
                }
                circleBuffer.write(buffer, read);
            }
        } catch (Exception e) {
            setAvaliable(false);
            if (mPcmRecordListener != null) {
                mPcmRecordListener.notifyErr(-16056317,
                        "pcmRecorder read failure. e:" + e.toString());
            }
            LjAudioLog.e(TAG, "audio read error:" + e.getMessage());
        } finally {
            if (null != recordInstance) {
                LjAudioLog.d(TAG, "stop and release recordeInstance");
                if (recordStarted) {
                    recordInstance.stop();
                }
                recordInstance.release();
            }
        }

        if (listener != null) {
            listener.onAudioRecordStop();
        }

        // stop(true) holds this monitor from setting the flag until wait() releases it, so this
        // block cannot run and notify before that caller is waiting.
        synchronized (this) {
            setAvaliable(false);
            // Clearing isStoping here lets a later start() run a fresh loop instead of exiting at
            // once.
            isStoping = false;
            isRecording = false;

            if (isWaitingStop) {
                this.notify();
            }
        }

        LjAudioLog.i(TAG, "PcmRecorder thread stopped");
    }

    /**
     * This sets isStoping under mutex so the capture loop sees it through isStoping(). If no
     * capture is running, it returns at once and does not wait, because nothing would ever call
     * notify. isStoping is then cleared again so a later start() can capture.
     */
    public void stop(boolean waitUntilStopped) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(waitUntilStopped ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 7586, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        LjAudioLog.i(TAG, "stop...");
        synchronized (this) {
            synchronized (mutex) {
                isStoping = true;
                if (!isRecording) {
                    LjAudioLog.i(TAG, "PcmRecorder thread is not running");
                    isStoping = false;
                    return;
                } else {
                    mutex.notify();
                }
            }

            // wait() releases this monitor, which lets the capture thread enter its final
            // synchronized block and call notify().
            if (waitUntilStopped) {
                try {
                    isWaitingStop = true;
                    LjAudioLog.i(TAG, "waiting audio recording thread stop");
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7587,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != circleBuffer) {
            LjAudioLog.i(TAG, "clear circleBuffer.");
            circleBuffer.clear();
        }
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7588,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop(true);
        clear();
    }

    @Override
    public int avaliableSize(long timeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{timeout}, this, changeQuickRedirect, false,
                7589, new Class[]{long.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (null != circleBuffer) {
            return circleBuffer.avaliableSize(timeout);
        }
        return 0;
    }

    @Override
    public int obtainData(byte[] buffer, int limit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer, limit}, this, changeQuickRedirect,
                false, 7590, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (null != circleBuffer) {
            return circleBuffer.read(buffer, limit);
        }
        return 0;
    }

    @Override
    public void signalAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7591,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != circleBuffer) {
            circleBuffer.signalAll();
        }
    }

    @Override
    public synchronized boolean isAvaliable() {
        return isAvaliable;
    }

    private synchronized void setAvaliable(boolean avaliable) {
        isAvaliable = avaliable;
    }

    /**
     * Tries the configured parameters first, but only on the first search, when all three indices
     * are 0. Otherwise it scans formats, then rates, then channels and keeps the indices of the
     * first accepted combination.
     */
    private boolean findSupportCompose() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7592,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 先找默认的采样率设置，看是否可用
        if (rateIndex == 0 && formatIndex == 0 && channelIndex == 0) {
            if (findRightMinBufferSize(sampleRate, audioChannels, sampleFmt)) {
                return true;
            }
        }

        for (int f = formatIndex; f < Default.formats.length; f++) {
            int sampleFormat = Default.formats[f];

            // The inner loops restart from the stored rateIndex and channelIndex on every outer
            // pass, not from 0.
            for (int i = rateIndex; i < Default.sampleRates.length; i++) {
                int sampleRate = Default.sampleRates[i];
                for (int j = channelIndex; j < Default.channels.length; j++) {
                    int channel = Default.channels[j];
                    boolean isok = findRightMinBufferSize(sampleRate, channel, sampleFormat);
                    if (isok) {
                        formatIndex = f;
                        rateIndex = i;
                        channelIndex = j;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Queries AudioRecord.getMinBufferSize() and treats ERROR_BAD_VALUE and ERROR as rejection.
     * Any other result becomes the recorder's configuration, including the rate, channel mask and
     * format passed in.
     */
    public boolean findRightMinBufferSize(int sampleRate, int channel, int sampleFormat) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{sampleRate, channel, sampleFormat}, this, changeQuickRedirect,
                        false, 7593, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE},
                        Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        int tmpBufSize = 0;
        LjAudioLog.i(TAG, "Trying to getMinBufferSize use: " + sampleFormat + "/" + channel + "/"
                + sampleRate);
        tmpBufSize = AudioRecord.getMinBufferSize(sampleRate, channel, sampleFormat);
        LjAudioLog.i(TAG, "Bufsize: " + tmpBufSize);
        if (AudioRecord.ERROR_BAD_VALUE == tmpBufSize) {
            LjAudioLog.i(TAG, "getMinBufferSize>> invaild params!");
            return false;
        } else if (AudioRecord.ERROR == tmpBufSize) {
            LjAudioLog.i(TAG, "getMinBufferSize>> Unable to query hardware!");
            return false;
        } else {
            this.sampleRate = sampleRate;
            this.audioChannels = channel;
            this.sampleFmt = sampleFormat;
            this.minBufferSize = tmpBufSize;
            LjAudioLog.i(TAG, "getMinBufferSize>> find! " + sampleFormat + "/" + channel + "/"
                    + sampleRate + ";bufsize:" + tmpBufSize);
            return true;
        }
    }

    /**
     * Returns a started AudioRecord, or null when no combination is accepted, the minimum size is
     * not positive, the object fails to initialize or it does not enter the recording state.
     */
    private AudioRecord createAndStartRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7594,
                new Class[0], AudioRecord.class);
        if (result.isSupported) {
            return (AudioRecord) result.result;
        }
        if (findSupportCompose()) {
            if (minBufferSize <= 0) {
                LjAudioLog.i(TAG, "createAndStartRecord >> minBufferSize is " + minBufferSize);
                return null;
            }
            // Rounds up to whole multiples of minBufferSize with three extra, using integer
            // division. For example, minBufferSize 1280 gives (1 + 3) * 1280 = 5120 bytes, and 640
            // gives (3 + 3) * 640 = 3840 bytes.
            cacheBufferSize = ((2048 / minBufferSize) + 3) * minBufferSize;
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, audioChannels,
                    sampleFmt, cacheBufferSize);
            int state = audioRecord.getState();
            if (state != AudioRecord.STATE_INITIALIZED) {
                LjAudioLog.i(TAG, "createAndStartRecord >> AudioRecord state = " + state
                        + ", is not initialized(1)");
                return null;
            }
            // Recording starts here, before the capture thread exists, so audio may already be
            // queuing when start() returns.
            audioRecord.startRecording();

            int recordingState = audioRecord.getRecordingState();
            LjAudioLog.i(TAG, "createAndStartRecord >>  recordingState = " + recordingState);
            if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                LjAudioLog.e(TAG, "createAndStartRecord >>  recordingState != RECORDING(3)");
                try {
                    // Release errors are only logged, so that null can still be returned to
                    // start().
                    audioRecord.release();
                } catch (Throwable e) {
                    LjAudioLog.e(TAG, "createAndStartRecord >> release recoder e:" + e);
                }

                return null;
            }

            return audioRecord;
        } else {
            return null;
        }
    }
}
