/*
 * FrameLayout whose corners are rounded by a RoundCornerClipper, which repaints the area outside a
 * rounded rectangle after the normal draw. Every constructor passes its arguments to init, which
 * reads the corner color and four per-corner radii from XML attributes. onSizeChanged forwards the
 * new size so the outline matches the view, and draw paints the corners last. Other code can
 * change the color or radii at runtime through getRoundCornerClipper.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <pre>
 *     Desc: 支持圆角的 {@link FrameLayout}
 * </pre>
 */
public class RoundCornerFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Field initializers run after super() and before init, so init can already configure the
     * clipper; its constructor also switches the view to a software layer on old releases.
     */
    private final RoundCornerClipper mRoundCornerClipper = new RoundCornerClipper(this);

    public RoundCornerFrameLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundCornerFrameLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RoundCornerFrameLayout(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.proxy(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this,
                changeQuickRedirect, false, 13251,
                new Class[]{Context.class, AttributeSet.class, int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Without XML attributes the clipper keeps its defaults, a transparent color and zero
        // radii, which leaves the view unrounded.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.chatui_RoundCornerFrameLayout,
                defStyleAttr,
                defStyleRes
        );

        mRoundCornerClipper.setRoundCornerColor(typedArray.getColor(
                R.styleable.chatui_RoundCornerFrameLayout_chatui_corner_color,
                Color.TRANSPARENT));

        // Radii are read as whole pixels and applied with equal x and y; a missing attribute gives
        // 0, a square corner. For example, a top_left of 8dp at density 2 becomes 16 px.
        mRoundCornerClipper.setRadius(
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerFrameLayout_chatui_top_left_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerFrameLayout_chatui_top_right_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerFrameLayout_chatui_bottom_left_radius,
                        0),
                typedArray.getDimensionPixelSize(
                        R.styleable.chatui_RoundCornerFrameLayout_chatui_bottom_right_radius,
                        0)
        );
        // Recycled only after every read, since the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this,
                changeQuickRedirect, false, 13252,
                new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Corners are painted after the background, children and foreground, so they cover all of
        // them.
        super.draw(canvas);
        // The save count returns the canvas to exactly this state, whatever drawCorner leaves on
        // the save stack.
        int saveCount = canvas.save();
        mRoundCornerClipper.drawCorner(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this,
                changeQuickRedirect, false, 13253,
                new Class[]{int.class, int.class, int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super so the outline is rebuilt from the new width and height before the
        // next draw.
        mRoundCornerClipper.onSizeChanged(w, h);
    }

    /**
     * Changes made through the returned clipper appear only when the layout is next redrawn, for
     * example after invalidate.
     */
    public RoundCornerClipper getRoundCornerClipper() {
        return mRoundCornerClipper;
    }
}
