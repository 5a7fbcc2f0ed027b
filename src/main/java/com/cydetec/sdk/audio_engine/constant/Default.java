/*
 * Each array is ordered by preference, so a search through them tries 16-bit, 16000 Hz and mono
 * first.
 */
package com.cydetec.sdk.audio_engine.constant;

import android.media.AudioFormat;

/**
 * Recording setups tried, in order, when the asked one is not supported by the device.
 */
public class Default {
    public static final int[] formats = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
    public static final int[] sampleRates = {16000, 44100, 22050, 11025, 8000};
    public static final int[] channels = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
}
