/*
 * Draws a solid divider after every item except the last. getItemOffsets reserves mSize pixels
 * below each item (vertical) or to its right (horizontal), and onDraw paints a rectangle in the
 * paint colour into exactly that gap. Both methods use the same position test, so the reserved
 * space and the painted area stay in step. Thickness and colour are resolved from resources once,
 * in the constructor.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line between the items of a RecyclerView (none after the last item).
 */
public class RecyclerViewDecorationUtil extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation RecyclerView.VERTICAL or HORIZONTAL
     * @param colorRes    divider colour resource
     * @param sizeRes     divider thickness dimension resource
     */
    public RecyclerViewDecorationUtil(Context context, int orientation, int colorRes, int sizeRes) {
        mOrientation = orientation;
        // The size is resolved to whole pixels once, so the offsets and the drawing use the same
        // value.
        mSize = context.getResources().getDimensionPixelSize(sizeRes);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Views being removed report NO_POSITION and get no space. The last item is judged by the
        // state's item count. Example: with 5 items, positions 0 to 3 get a divider and position 4
        // gets none.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int count = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This is the same test as in getItemOffsets, so a rectangle is painted only where a
            // gap was reserved.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            if (mOrientation == RecyclerView.VERTICAL) {
                // The rectangle starts at the child's bottom edge, filling the reserved gap, and
                // spans the list between its left and right padding.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight();
                // In the horizontal case the rectangle starts at the child's right edge and spans
                // the list between its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
