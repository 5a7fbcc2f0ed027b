/*
 * Maps the SDK's channel count and format codes onto Android AudioRecord constants to get the
 * minimum capture buffer size, and normalises sample bit widths.
 */
package com.cydetec.sdk.audio_engine.util;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioUtil() {
    }

    public static int getBufferSize(int sampleRate, int audioFormat, int channelCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(sampleRate),
                Integer.valueOf(audioFormat), Integer.valueOf(channelCount)}, null, changeQuickRedirect, true, 7633,
                new Class[]{int.class, int.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Any channel count other than 2 is treated as mono, and any audioFormat other than 0 as
        // 16-bit; getMinBufferSize returns a negative error code rather than a size for parameters
        // the device does not support.
        return AudioRecord.getMinBufferSize(sampleRate, channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, audioFormat == 0 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
    }

    public static int mapFormat(int bitFormat) {
        // Only 8 and 16 pass through; any other width maps to 0.
        return bitFormat == 8 ? 8 : (bitFormat == 16 ? 16 : 0);
    }
}
