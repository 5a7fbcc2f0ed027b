/*
 * Vertical RecyclerView divider decoration that gives no item offset to the first and last items
 * or to items beside a view-type-3 item. Every other item gets DividerItemDecoration's standard
 * offset.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchResultListDividerDecoration extends DividerItemDecoration {
    private final Context mContext;

    public SearchResultListDividerDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        mContext = context;
    }

    /**
     * Overload taking a drawable resource id, resolved against the context given at construction.
     */
    public void setDrawable(int resId) {
        setDrawable(ContextCompat.getDrawable(mContext, resId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        // Example: with 5 items, positions 0 and 4 get an empty offset, and positions 1 to 3 go on
        // to the view-type check.
        if (isFirstItem(position) || isLastItem(position, count)) {
            outRect.setEmpty();
        } else {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // no divider next to a grouped title item (view type 3)
            if (adapter.getItemViewType(position) == 3
                    || adapter.getItemViewType(position + 1) == 3) {
                outRect.setEmpty();
            } else {
                // Reading position + 1 above stays in range because the last position was already
                // handled by the first branch.
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

    private static boolean isFirstItem(int position) {
        return position == 0;
    }

    private static boolean isLastItem(int position, int count) {
        return position == count - 1;
    }
}
