// Stand-in for the native LAME mp3 encoder (JNI library not available). It keeps the settings but
// cannot make mp3 frames: encode hands the left channel's 16-bit PCM on unchanged (little-endian),
// so a recorded ".mp3" file holds the raw samples; flush has nothing left to give.
package com.cydetec.soundlib.util;

public class LameUtil {
    private static int sInSampleRate;
    private static int sChannels;
    private static int sOutSampleRate;
    private static int sBitRate;
    private static int sQuality;
    private static boolean sInited;

    public static void init(int inSampleRate, int channels, int outSampleRate, int bitRate, int quality) {
        sInSampleRate = inSampleRate;
        sChannels = channels;
        sOutSampleRate = outSampleRate;
        sBitRate = bitRate;
        sQuality = quality;
        sInited = true;
    }

    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int n = Math.min(Math.min(samples, bufferLeft.length), mp3buf.length / 2);
        for (int i = 0; i < n; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return Math.max(n, 0) * 2;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
        sInited = false;
    }
}
