/*
 * Caps the total length of an editable text at mMaxLength, trims inserted text to fit, and shows a
 * toast whenever input is cut.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.cydetec.sdk.chatui.R;

public class MaxTextLengthFilter implements InputFilter {
    public static final int MAX_LENGTH_CONTACT_GROUP_NAME = 10;
    private int mMaxLength;
    private Context mContext;

    public MaxTextLengthFilter(Context context, int maxLength) {
        mContext = context;
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // keep is the room left once dest's replaced range is removed. For example, with max 10,
        // an 8-character dest and "xyz" typed at the end, keep = 2, which is less than 3, so the
        // toast shows and "xy" is returned.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep < (end - start)) {
            ToastUtil.toast(mContext, mContext.getString(R.string.chatui_text_too_long, mMaxLength));
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
