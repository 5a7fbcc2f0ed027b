/*
 * Null-tolerant string helpers for the crash reporter: an emptiness test and an MD5 hex digest
 * that never throws.
 */
package com.ke.crashly.common;

import java.security.MessageDigest;

/**
 * String helpers of the crash reporter.
 */
public class LJCStringUtils {
    private LJCStringUtils() {
    }

    /**
     * Only null and zero length count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null or on failure. */
    public static String toMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff", and %02x pads
                // small values, so 10 prints as "0a"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
