// Stand-in for the native LJMedia codec library (JNI: speex resampler, Opus and Ogg/Opus
// encoders). Resampling is done here in plain Java by linear interpolation; the Opus encoders
// produce no data (encode returns 0 and the Ogg file is not written).
package com.cydetec.sdk.medialibrary;

import java.util.HashMap;
import java.util.Map;

public class LJMedia {
    private static final Map<Long, Resampler> sResamplers = new HashMap<>();
    private static long sNextHandle = 1;

    private static final class Resampler {
        final int channels;
        final double step;
        double pos;
        short[] last;

        Resampler(int channels, int inRate, int outRate) {
            this.channels = Math.max(1, channels);
            this.step = inRate / (double) outRate;
            this.last = new short[this.channels];
        }
    }

    /**
     * quality is ignored here and only linear interpolation is done; the speex resampler uses it
     * to pick its filter, from 0 (fastest) to 10 (best).
     */
    public static synchronized long _createResampler(int channels, int inSampleRate, int outSampleRate, int quality) {
        if (inSampleRate <= 0 || outSampleRate <= 0) {
            return 0;
        }
        long handle = sNextHandle++;
        sResamplers.put(handle, new Resampler(channels, inSampleRate, outSampleRate));
        return handle;
    }

    /**
     * @param in       interleaved input samples
     * @param inFrames number of input frames (samples per channel)
     * @param out      interleaved output buffer
     * @return number of output samples written (all channels)
     */
    public static synchronized int resampler_process_int(long handle, short[] in, int inFrames, short[] out) {
        Resampler r = sResamplers.get(handle);
        if (r == null || in == null || out == null || inFrames <= 0) {
            return 0;
        }
        int ch = r.channels;
        int written = 0;
        double pos = r.pos;
        while (pos < inFrames && written + ch <= out.length) {
            int i0 = (int) Math.floor(pos);
            double frac = pos - i0;
            for (int c = 0; c < ch; c++) {
                int a = i0 - 1 < 0 ? r.last[c] : in[(i0 - 1) * ch + c];
                int b = in[Math.min(i0, inFrames - 1) * ch + c];
                if (i0 == 0) {
                    a = r.last[c];
                }
                // position pos lies between frame i0-1 (previous) and i0
                double v = a + (b - a) * frac;
                out[written++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
            }
            pos += r.step;
        }
        r.pos = pos - inFrames;
        for (int c = 0; c < ch; c++) {
            r.last[c] = in[(inFrames - 1) * ch + c];
        }
        return written;
    }

    public static synchronized void _destoryResampler(long handle) {
        sResamplers.remove(handle);
    }

    public static long _createOpusEncoder(int sampleRate, int channels, int bitRate, int complexity) {
        return 1;
    }

    public static int _encodeOpus(long handle, short[] pcm, int offset, byte[] out) {
        return 0;
    }

    public static void _destroyOpusEncoder(long handle) {
    }

    public static long _createOggEncoder(int sampleRate, int channels, int bitRate, int complexity, String filePath) {
        return 1;
    }

    public static int _encodeOgg(long handle, short[] pcm, int offset) {
        return 0;
    }

    public static void _destroyOggEncoder(long handle) {
    }
}
