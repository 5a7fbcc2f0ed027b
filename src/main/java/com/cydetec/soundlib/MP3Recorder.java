/*
 * Microphone-to-mp3 recorder. start() launches a thread that reads 16 kHz mono PCM in 100 ms
 * chunks, encodes each chunk with LameUtil and writes it to the output file. pause, resume and
 * stop only flip volatile flags, which the loop checks on its next pass. After the loop, callbacks
 * arrive in a fixed order: onStop, then either onFlushed once the file is closed or onError. The
 * output file and callback must be set before start.
 */
package com.cydetec.soundlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.soundlib.util.LameUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (16 kHz mono) and encodes it to an mp3 file with LameUtil, on its own
 * thread. Volume/duration are reported while recording; onFlushed tells the file is complete.
 */
public class MP3Recorder {
    /**
     * Reasons passed to onStop. USER is the default, replaced by whatever was last set before the
     * loop ended.
     */
    public static final int STOP_REASON_MAX_DURATION = 1;
    public static final int STOP_REASON_ERROR = 2;
    public static final int STOP_REASON_USER = 3;

    /**
     * Codes passed to onError.
     */
    public static final int ERROR_CREATE_FILE = 1;
    public static final int ERROR_AUDIO_RECORD = 2;
    public static final int ERROR_WRITE_FILE = 3;

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;

    public interface Callback {
        void onStart();

        /** duration in milliseconds (as the dialogs and the voice view read it), volume in dB */
        void onRecording(double duration, double volume);

        void onPause();

        void onResume();

        void onStop(int reason);

        void onReset();

        void onMaxDurationReached();

        /** The mp3 file is complete. */
        void onFlushed();

        void onNoAudioPermission();

        /**
         * Default no-op, so implementers may leave error handling out.
         */
        default void onError(int error) {
        }
    }

    /**
     * Chooses between posting callbacks to the main looper and running them immediately on the
     * posting thread.
     */
    private final boolean mCallbackOnMainThread;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mOutputFile;
    private int mMaxDurationSeconds;
    private Callback mCallback;
    /**
     * Volatile because callers write these flags while the recording thread reads them.
     */
    private volatile boolean mRecording;
    private volatile boolean mPaused;
    private volatile int mStopReason = STOP_REASON_USER;
    /**
     * Thread of the latest recording; start() joins it before creating another.
     */
    private Thread mThread;

    /** Callbacks are posted to the main thread. */
    public MP3Recorder() {
        this(true);
    }

    /** callbackOnMainThread false: callbacks run on the recording thread. */
    public MP3Recorder(boolean callbackOnMainThread) {
        mCallbackOnMainThread = callbackOnMainThread;
    }

    public MP3Recorder setOutputFile(String path) {
        mOutputFile = path;
        return this;
    }

    /** seconds; 0 or less means no limit */
    public MP3Recorder setMaxDuration(int seconds) {
        mMaxDurationSeconds = seconds;
        return this;
    }

    public MP3Recorder setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Does nothing while a recording is running.
     */
    public synchronized void start() {
        if (mRecording) {
            return;
        }
        // Waits for the previous recording thread to finish its flush and LameUtil.close before a
        // new one calls LameUtil.init. A call from that thread itself skips the join, which would
        // never return.
        if (mThread != null && mThread != Thread.currentThread()) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Flags are set before the thread starts, so isRecording() is true as soon as start
        // returns.
        mRecording = true;
        mPaused = false;
        mStopReason = STOP_REASON_USER;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /**
     * While paused, the loop keeps reading the microphone but throws the samples away, so the
     * duration does not grow.
     */
    public void pause() {
        if (mRecording && !mPaused) {
            mPaused = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onPause();
                }
            });
        }
    }

    public void resume() {
        if (mRecording && mPaused) {
            mPaused = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onResume();
                }
            });
        }
    }

    /**
     * Takes effect at the loop's next pass, after the current read of up to 100 ms. onStop and
     * onFlushed follow later from the recording thread.
     */
    public void stop(int reason) {
        mStopReason = reason;
        mRecording = false;
    }

    /**
     * The recording thread still finishes the file and posts onStop and onFlushed.
     */
    public void reset() {
        stop(STOP_REASON_USER);
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onReset();
            }
        });
    }

    private void record() {
        // Minimum buffer size in bytes for this format.
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                // An uninitialized record is rethrown so that it takes the same path as a
                // constructor failure.
                throw new SecurityException("audio record not initialized");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            // Every start failure is reported as onNoAudioPermission; there is no onStart or
            // onStop.
            mRecording = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onNoAudioPermission();
                }
            });
            return;
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(mOutputFile);
        } catch (Exception e) {
            // The microphone is released before reporting ERROR_CREATE_FILE; again there is no
            // onStart or onStop.
            audioRecord.stop();
            audioRecord.release();
            mRecording = false;
            error(ERROR_CREATE_FILE);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onStart();
            }
        });
        LameUtil.init(SAMPLE_RATE, 1, SAMPLE_RATE, BIT_RATE, 7);
        // 1600 samples make 100 ms at 16 kHz.
        short[] pcm = new short[SAMPLE_RATE / 10];
        // 7200 + 1600 × 1.25 = 9200 bytes, the room for one chunk's encoded output and for the
        // final flush.
        byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
        long samples = 0;
        boolean writeError = false;
        while (mRecording) {
            int read = audioRecord.read(pcm, 0, pcm.length);
            // Failed reads and paused reads are skipped without counting samples.
            if (read <= 0 || mPaused) {
                continue;
            }
            samples += read;
            // Mono, so the same buffer is passed as both the left and right channel.
            int size = LameUtil.encode(pcm, pcm, read, mp3);
            try {
                if (size > 0) {
                    out.write(mp3, 0, size);
                }
            } catch (IOException e) {
                writeError = true;
                // A write failure ends the loop with STOP_REASON_ERROR; onError follows after
                // onStop.
                mStopReason = STOP_REASON_ERROR;
                break;
            }
            // Counts only the samples actually encoded; for example, 32000 samples give 2000 ms.
            final double duration = samples * 1000d / SAMPLE_RATE;
            final double volume = volumeDb(pcm, read);
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) mCallback.onRecording(duration, volume);
                }
            });
            // For example, a 60-second limit stops at 960000 samples, after 600 full reads.
            if (mMaxDurationSeconds > 0 && duration >= mMaxDurationSeconds * 1000d) {
                mStopReason = STOP_REASON_MAX_DURATION;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onMaxDurationReached();
                    }
                });
                break;
            }
        }
        // Cleared here too for the case where the loop broke on its own, so isRecording() turns
        // false.
        mRecording = false;
        try {
            audioRecord.stop();
        } catch (Exception ignored) {
        }
        audioRecord.release();
        // Copied so that the posted runnable reports the reason as of this moment.
        final int reason = mStopReason;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onStop(reason);
            }
        });
        try {
            // The encoder's remaining frames are written after onStop, so the file is complete
            // only when onFlushed arrives.
            int flush = LameUtil.flush(mp3);
            if (flush > 0) {
                out.write(mp3, 0, flush);
            }
            out.close();
        } catch (IOException e) {
            writeError = true;
        }
        LameUtil.close();
        // After a write failure, onFlushed is never posted.
        if (writeError) {
            error(ERROR_WRITE_FILE);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onFlushed();
            }
        });
    }

    private void error(final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) mCallback.onError(code);
            }
        });
    }

    /**
     * RMS of 16-bit samples in dB relative to 1. For example, samples of constant amplitude 1000
     * give 60 dB, and silence gives 0.
     */
    private static double volumeDb(short[] pcm, int len) {
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        // Math.max(1, len) avoids dividing by zero when len is 0.
        double rms = Math.sqrt(sum / Math.max(1, len));
        return rms <= 0 ? 0 : 20 * Math.log10(rms);
    }

    /**
     * Without the main handler, the runnable runs at once on the calling thread. For pause, resume
     * and reset, that is the thread that called them.
     */
    private void post(Runnable r) {
        if (mCallbackOnMainThread) {
            mMainHandler.post(r);
        } else {
            r.run();
        }
    }
}
