/*
 * Copies the bytes of an mp3 file that match a time window into a new file. Milliseconds are
 * mapped to bytes by the ratio of file size to the duration read through MediaMetadataRetriever.
 * Returns the bytes copied, -1 for a missing input or a non-positive duration, and -2 on an I/O
 * error.
 */
package com.cydetec.soundlib.util;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the start..start+duration (ms) part out of a constant-bitrate mp3 file by byte offset
 * (mp3 decoders resync on the next frame, so cutting inside a frame is harmless).
 */
public class AndroidAudioCliper {

    /** @return bytes written, or a negative value on failure */
    public static long clipAudio(String inputPath, String outputPath, long startMs, long durationMs) {
        File in = new File(inputPath);
        if (!in.exists() || durationMs <= 0) {
            return -1;
        }
        long totalMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputPath);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // If the duration is missing or unparsable, totalMs stays 0 and the whole file is
            // copied.
            totalMs = durationText == null ? 0 : Long.parseLong(durationText);
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        long size = in.length();
        long from = 0;
        long to = size;
        if (totalMs > 0) {
            // Example: a 1,000,000-byte file of 100,000 ms with start 20,000 and duration 10,000
            // gives from 200,000 and to 300,000, so 100,000 bytes are copied. Both ends are capped
            // at the file size.
            from = Math.min(size, size * Math.max(0, startMs) / totalMs);
            to = Math.min(size, size * (Math.max(0, startMs) + durationMs) / totalMs);
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(outputPath);
            long skipped = fis.skip(from);
            // remaining is counted from the actual skip position, so a short skip copies more
            // bytes rather than failing.
            long remaining = to - skipped;
            byte[] buf = new byte[8192];
            long written = 0;
            while (remaining > 0) {
                // Each read is capped at remaining, so the copy stops at the end offset.
                int n = fis.read(buf, 0, (int) Math.min(buf.length, remaining));
                if (n < 0) {
                    break;
                }
                fos.write(buf, 0, n);
                remaining -= n;
                written += n;
            }
            return written;
        } catch (IOException e) {
            return -2;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }
}
