/*
 * Item decoration that pads only the ends of a list: the first adapter item gets topSpacing above
 * it, the last gets bottomSpacing below it, and every other item's top and bottom offsets are set
 * to zero.
 */
package com.ke.libcore.core.ui.refreshrecycle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FadingEdgeDecorateion extends RecyclerView.ItemDecoration {
    private int topSpacing;
    private int bottomSpacing;

    public FadingEdgeDecorateion(int topSpacing, int bottomSpacing) {
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 1391, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int itemPosition = recyclerView.getChildAdapterPosition(view);
        // Top is written before the adapter check, so with no adapter only top is set and bottom
        // keeps whatever value was passed in.
        rect.top = 0;
        if (itemPosition == 0) {
            rect.top = topSpacing;
        }
        if (recyclerView.getAdapter() == null) {
            return;
        }
        int totalCount = recyclerView.getAdapter().getItemCount();
        rect.bottom = 0;
        // Example: with 3 items, item 2 gets bottomSpacing and item 0 gets topSpacing. A single
        // item matches both checks and gets both spacings.
        if (itemPosition == totalCount - 1) {
            rect.bottom = bottomSpacing;
        }

    }
}
