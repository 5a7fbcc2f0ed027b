/*
 * Clips an ImageView's drawing to a rounded rectangle whose four corner radii are read from XML
 * attributes.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Corner radii in pixels, read as plain integers. All stay 0 with the one-argument constructor
     * or null attrs, which gives square corners.
     */
    private int mLeftTopAngle;
    private int mLeftDownAngle;
    private int mRightTopAngle;
    private int mRightDownAngle;

    public ChatImageView(Context context) {
        super(context);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 12703,
                new Class[]{AttributeSet.class}, void.class).isSupported) {
            return;
        }
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.chatui_ChatImageView);
            mLeftTopAngle = array.getInt(R.styleable.chatui_ChatImageView_chatui_left_top_angle, 0);
            mLeftDownAngle = array.getInt(R.styleable.chatui_ChatImageView_chatui_left_bottom_angle, 0);
            mRightTopAngle = array.getInt(R.styleable.chatui_ChatImageView_chatui_right_top_angle, 0);
            mRightDownAngle = array.getInt(R.styleable.chatui_ChatImageView_chatui_right_bottom_angle, 0);
            array.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 12704,
                new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // addRoundRect takes x and y radius pairs clockwise from the top-left corner: top-left,
        // top-right, bottom-right, bottom-left. Each corner uses one value for both axes. Example:
        // left_top 10 and the rest 0 gives {10,10,0,0,0,0,0,0}.
        float[] angles = new float[]{mLeftTopAngle, mLeftTopAngle, mRightTopAngle,
                mRightTopAngle, mRightDownAngle, mRightDownAngle, mLeftDownAngle, mLeftDownAngle};
        path.addRoundRect(new RectF(0, 0, width, height), angles, Path.Direction.CW);
        // The clip is set before super.onDraw so the image itself is cut to the rounded corners.
        // The rectangle covers the whole view, padding included.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
