/*
 * Tests the microphone by opening a 44.1 kHz mono 16-bit AudioRecord, starting it, and reading one
 * buffer; the outcome maps to the three state constants. The recorder is always stopped and
 * released before returning.
 */
package com.cydetec.sdk.chatui.component.camera.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Checks whether the microphone can actually record, by briefly opening it.
 */
public class CheckPermission {
    public static final int STATE_RECORDING = -1;
    public static final int STATE_NO_PERMISSION = -2;
    public static final int STATE_SUCCESS = 1;

    /**
     * @return 1 when audio could be read, -1 when the microphone is busy, -2 without permission
     */
    public static synchronized int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when these parameters are unsupported,
        // and that case is reported as no permission.
        if (minBuffer <= 0) {
            return STATE_NO_PERMISSION;
        }
        AudioRecord audioRecord = null;
        try {
            // The buffer is 100 times the minimum size, in bytes, while a single read asks for
            // minBuffer shorts.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);
            short[] buffer = new short[minBuffer];
            audioRecord.startRecording();
            // If the recorder does not reach the recording state after startRecording, the
            // microphone is reported as busy.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return STATE_RECORDING;
            }
            int read = audioRecord.read(buffer, 0, buffer.length);
            // A read of zero samples or a negative error code counts as no permission.
            return read <= 0 ? STATE_NO_PERMISSION : STATE_SUCCESS;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (audioRecord != null) {
                try {
                    // stop() throws if recording never started, so it is ignored and release()
                    // still runs.
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
    }
}
