/*
 * Probes whether the app can actually record from the microphone. It opens an AudioRecord and
 * checks that the recorder leaves the stopped state after startRecording. The method is
 * synchronized on the class, so only one probe holds a recorder at a time. The elapsed time of
 * every probe is logged.
 */
package com.cydetec.sdk.chatui.component.voip.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioUtil {
    private static final String TAG = "AudioUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized static boolean isVoicePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9218, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long startTime = System.currentTimeMillis();
        boolean state;
        AudioRecord audioRecord = null;
        try {
            final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int recordConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int sampleRate = 22050;
            // Mono 16-bit PCM at 22050 Hz with the minimum buffer size; any exception thrown while
            // constructing or starting either recorder makes the result false.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, recordConfig, audioFormat,
                    AudioRecord.getMinBufferSize(sampleRate, recordConfig, audioFormat));
            audioRecord.startRecording();
            // A recorder that is still stopped after startRecording means recording was refused,
            // so the answer is false.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                state = false;
            } else {
                // The first recorder is released here because finally only releases the one
                // currently held in audioRecord, which becomes the second recorder.
                audioRecord.release();
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, recordConfig, audioFormat,
                        AudioRecord.getMinBufferSize(sampleRate, recordConfig, audioFormat));
                audioRecord.startRecording();
                audioRecord.getRecordingState();
                state = true;
            }
        } catch (Exception e) {
            state = false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
            // Logged in finally so the timing appears on success, refusal and exception alike.
            Logg.i(TAG, "isVoicePermission time:" + (System.currentTimeMillis() - startTime));
        }
        return state;
    }
}
