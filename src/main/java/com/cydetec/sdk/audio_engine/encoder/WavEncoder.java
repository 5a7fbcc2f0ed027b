/*
 * Stores PCM as WAV: encode hands the raw samples unchanged to the muxer, and onDestory closes the
 * muxer and then rewrites its file with a header built from the format kept by onCreate and the
 * file's length. The result replaces the muxer's target file, whose name got the .wav suffix in
 * initChain.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.LjAudioLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavEncoder extends BaseAudioEncoder {
    private static final String TAG = "WavEncoder";
    protected String SUFFIX = ".wav";
    private int sampleRateInHz;
    private int audioFormatChannel;
    private int audioFormatEncoding;

    @Override
    public boolean onCreate(int sampleRateInHz, int sampleBit, int channelCount, int bitRate) {
        LjAudioLog.i(TAG, "onCreate:" + ";sampleRate = " + sampleRateInHz + ";channelCount:" + channelCount+";bitrate:"+bitRate);
        this.sampleRateInHz = sampleRateInHz;
        this.audioFormatChannel = channelCount;
        // sampleBit is kept as the encoding value that WavHeader is given.
        this.audioFormatEncoding = sampleBit;
        dataChain.addTrack(sampleRateInHz, sampleBit, channelCount);
        return true;
    }

    @Override
    public boolean encode(byte[] srcBuf, int readSize) {
        return dataChain.processDataNext(srcBuf, readSize);
    }

    @Override
    public boolean onDestory() {
        LjAudioLog.i(TAG, "onDestory:");

        // Closing the muxer comes first, so the copy reads the file after the muxer has finished
        // with it.
        dataChain.onDestory();


        copyWaveFile(dataChain.getTargetFilePath());
        // Reports true even when the copy fails and the raw PCM stays without a header.
        return true;
    }

    // Rewrites the raw PCM file with a WAV header in front, via a temporary file.
    private void copyWaveFile(String targetFilePath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        // The PCM is copied in chunks of up to 3000 bytes.
        byte[] data = new byte[3000];
        boolean copied = false;
        try {
            in = new FileInputStream(targetFilePath);
            out = new FileOutputStream(targetFilePath + ".temp");
            // The header's data length is the raw file's size in bytes, read before any copying.
            long totalAudioLen = in.getChannel().size();
            WavHeader header = new WavHeader(sampleRateInHz, audioFormatChannel, audioFormatEncoding, totalAudioLen);
            out.write(header.toBytes());
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            copied = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A failure while closing either stream cancels the replace; the original stays
                // and the .temp file is left behind.
                copied = false;
                e.printStackTrace();
            }
            // Only after a complete copy is the original PCM deleted and replaced by
            // the temp file holding the header and all the audio data.
            if (copied) {
                new File(targetFilePath).delete();
                new File(targetFilePath+".temp").renameTo(new File(targetFilePath));
            }
        }
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }
}
