/*
 * Replaces the native VAD calls for tests. start() records a session, which holds the frame size
 * and callback, under a handle from an increasing counter. processData looks the session up, cuts
 * the input into 20 ms frames and reports each frame as speech or non-speech. stop() removes the
 * session. The map and counter are static, so sessions are shared across the whole test JVM.
 */
package com.cydetec.sdk.ljasr;

import com.cydetec.sdk.vad.LjVadUtil;
import com.cydetec.sdk.vad.VadAndEncodeCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native ljasrVad library behind LjVadUtil (its static block loads it; the JVM has
 * none). Use with {@code @Config(shadows = ShadowLjVadUtil.class, instrumentedPackages = "com.cydetec.sdk.vad.LjVadUtil")}.
 * Voice activity is told by energy: 20 ms frames of 16-bit PCM whose RMS passes a threshold go to
 * onSpeechData, the others to onNSpeechData. The frames are handed on as PCM (no Opus encoder here).
 */
@Implements(LjVadUtil.class)
public class ShadowLjVadUtil {
    /**
     * A 440 Hz sine of amplitude 8000 has an RMS of about 5657, well above this; silence is 0.
     */
    static final double SPEECH_RMS = 500;
    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    private static long nextHandle = 1;
    /**
     * changeConfig stores its type argument here; while it is 1, every frame counts as speech.
     */
    static int mode = 100;

    private static final class Session {
        final int frameBytes;
        final VadAndEncodeCallback callback;

        Session(int sampleRate, VadAndEncodeCallback callback) {
            // Two bytes a sample, one fiftieth of a second: 16000 Hz gives 320 samples, so
            // 640-byte frames.
            this.frameBytes = sampleRate / 50 * 2;
            this.callback = callback;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int init() {
        return 0;
    }

    @Implementation
    protected static synchronized long start(int sampleRate, int bufferSize, VadAndEncodeCallback callback) {
        long handle = nextHandle++;
        SESSIONS.put(handle, new Session(sampleRate, callback));
        return handle;
    }

    @Implementation
    protected static synchronized int stop(long handle) {
        // An unknown or already stopped handle gives -1.
        return SESSIONS.remove(handle) == null ? -1 : 0;
    }

    @Implementation
    protected static void changeConfig(int type, int value) {
        mode = type;
    }

    @Implementation
    protected static int processData(int length, byte[] data, long handle) {
        Session s;
        // Only the lookup is locked; callbacks run outside the lock, so they may call start or
        // stop.
        synchronized (ShadowLjVadUtil.class) {
            s = SESSIONS.get(handle);
        }
        if (s == null) {
            return -1;
        }
        for (int off = 0; off < length; off += s.frameBytes) {
            // The last frame of a buffer may be shorter than frameBytes; 1000 bytes at 16 kHz give
            // frames of 640 and 360.
            int n = Math.min(s.frameBytes, length - off);
            byte[] frame = new byte[n];
            System.arraycopy(data, off, frame, 0, n);
            double sum = 0;
            for (int i = 0; i + 1 < n; i += 2) {
                // Little-endian 16-bit samples: the low byte is masked, and the high byte keeps
                // its sign.
                short v = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
                sum += (double) v * v;
            }
            // Math.max(1, ...) keeps a one-byte frame, with n/2 equal to 0, from dividing by zero.
            boolean speech = mode == 1 || Math.sqrt(sum / Math.max(1, n / 2)) >= SPEECH_RMS;
            if (speech) {
                s.callback.onSpeechData(frame, n);
            } else {
                s.callback.onNSpeechData(frame, n);
            }
        }
        return 0;
    }
}
