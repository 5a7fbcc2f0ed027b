/*
 * Checks for URL encoding and undoes it; both methods pass null through without throwing.
 */
package com.cydetec.common.vr.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Tells URL-encoded parameters (a "%XX" escape, and no plain "://": a plain URL's query may hold escapes of its
 * own) from plain ones, and decodes them.
 */
public class UrlEncoderUtils {

    public static boolean hasUrlEncoded(String str) {
        if (str == null || str.contains("://")) {
            return false;
        }
        // The condition i + 2 < length keeps both hex digits in range: in "a%2" no escape fits,
        // while in "a%2F" the loop finds one at i = 1.
        for (int i = 0; i + 2 < str.length(); i++) {
            if (str.charAt(i) == '%' && isHex(str.charAt(i + 1)) && isHex(str.charAt(i + 2))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    public static String urlDecode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Also turns '+' into a space; a broken escape such as "%zz" throws
            // IllegalArgumentException, and the input is then returned unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }
}
