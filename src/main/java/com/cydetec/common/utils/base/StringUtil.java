/*
 * Small string helpers that treat null as empty instead of throwing: trimming, blank and empty
 * tests, a format that falls back to its pattern, SQL placeholder building and hex encoding.
 * toHexString serves the hashes in HashUtil. getFromHtmlString chains format with Android's HTML
 * parser and picks the parser call by API level.
 */
package com.cydetec.common.utils.base;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public class StringUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtil() {
        throw new IllegalStateException("No instance");
    }

    /** The trimmed text, or "" for null. */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** True when every given string is null, empty or only whitespace. */
    public static boolean isBlanks(String... strings) {
        if (strings == null) {
            return true;
        }
        for (String s : strings) {
            // Any one string with a non-whitespace character makes the whole call false; an empty
            // argument list gives true.
            if (s != null && s.trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** String.format that never throws; on a bad pattern the pattern itself is returned. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // Uses the device locale, so numbers may be written with local digits or separators.
            // Any formatting exception, such as a missing argument, returns the raw pattern.
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    /** Appends count comma-separated SQL placeholders ("?,?,?"). */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        // No separator goes after the last mark, so count 3 gives ?,?,? and a count of 0 or less
        // appends nothing.
        for (int i = 0; i < count; i++) {
            builder.append('?');
            if (i < count - 1) {
                builder.append(',');
            }
        }
    }

    /** Lower-case hex of the bytes; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes positive before the split into high and low
            // nibble; for example, byte -1 becomes 255 and gives ff.
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX_DIGITS[v >>> 4];
            out[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(out);
    }

    /** Fills the HTML template with args (String.format) and parses it into styled text. */
    @SuppressWarnings("deprecation")
    public static Spanned getFromHtmlString(String template, Object[] args) {
        String html = format(template, args);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
