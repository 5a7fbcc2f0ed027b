// Stand-in for the native LAME mp3 encoder (JNI library not available). It keeps the settings
// but produces no mp3 bytes: encode and flush return 0, so recorded .mp3 files stay empty.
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
        return 0;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
        sInited = false;
    }
}
