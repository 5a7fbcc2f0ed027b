/*
 * Draws divider lines in a RecyclerView grid. getItemOffsets reserves mSize px to the right of and
 * below each cell, except for cells in the last column and last row, and onDraw paints filled
 * rectangles of that thickness into those gaps. The column count comes from a GridLayoutManager,
 * or is 1 for any other layout manager, so in a plain list every item counts as its own last
 * column.
 */
package com.cydetec.sdk.chatui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a grid (right and bottom of each cell, none on the outer edges).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final Paint mPaint = new Paint();

    /**
     * @param size  line thickness in px
     * @param color line colour value
     */
    public GridDividerItemDecoration(int size, int color) {
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int count = state.getItemCount();
        // Uses the adapter position, so it assumes every item takes exactly one column.
        boolean lastColumn = (position + 1) % spans == 0;
        // The last row holds the final count % spans items, or a whole row of spans items when the
        // count divides evenly: with 10 items and 3 spans it starts at 10 - 1 = 9, and with 9
        // items at 9 - 3 = 6.
        boolean lastRow = position >= count - (count % spans == 0 ? spans : count % spans);
        outRect.set(0, 0, lastColumn ? 0 : mSize, lastRow ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip is mSize wider than the cell, so it also fills the corner where it
            // meets the same cell's right strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
        }
    }
}
