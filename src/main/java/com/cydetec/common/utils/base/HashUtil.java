/*
 * Hashes text and files with MessageDigest. Text is encoded as UTF-8, digested and turned into
 * lower-case hex by StringUtil.toHexString, while the byte and file variants return the raw
 * digest. Files are read in 8 KB blocks, so large files need not fit in memory. Failures end in ""
 * for text and null for bytes rather than an exception.
 */
package com.cydetec.common.utils.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 / SHA-1 digests of text and files.
 */
public class HashUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HashUtil() {
        throw new IllegalStateException("No instance");
    }

    /**
     * Shared by the text and byte methods. It returns null when the platform lacks the algorithm,
     * and toHexString then turns that into an empty string.
     */
    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return StringUtil.toHexString(digest("MD5", text.getBytes(UTF8)));
    }

    /**
     * Returns the 16 raw digest bytes, not hex; null input gives null.
     */
    public static byte[] md5(byte[] data) {
        return data == null ? null : digest("MD5", data);
    }

    /** Lower-case hex SHA-1 of the UTF-8 text; "" for null. */
    public static String sha1(String text) {
        if (text == null) {
            return "";
        }
        return StringUtil.toHexString(digest("SHA-1", text.getBytes(UTF8)));
    }

    /** MD5 of the file's bytes, or null when it can't be read. */
    public static byte[] getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
