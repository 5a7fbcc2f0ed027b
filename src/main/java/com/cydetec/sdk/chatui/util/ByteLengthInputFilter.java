/*
 * Caps an edit's text at mMax bytes as encoded in a chosen charset, which defaults to the platform
 * charset. For each edit, filter works out how many bytes stay free once the replaced range is
 * gone. It then rejects, accepts or trims the inserted text. Trimming decodes a byte prefix with a
 * decoder that ignores malformed input, so a multibyte character split by the cut is dropped
 * whole.
 */
package com.cydetec.sdk.chatui.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class ByteLengthInputFilter implements InputFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Encodes dest and source for byte counting, and should match the charset mCharsetDecoder was
     * built from.
     */
    private final Charset mCharset;

    private final CharsetDecoder mCharsetDecoder;

    /**
     * Byte limit for the whole resulting text.
     */
    private final int mMax;

    public ByteLengthInputFilter(int max) {
        this(max, Charset.defaultCharset());
    }

    public ByteLengthInputFilter(int max, Charset charset) {
        this.mMax = max;
        this.mCharset = charset;
        this.mCharsetDecoder = getCharsetDecoder(charset);
    }

    private static CharsetDecoder getCharsetDecoder(Charset charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{charset}, null, changeQuickRedirect, true, 12153, new Class[]{Charset.class}, CharsetDecoder.class);
        // IGNORE lets a prefix that ends mid-character decode without throwing, with the partial
        // bytes simply skipped.
        return proxy.isSupported ? (CharsetDecoder) proxy.result : charset.newDecoder().onMalformedInput(CodingErrorAction.IGNORE).onUnmappableCharacter(CodingErrorAction.IGNORE);
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 12152, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxy.isSupported) {
            return (CharSequence) proxy.result;
        }
        byte[] destBytes = dest.toString().getBytes(this.mCharset);
        byte[] replacedBytes = dest.subSequence(dstart, dend).toString().getBytes(this.mCharset);
        byte[] sourceBytes = source.subSequence(start, end).toString().getBytes(this.mCharset);
        // bytes still available once the replaced range is removed
        int length = this.mMax - (destBytes.length - replacedBytes.length);
        // With no room left, an empty string rejects the whole insertion. For example, mMax 10,
        // dest 10 bytes and nothing replaced gives 0.
        if (length <= 0) {
            return "";
        }
        // Null tells the EditText to keep the source unchanged, as it fits.
        if (length >= sourceBytes.length) {
            return null;
        }
        byte[] sourceBytesToCut = source.subSequence(start, end).toString().getBytes(this.mCharset);
        try {
            // Keeps only the first length bytes. With UTF-8, source "aéb" (4 bytes) and length 2,
            // the prefix is "a" plus half of "é", which decodes to "a".
            return decodeString(sourceBytesToCut, 0, length);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes length bytes from offset using the lenient decoder.
     */
    private String decodeString(byte[] bytes, int offset, int length) throws CharacterCodingException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 12154, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.mCharsetDecoder.decode(ByteBuffer.wrap(bytes, offset, length)).toString();
    }
}
