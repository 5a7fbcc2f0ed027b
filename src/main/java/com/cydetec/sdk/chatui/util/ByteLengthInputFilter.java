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

    private final Charset mCharset;

    private final CharsetDecoder mCharsetDecoder;

    private final int mMax;

    public ByteLengthInputFilter(int i) {
        this(i, Charset.defaultCharset());
    }

    public ByteLengthInputFilter(int i, Charset charset) {
        this.mMax = i;
        this.mCharset = charset;
        this.mCharsetDecoder = getCharsetDecoder(charset);
    }

    private static CharsetDecoder getCharsetDecoder(Charset charset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{charset}, null, changeQuickRedirect, true, 12153, new Class[]{Charset.class}, CharsetDecoder.class);
        // Malformed or unmappable bytes are dropped rather than thrown, so a multi-byte character
        // cut at the byte limit disappears instead of failing decode.
        return proxy.isSupported ? (CharsetDecoder) proxy.result : charset.newDecoder().onMalformedInput(CodingErrorAction.IGNORE).onUnmappableCharacter(CodingErrorAction.IGNORE);
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{charSequence, new Integer(i), new Integer(i2), spanned, new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, 12152, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxy.isSupported) {
            return (CharSequence) proxy.result;
        }
        byte[] bytes = spanned.toString().getBytes(this.mCharset);
        byte[] bytes2 = spanned.subSequence(i3, i4).toString().getBytes(this.mCharset);
        byte[] bytes3 = charSequence.subSequence(i, i2).toString().getBytes(this.mCharset);
        // bytes still available once the replaced range is removed
        int length = this.mMax - (bytes.length - bytes2.length);
        // The existing text without the replaced range already fills or exceeds the limit, so all
        // new input is rejected.
        if (length <= 0) {
            return "";
        }
        // Returning null keeps the whole insertion unchanged.
        if (length >= bytes3.length) {
            return null;
        }
        // Example: max 10, 8 bytes kept, inserting "ab€" in UTF-8 (5 bytes) leaves length 2, so
        // only "ab" survives.
        byte[] bytes4 = charSequence.subSequence(i, i2).toString().getBytes(this.mCharset);
        try {
            // Truncating at a byte count may split a character; the ignoring decoder discards the
            // partial bytes.
            return decodeString(bytes4, 0, length);
        } catch (CharacterCodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes bytes from offset i for i2 bytes using the lenient decoder.
     */
    private String decodeString(byte[] bytes, int i, int i2) throws CharacterCodingException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 12154, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : this.mCharsetDecoder.decode(ByteBuffer.wrap(bytes, i, i2)).toString();
    }
}
