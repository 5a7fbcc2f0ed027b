/*
 * Draws a rounded rectangle, as an outline or filled, behind a TextView's text, configured from
 * XML attributes or chained setters. The paint holds width, style and bold state, refreshed by the
 * reset methods when those change; the color is worked out at each draw in checkNeedDraw, which
 * can take it from the current text color. Setters do not redraw by themselves; callers call
 * invokeConfig afterwards. onDraw paints the rectangle first and then lets TextView draw the text
 * on top.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundTextView extends TextView {


    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Without attributes, every field keeps its default; a stroke color of 0 is transparent,
        // so nothing is drawn until a color is set.
        setTypeface(Typeface.SANS_SERIF);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.chatui_RoundTextView);
            mStrokeColor = typedArray.getColor(R.styleable.chatui_RoundTextView_chatui_common_stroke_color, Color.TRANSPARENT);
            // The sentinel turns on auto color; the field keeps the sentinel value until the first
            // draw replaces it with the text color.
            if (mStrokeColor == AUTO_COLOR) {
                mIsAutoColor = true;
            }
            // Alpha is a 0 to 1 factor, later scaled to 0 to 255 on the paint.
            mStrokeAlpha = typedArray.getFloat(R.styleable.chatui_RoundTextView_chatui_common_stroke_alpha, 1.0F);
            mIsFill = typedArray.getBoolean(R.styleable.chatui_RoundTextView_chatui_common_is_fill, false);
            mIsBold = typedArray.getBoolean(R.styleable.chatui_RoundTextView_chatui_common_is_bold, false);
            mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.chatui_RoundTextView_chatui_common_stroke_width, 0);
            mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.chatui_RoundTextView_chatui_common_corner_radius, 0);
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The paint is created only once; the reset calls below copy the current width, style and
        // bold flag onto it.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            if (mIsBold) {
                getPaint().setFakeBoldText(true);
            }
            mStrokePaint.setAntiAlias(true);
        }
        resetStrokeWidth();
        resetFill();
        resetBold();
    }

    /**
     * Returns this for chaining, and updates both the text paint and the stroke paint only when
     * the value changes.
     */
    public RoundTextView setBold(boolean isBold) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isBold ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12888, new Class[]{Boolean.TYPE}, RoundTextView.class);
        if (result.isSupported) {
            return (RoundTextView) result.result;
        }
        if (mIsBold != isBold) {
            mIsBold = isBold;
            getPaint().setFakeBoldText(mIsBold);
            resetBold();
        }
        return this;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public RoundTextView setFill(boolean isFill) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isFill ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12889, new Class[]{Boolean.TYPE}, RoundTextView.class);
        if (result.isSupported) {
            return (RoundTextView) result.result;
        }
        if (mIsFill != isFill) {
            mIsFill = isFill;
            resetFill();
        }
        return this;
    }

    public boolean isFill() {
        return mIsFill;
    }

    /**
     * Takes effect at the next draw, since the color is resolved in checkNeedDraw.
     */
    public RoundTextView setAutoColor(boolean isAutoColor) {
        mIsAutoColor = isAutoColor;
        return this;
    }

    public boolean isAutoColor() {
        return mIsAutoColor;
    }

    /**
     * Stores the color only; the paint is updated at the next draw, so call invokeConfig to show
     * it.
     */
    public RoundTextView setStrokeColor(int color) {
        if (mStrokeColor != color) {
            mStrokeColor = color;
        }
        return this;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public RoundTextView setStrokeAlpha(float alpha) {
        if (mStrokeAlpha != alpha) {
            mStrokeAlpha = alpha;
        }
        return this;
    }

    public float getStrokeAlpha() {
        return mStrokeAlpha;
    }

    public RoundTextView setStrokeWidth(float strokeWidth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect, false, 12890, new Class[]{Float.TYPE}, RoundTextView.class);
        if (result.isSupported) {
            return (RoundTextView) result.result;
        }
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            resetStrokeWidth();
        }
        return this;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public RoundTextView setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Forces a redraw so values stored by the setters reach the screen.
     */
    public void invokeConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        invalidate();
    }

    private void resetStrokeWidth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mStrokePaint.setStrokeWidth(mStrokeWidth);
    }

    private void resetStrokeColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With auto color on, the stroke follows the text color currently in effect, for example
        // after a state change.
        if (mIsAutoColor) {
            setStrokeColor(getCurrentTextColor());
        }
        mStrokePaint.setColor(mStrokeColor);
        // setAlpha is applied after setColor and overrides the color's own alpha; for example an
        // alpha of 0.5 gives (int) 127.5, which is 127.
        mStrokePaint.setAlpha((int) (mStrokeAlpha * 255));
    }

    private void resetBold() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mStrokePaint.setFakeBoldText(mIsBold);
    }

    private void resetFill() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mStrokePaint.setStyle(mIsFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    private void initRectF() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12896, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Insets by half the stroke so the stroke stays inside the view; with a width of 1 on a
        // 100 by 40 view the rectangle is 0.5, 0.5, 99.5, 39.5.
        final float offset = mStrokeWidth / 2;
        mRectF.set(offset, offset, getWidth() - offset, getHeight() - offset);
    }

    private boolean checkNeedDraw() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12897, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The color has to be resolved first, because in auto mode the transparency check below
        // depends on it.
        resetStrokeColor();

        // A transparent color skips drawing whatever the fill or width settings are.
        if (mStrokeColor == Color.TRANSPARENT) {
            return false;
        }

        if (mIsFill) {
            // In fill mode a zero width is raised to 1 in the field, so drawing goes ahead and the
            // inset in initRectF becomes 0.5.
            if (mStrokeWidth == 0) {
                mStrokeWidth = 1;
            }
            return true;
        }

        // 是stroke，那么选择是否需要绘制
        return mStrokeWidth != 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 12898, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The rectangle is drawn before super.onDraw, so the text always lies on top of it.
        if (checkNeedDraw()) {
            initRectF();
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mStrokePaint);
        }
        super.onDraw(canvas);
    }

    private boolean mIsAutoColor;
    private int mStrokeColor;
    private float mStrokeAlpha = 1.0F;
    private float mStrokeWidth;
    private float mCornerRadius;
    private boolean mIsFill;
    private boolean mIsBold;
    private Paint mStrokePaint;

    /**
     * Reused on every draw to avoid creating a new object in onDraw.
     */
    private final RectF mRectF = new RectF();

    /**
     * Compared against the stroke color attribute to detect that auto color was requested in XML.
     */
    private static final int AUTO_COLOR = -2;
    public static ChangeQuickRedirect changeQuickRedirect;
}
