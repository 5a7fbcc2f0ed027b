/*
 * Static helpers for the HTTP service code: a null check that returns its argument, closing a
 * resource while dropping checked failures, guessing whether a body buffer holds text, and turning
 * a throwable's stack trace into a string. None of them keep state.
 */
package com.cydetec.httpservice.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.EOFException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okio.Buffer;

/**
 * Util class, e.g, close()
 */
public class Util {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private Util() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Returns the argument unchanged so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T object, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object, message}, null, changeQuickRedirect, true, 6755, new Class[]{Object.class, String.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 6756, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isPlaintext(Buffer buffer) throws EOFException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, null, changeQuickRedirect, true, 6757, new Class[]{Buffer.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Copies into a separate buffer so the caller's buffer keeps all its bytes for later
            // reading.
            Buffer prefix = new Buffer();
            // Caps the sample at 64 bytes: a 10-byte body copies all 10, a 1000-byte body only the
            // first 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // Examines at most 16 code points; an empty buffer leaves the loop at once and counts
            // as plaintext.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Any control character other than whitespace marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    // For example, a zero byte decodes to code point 0, a control character that
                    // is not whitespace, so the body is judged binary, while tab, newline and
                    // carriage return pass.
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }


    public static String getStackTraceString(Throwable tr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tr}, null, changeQuickRedirect, true, 6758, new Class[]{Throwable.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null throwable gives an empty string instead of an exception.
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushes the writer before the text is read out of the StringWriter.
        pw.flush();
        return sw.toString();
    }

}
