/*
 * Converts between little-endian 16-bit samples stored as byte pairs and Java shorts, in the
 * layout the PCM paths in this SDK use.
 */
package com.cydetec.sdk.audio_engine.util;

import com.meituan.robust.ChangeQuickRedirect;

public class ArrayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayUtil() {
    }

    public static short[] bytes2shorts(byte[] originBuffer, int count) {
        // An odd count drops the last byte, and count must not exceed originBuffer.length.
        int bytes = count / 2;
        short[] res = new short[bytes];

        for (int i = 0; i < bytes; ++i) {
            // Low byte first: bytes 0x34 and 0x12 give 0x1234, and 0xFF, 0xFF give -1 after the
            // cast.
            res[i] = (short) (originBuffer[i * 2] & 255 | (originBuffer[i * 2 + 1] & 255) << 8);
        }

        return res;
    }

    public static byte[] shorts2bytes(short[] originBuffer, int count) {
        // Two bytes per sample, so count must not exceed originBuffer.length.
        byte[] res = new byte[count << 1];

        for (int i = 0; i < count; ++i) {
            res[i * 2] = (byte) (originBuffer[i] & 255);
            res[i * 2 + 1] = (byte) (originBuffer[i] >> 8 & 255);
        }

        return res;
    }
}
