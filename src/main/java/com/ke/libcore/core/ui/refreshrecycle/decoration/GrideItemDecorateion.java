/*
 * Item decoration for a grid. Each item gets half of columnSpacing on its left and on its right,
 * so neighbours sit columnSpacing apart. It gets rowSpacing above it, except items in the first
 * mSpanCount layout positions, which get firstRowOffset instead.
 */
package com.ke.libcore.core.ui.refreshrecycle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GrideItemDecorateion extends RecyclerView.ItemDecoration {

    protected int mSpanCount;
    protected int firstRowOffset;//第一行的offset;
    protected int rowSpacing;//行间距
    protected int columnSpacing;//列间距

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1392, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // The halving is integer division: columnSpacing 11 gives 5 per side, so the gap between
        // neighbours is 10.
        outRect.left = columnSpacing / 2;
        outRect.right = columnSpacing / 2;
        outRect.top = rowSpacing;
        if (parent.getChildLayoutPosition(view) < mSpanCount) {//第一行
            outRect.top = firstRowOffset;
        }

    }
}
