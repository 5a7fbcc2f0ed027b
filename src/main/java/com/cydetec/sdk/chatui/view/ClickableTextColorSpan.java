/*
 * Makes a stretch of text clickable and draws it in a fixed color, with or without an underline.
 * Taps go to an optional listener that is set after construction. Both overridden methods first
 * hand the call to the patch proxy and return early if it reports the call as handled.
 */
package com.cydetec.sdk.chatui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickableTextColorSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int mColor;
    private final boolean mShowUnderline;
    private View.OnClickListener mOnClickListener;

    public ClickableTextColorSpan(int color, boolean showUnderline) {
        this.mColor = color;
        this.mShowUnderline = showUnderline;
    }

    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12793, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no listener set, a tap is simply ignored.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 12794, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base call applies the default link styling first, so the fixed color and underline
        // choice set below override it.
        super.updateDrawState(ds);
        ds.setColor(mColor);
        ds.setUnderlineText(mShowUnderline);
    }
}
