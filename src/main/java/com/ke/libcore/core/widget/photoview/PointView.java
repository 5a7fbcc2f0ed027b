/*
 * Draws one filled dot whose colour follows the view's selected state; setSelected asks for a
 * redraw and onDraw picks the colour again on every pass, so the dot keeps no other state.
 */
package com.ke.libcore.core.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One page-indicator dot: white when selected, translucent white otherwise.
 */
public class PointView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int margin;

    public PointView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (6 * density);
        margin = (int) (3 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the width is the dot plus a margin on each side and the
        // height is the dot alone, so at density 2 the view is 12 + 2·6 = 24 px wide and 12 px
        // high.
        setMeasuredDimension(size + 2 * margin, size);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isSelected() ? Color.WHITE : 0x80FFFFFF);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }
}
