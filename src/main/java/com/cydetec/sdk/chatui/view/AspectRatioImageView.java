/*
 * ImageView that sizes itself to a fixed width-to-height ratio after normal measurement. The ratio
 * and the leading side come from XML attributes read in init, or from the setters, and each setter
 * triggers a new layout. onMeasure keeps the leading side's measured size and derives the other
 * side from the ratio.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *
 * 保持原图比例展示
 * 具体实现见方法{@link #onMeasure(int, int)}
 */
public class AspectRatioImageView extends ImageView {

    /**
     * These are the values for mDominantMeasurement. WIDTH keeps the measured width and derives
     * the height, and HEIGHT does the reverse.
     */
    public static final int MEASUREMENT_HEIGHT = 1;
    public static final int MEASUREMENT_WIDTH = 0;

    private static final int DEFAULT_DOMINANT_MEASUREMENT = MEASUREMENT_WIDTH;
    private static final float DEFAULT_ASPECT_RATIO = 1f;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The ratio is width divided by height, so 1 gives a square.
     */
    private float mAspectRatio = DEFAULT_ASPECT_RATIO;
    private int mDominantMeasurement = DEFAULT_DOMINANT_MEASUREMENT;

    /**
     * This constructor skips init, so the view keeps ratio 1 with width as the leading side.
     */
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attrs) {

        // Each method first asks PatchProxy.proxy whether a redirect handles the call. When
        // isSupported is true, the body is skipped, and here that leaves the default fields in
        // place.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 12649, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
        }
        else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chatui_AspectRatioImageView);
            try {
                mAspectRatio = a.getFloat(R.styleable.chatui_AspectRatioImageView_chatui_aspect_ratio, DEFAULT_ASPECT_RATIO);
                // An XML value other than 0 or 1 is stored without a check and makes onMeasure
                // throw.
                mDominantMeasurement = a.getInt(R.styleable.chatui_AspectRatioImageView_chatui_dominant_measurement, DEFAULT_DOMINANT_MEASUREMENT);

            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12650, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        }
        else {
            // The superclass measures first so that getMeasuredWidth and getMeasuredHeight hold
            // the size to scale from.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width, height;

            switch (mDominantMeasurement) {
                case MEASUREMENT_WIDTH:
                    width = getMeasuredWidth(); //以测量宽度为准
                    // Example: a measured width of 300 and a ratio of 1.5 give a height of 200.
                    // Fractional results are truncated by the int cast.
                    height = (int) (width / mAspectRatio); //再等比例求出高度
                    break;

                case MEASUREMENT_HEIGHT:
                    height = getMeasuredHeight();
                    // Example: a measured height of 200 and a ratio of 1.5 give a width of 300.
                    width = (int) (height * mAspectRatio);
                    break;

                default:
                    throw new IllegalStateException("Unknown measurement with ID " + mDominantMeasurement);
            }
            // The derived size is set directly, and the parent's measure spec for the derived side
            // is not consulted again.
            setMeasuredDimension(width, height);
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {

        if (PatchProxy.proxy(new Object[]{new Float(aspectRatio)}, this, changeQuickRedirect, false, 12651, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mAspectRatio = aspectRatio;
        // requestLayout makes onMeasure run again so the new ratio takes effect.
        requestLayout();
    }

    public int getDominantMeasurement() {
        return mDominantMeasurement;
    }

    public void setDominantMeasurement(int dominantMeasurement) {

        if (PatchProxy.proxy(new Object[]{new Integer(dominantMeasurement)}, this, changeQuickRedirect, false, 12652, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the XML path, the setter rejects anything other than the two constants before
        // storing it.
        if (dominantMeasurement != MEASUREMENT_HEIGHT && dominantMeasurement != MEASUREMENT_WIDTH) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        mDominantMeasurement = dominantMeasurement;
        requestLayout();
    }
}
