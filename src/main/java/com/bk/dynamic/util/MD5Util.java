/*
 * Computes lowercase hexadecimal MD5 strings with one shared MessageDigest that is created lazily
 * on first use. md5 is synchronized, so concurrent callers never feed input into the shared digest
 * at the same time.
 */
package com.bk.dynamic.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    protected static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};
    protected static MessageDigest digest = null;
    private static final Object lock = new Object();

    private MD5Util() {
    }

    private static void initDigest() {
        if (digest == null) {
            synchronized (lock) {
                if (digest == null) {
                    try {
                        digest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                        System.err.println(MD5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util.");
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public static synchronized String md5(String s) {
        // Null or empty input returns an empty string, as does any failure, including a digest
        // that could not be created.
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            initDigest();

            try {
                // getBytes uses the platform default charset, so the hash of non-ASCII text
                // depends on that charset.
                byte[] bytes = s.getBytes();
                digest.update(bytes);
                return toHex(digest.digest());
            } catch (Exception e) {
                LogUtil2.logDebug("MD5", e.getMessage());
                return "";
            }
        }
    }

    private static String toHexString(byte[] b, int off, int len) {
        StringBuffer buf = new StringBuffer(len * 2);

        for (int i = off; i < off + len; ++i) {
            appendHexByte(b[i], buf);
        }

        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking with 240 before shifting keeps the sign bit out. For byte 0xA5, the high nibble
        // 10 gives 'a' and the low nibble 5 gives '5'.
        char first = hexDigits[(b & 240) >> 4];
        char second = hexDigits[b & 15];
        buf.append(first).append(second);
    }

    private static String toHex(byte[] b) {
        return toHexString(b, 0, b.length);
    }
}
