/*
 * Builds the fixed 44-byte header of a canonical PCM WAV file, with every multi-byte field written
 * little-endian. dataLength must be the count of PCM bytes that follow the header.
 */
package com.cydetec.sdk.audio_engine.encoder;

/**
 * The 44-byte RIFF/WAVE header for PCM data.
 */
public class WavHeader {
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;
    private final long dataLength;

    public WavHeader(int sampleRate, int channels, int bitsPerSample, long dataLength) {
        this.sampleRate = sampleRate;
        // Non-positive channels or bits fall back to 1 and 16, so byteRate and blockAlign are
        // never zero.
        this.channels = channels <= 0 ? 1 : channels;
        this.bitsPerSample = bitsPerSample <= 0 ? 16 : bitsPerSample;
        this.dataLength = dataLength;
    }

    public byte[] toBytes() {
        // With 16000 Hz, 1 channel and 16 bits: byteRate is 32000 bytes per second and blockAlign
        // is 2 bytes per frame.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own first 8 bytes: the remaining 36 header
        // bytes plus the data.
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        writeInt(h, 4, riffLength);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        // A fmt chunk size of 16 and format tag 1 mark uncompressed PCM.
        writeInt(h, 16, 16);
        writeShort(h, 20, 1);
        writeShort(h, 22, channels);
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        writeShort(h, 32, blockAlign);
        writeShort(h, 34, bitsPerSample);
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        writeInt(h, 40, dataLength);
        return h;
    }

    /**
     * Lowest byte first, so 36 is written as 0x24 0 0 0; bits above 32 are dropped.
     */
    private static void writeInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }

    private static void writeShort(byte[] b, int off, int v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
    }
}
