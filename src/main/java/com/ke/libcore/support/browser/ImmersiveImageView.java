/*
 * An image view that also carries an immersive and a normal image URL; RightIconTextButton.bind
 * fills both and loads the one matching its immersive flag.
 */
package com.ke.libcore.support.browser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 包含沉浸式和非沉浸式ImageUrl
 */
public class ImmersiveImageView extends AppCompatImageView {
    public String immersiveImageUrl;
    public String imageUrl;

    public ImmersiveImageView(Context context) {
        super(context);
    }

    public ImmersiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
