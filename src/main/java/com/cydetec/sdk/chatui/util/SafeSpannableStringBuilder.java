/*
 * Guards a SpannableStringBuilder against null text and bad span ranges. The constructors and both
 * append overloads replace null with an empty string, and setSpan silently drops a null span or an
 * invalid range instead of passing it to the superclass.
 */
package com.cydetec.sdk.chatui.util;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder that takes null text as empty and ignores spans outside the text
 * instead of throwing.
 */
public class SafeSpannableStringBuilder extends SpannableStringBuilder {

    public SafeSpannableStringBuilder() {
        super();
    }

    public SafeSpannableStringBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        return super.append(text == null ? "" : text);
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        return super.append(text == null ? "" : text, what, flags);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Example with length 5: setSpan(x, 3, 7, f) is dropped because 7 is past the end, while
        // setSpan(x, 2, 2, f) is kept as an empty span.
        if (what == null || start < 0 || end > length() || start > end) {
            return;
        }
        super.setSpan(what, start, end, flags);
    }
}
