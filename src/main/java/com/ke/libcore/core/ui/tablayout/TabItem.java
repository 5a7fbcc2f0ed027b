/*
 * Declares a tab in XML: the constructor copies the text, icon and layout id from its attributes
 * into final fields that code in this package reads.
 */
package com.ke.libcore.core.ui.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.R;

public final class TabItem extends View {
    final CharSequence mText;

    final Drawable mIcon;

    final int layoutResId;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);

        mText = array.getText(R.styleable.TabItem_android_text);
        mIcon = array.getDrawable(R.styleable.TabItem_android_icon);
        // 0 when the layout attribute is absent.
        layoutResId = array.getResourceId(R.styleable.TabItem_android_layout, 0);

        // Recycled right after the three reads; the array must not be used after this.
        array.recycle();
    }
}
