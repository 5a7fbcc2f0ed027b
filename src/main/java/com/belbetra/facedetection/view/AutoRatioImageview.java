/*
 * Sizes an ImageView from one measured side and an aspect factor, which is either the ratio
 * attribute or the drawable's own intrinsic width and height. The prefer attribute picks which
 * side is taken from the measure spec; the other side is computed.
 */
package com.belbetra.facedetection.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belbetra.facedetection.R;

public class AutoRatioImageview extends ImageView {
    /**
     * A negative value (the default) means the drawable's intrinsic proportions are used.
     */
    private float ratio = -1;
    /**
     * 0 means the width is given and the height is derived; any other value does the reverse.
     */
    private int prefer = 0;

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AutoRatioImageView);
        if (ta != null) {
            ratio = ta.getFloat(R.styleable.AutoRatioImageView_ratio, -1);
            prefer = ta.getInt(R.styleable.AutoRatioImageView_prefer, 0);
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used; the mode is ignored.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (ratio < 0) {
            if (this.getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int width = this.getDrawable().getIntrinsicWidth();
                int height = this.getDrawable().getIntrinsicHeight();
                if (prefer == 0) {
                    // Integer math multiplies first: a 200x100 drawable in a 400 px width gives
                    // 400*100/200 = 200 px height.
                    setMeasuredDimension(widthSize, widthSize * height / width);
                } else {
                    setMeasuredDimension(heightSize * width / height, heightSize);

                }
            }
        } else {
            // ratio is height over width: ratio 0.5 and width 400 give height 200; with prefer
            // set, height 300 gives width 300/0.5 = 600.
            if (prefer == 0) {

                setMeasuredDimension(widthSize, (int) (widthSize * ratio));
            } else {
                setMeasuredDimension((int) (heightSize / ratio), heightSize);
            }
        }

    }
}
