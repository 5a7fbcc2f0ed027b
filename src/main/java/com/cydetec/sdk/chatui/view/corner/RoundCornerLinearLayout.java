/*
 * LinearLayout that gets rounded corners from a RoundCornerClipper painting over everything
 * outside a rounded rectangle once the normal draw is done. Each constructor ends in init, which
 * takes the corner color and the four corner radii from XML attributes. onSizeChanged keeps the
 * clipper's outline the size of the view, and draw adds the corners on top. getRoundCornerClipper
 * exposes the clipper so the corners can be changed later.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <pre>
 *     Desc: 支持圆角的 {@link LinearLayout}
 * </pre>
 */
public class RoundCornerLinearLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built before any constructor body runs, so init can use it; creating it may also put this
     * view on a software layer on old releases.
     */
    private final RoundCornerClipper mRoundCornerClipper = new RoundCornerClipper(this);

    public RoundCornerLinearLayout(Context context) {
        super(context);
        init(context, null, 0, 0);

    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundCornerLinearLayout(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RoundCornerLinearLayout(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.proxy(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this,
                changeQuickRedirect, false, 13254,
                new Class[]{Context.class, AttributeSet.class, int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        // With no attributes the defaults stay: transparent color and zero radii, so no corner is
        // rounded.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.chatui_RoundCornerLinearLayout,
                defStyleAttr,
                defStyleRes
        );

        mRoundCornerClipper.setRoundCornerColor(typedArray.getColor(
                R.styleable.chatui_RoundCornerLinearLayout_chatui_corner_color,
                Color.TRANSPARENT));

        // Each radius is an integer pixel size used for both x and y, defaulting to 0. For
        // example, a bottom_right of 12dp at density 1.5 gives 18 px.
        mRoundCornerClipper.setRadius(
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerLinearLayout_chatui_top_left_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerLinearLayout_chatui_top_right_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerLinearLayout_chatui_bottom_left_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerLinearLayout_chatui_bottom_right_radius,
                        0)
        );
        // Must come after the last attribute read, because a recycled TypedArray can no longer be
        // used.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect,
                false, 13255, new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The whole layout, children included, is drawn first, so the corner paint lies over it.
        super.draw(canvas);
        // restoreToCount undoes any saves left after drawCorner, returning the canvas to this
        // point.
        int saveCount = canvas.save();
        mRoundCornerClipper.drawCorner(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect,
                false, 13256,
                new Class[]{int.class, int.class, int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super so the outline follows the new size before the next draw.
        mRoundCornerClipper.onSizeChanged(w, h);
    }


    /**
     * Edits through this clipper do not trigger a redraw by themselves; they show on the next
     * draw.
     */
    public RoundCornerClipper getRoundCornerClipper() {
        return mRoundCornerClipper;
    }
}
