/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec into 16-bit PCM and
 * builds a waveform of volume peaks from it. Decoded bytes collect in a growable ByteBuffer, which
 * is cut into chunks of rate/2 sample frames. Each chunk becomes one array entry: the square root
 * of its peak channel-averaged amplitude. Bytes left after decoding ends form one last entry. The
 * method returns null below API 16, when the file has no audio track, or on IOException.
 */
package com.cydetec.soundlib.vrrecorder.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 生成音频波形的音量峰值点
 */
public class FFTWaveUtil {

    /**
     * @param audioFile 音频文件
     * @return 按块计算的音量峰值，失败时返回 null
     */
    public static int[] generateFFTWave(File audioFile) {

        // 这里只能处理16及以上的，
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // MediaExtractor and MediaCodec were introduced in API 16, so older devices get no
            // waveform.
            return null;
        }

        int[] fftWave = null;
        try {

            MediaExtractor extractor = new MediaExtractor();
            MediaFormat format = null;
            int i;

            extractor.setDataSource(audioFile.getPath());
            int numTracks = extractor.getTrackCount();

            // Selects the first track whose MIME type starts with "audio/"; if none matches, the
            // loop ends with i equal to numTracks.
            for (i = 0; i < numTracks; ++i) {

                format = extractor.getTrackFormat(i);

                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }

            if (i == numTracks) {
                return null;
            }

            long duration = format.getLong(MediaFormat.KEY_DURATION);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

            // 每 rate/2 个采样计算一个音量峰值
            int samplesPerFFT = rate / 2;

            // KEY_DURATION is in microseconds. For 10 s at 44100 Hz, totalSamples is 441000 and
            // samplesPerFFT is 22050, so fftSize is 20 and the array gets 21 slots, the extra one
            // for a trailing partial chunk.
            int totalSamples = (int) (duration / 1000f / 1000f * rate + 0.5f);
            int fftSize = totalSamples / samplesPerFFT;

            fftWave = new int[fftSize + 1];

            // 软解码器.  使用解码器
            MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // No surface is given, so decoded PCM comes back in the ByteBuffers returned below.
            codec.configure(format, null, null, 0);
            codec.start();

            // 获取解码器的输入输出缓冲区
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            //  超时时间
            final long kTimeOutUs = 100;

            // 解码成功后输出缓存
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            Boolean sawInputEOS = false;

            int totalRead = 0;
            int sampleNum = 0;

            ByteBuffer fftInputPCMData = ByteBuffer.allocate(1048576);
            Boolean first = true;
            byte[] byteData = null;
            int byteDataSize = 0;
            do {
                // dequeueInputBuffer(long timeoutUs) 用来获取可以使用的inputBuffer的index
                int inputIndex = codec.dequeueInputBuffer(kTimeOutUs);

                // Input side: after sawInputEOS is set, no more samples are queued. first is
                // cleared after the first dequeued buffer, so the 2-byte check applies only once.
                if (!sawInputEOS && inputIndex >= 0) {

                    int sampleSize = extractor.readSampleData(inputBuffers[inputIndex], 0);

                    // 第一次读取数据 通常返回为2，奇怪的是他不为空，用advance可以忽略
                    if (first && format.getString(MediaFormat.KEY_MIME).equals("audio/mp4a-latm") && sampleSize == 2) {
                        extractor.advance();
                    } else {

                        if (sampleSize < 0) {
                           // 表示数据传输结束
                            codec.queueInputBuffer(inputIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {

                            // 将数据传递给领取的input buffer
                            codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }

                    first = false;
                }

                // 返回未使用的outputBuffer的index
                int outputIndex = codec.dequeueOutputBuffer(info, kTimeOutUs);

                if (outputIndex >= 0 && info.size > 0) {
                    // The scratch array grows only when a larger output arrives and is reused
                    // otherwise.
                    if (byteDataSize < info.size) {
                        byteDataSize = info.size;
                        byteData = new byte[byteDataSize];
                    }

                    outputBuffers[outputIndex].get(byteData, 0, info.size);
                    outputBuffers[outputIndex].clear();

                    if (fftInputPCMData.remaining() < info.size) {
                        // 申请这个大小有点不太好！
                        int currentPosition = fftInputPCMData.position();
                        // Doubles the capacity, for example 1 MiB to 2 MiB, copying everything
                        // from index 0 and then restoring the write position.
                        ByteBuffer sizeTmp = ByteBuffer.allocate(fftInputPCMData.capacity() * 2);
                        fftInputPCMData.rewind();
                        sizeTmp.put(fftInputPCMData);
                        fftInputPCMData = sizeTmp;
                        fftInputPCMData.position(currentPosition);
                    }

                    fftInputPCMData.put(byteData, 0, info.size);
                    totalRead = fftInputPCMData.position();
                    int totalReadPosition = fftInputPCMData.position();

                    // reset position to 0
                    fftInputPCMData.position(0);
                    // Position 0 and limit totalRead make the buffer readable from the start of
                    // the pending data.
                    fftInputPCMData.limit(totalReadPosition);

                    // One chunk is samplesPerFFT * channels * 2 bytes, i.e. 16-bit samples. Whole chunks are
                    // drained while at least one remains.
                    while (totalReadPosition / (samplesPerFFT * channels * 2) > 0) {

                        byte[] fftInputPCMDataByte = new byte[samplesPerFFT * channels * 2];
                        fftInputPCMData.get(fftInputPCMDataByte);

                        ByteBuffer fftBuffer = ByteBuffer.wrap(fftInputPCMDataByte);
                        fftBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        fftBuffer.rewind();
                        ShortBuffer fftInputPCM = fftBuffer.asShortBuffer();

                        // Bytes still unread after this chunk; the loop stops once they no longer
                        // fill a whole chunk.
                        totalReadPosition = totalRead - fftInputPCMData.position();

                        int fftOutput = calculateVolume(fftInputPCM, channels, samplesPerFFT);

                        // The square root compresses the range, so a peak of 10000 is stored as
                        // 100 and a full-scale 32767 as 181.
                        fftWave[sampleNum] = (int) Math.sqrt(fftOutput);

                        sampleNum += 1;
                    }

                    // Get the position
                    int position = fftInputPCMData.position();

                    //Copy the remaining bytes of the byte buffer into a new one
                    byte[] remaining = new byte[fftInputPCMData.limit() - position];
                    // The partial chunk is moved to the front and the write position is left after
                    // it, so the next decoder output is appended behind it.
                    fftInputPCMData.get(remaining);

                    //Unmark and set the position to 0
                    fftInputPCMData.position(0);
                    fftInputPCMData.limit(fftInputPCMData.capacity());

                    //Put the remaining bytes into the buffer...
                    fftInputPCMData.put(remaining);

                    //Release the output buffer
                    codec.releaseOutputBuffer(outputIndex, false);

                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // 当输出buffers发生更改时该值返回；必须开启新的output buffer
                    outputBuffers = codec.getOutputBuffers();
                }

                // 解码结束
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }

            } while (fftInputPCMData.position() / (channels * 2) < totalSamples);

            int totalReadPosition = fftInputPCMData.position();

            // Whatever is left after the last full chunk becomes one final entry; sampleNum <=
            // fftSize keeps it inside the array.
            if (totalReadPosition != 0 && sampleNum <= fftSize) {

                fftInputPCMData.order(ByteOrder.LITTLE_ENDIAN);
                fftInputPCMData.rewind();
                ShortBuffer fftInputPCM = fftInputPCMData.asShortBuffer();

                int fftOutput = calculateVolume(fftInputPCM, channels, totalReadPosition);

                fftWave[sampleNum] = (int) Math.sqrt(fftOutput);

            }

            extractor.release();

            codec.stop();
            codec.release();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fftWave;
    }

    // 计算音量峰值
    private static int calculateVolume(ShortBuffer pcmdata, int channels, int samples) {
        // With samples 0 the result stays -1, and (int) Math.sqrt(-1) is NaN cast to 0 at the call
        // site.
        int maxVolume = -1;

        for (int i = 0; i < samples; i++) {
            int totalVolume = 0;
            for (int c = 0; c < channels; c++) {
                // Once the buffer runs out, later reads are skipped, but the sum is still divided
                // by channels.
                if (pcmdata.remaining() > 0) {
                    totalVolume += Math.abs(pcmdata.get());
                }
            }

            // Averages the absolute values across channels with integer division, so the stereo
            // frame (-300, 500) gives 400.
            totalVolume = totalVolume / channels;

            if (maxVolume < totalVolume) {
                maxVolume = totalVolume;
            }
        }

        return maxVolume;
    }

}
