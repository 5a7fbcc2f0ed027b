/*
 * A text view that also carries an immersive and a normal color string; RightIconTextButton.bind
 * fills both and applies the matching one when it starts with "#".
 */
package com.ke.libcore.support.browser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 包含沉浸式和非沉浸式textColor
 */
public class ImmersiveTextView extends AppCompatTextView {
    public String immersiveTextColor;
    public String textHexColor;

    public ImmersiveTextView(Context context) {
        super(context);
    }

    public ImmersiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
