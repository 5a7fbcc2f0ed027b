/*
 * Item decoration for a horizontal list. The first item gets space on its left, the last gets
 * space on its right, and every inner edge gets space / 4 minus 5dp, with the 5dp converted to
 * pixels by the screen density.
 */
package com.ke.libcore.core.ui.refreshrecycle.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int space;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 1393, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // The context is taken from the parent on the first call and reused for dp conversion
        // after that.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (parent.getAdapter() != null) {
            int totalCount = parent.getAdapter().getItemCount();
            // A single item matches this first branch, so its right edge gets the inner value, not
            // space. Example: space 80 at density 2 gives 20 - 10 = 10px per inner edge.
            if (itemPosition == 0) {
                outRect.left = space;

                outRect.right = space / 4 - dpToPx(5, mContext);
            } else if (itemPosition == totalCount - 1) {
                outRect.left = space / 4 - dpToPx(5, mContext);
                outRect.right = space;
            } else {
                outRect.left = space / 4 - dpToPx(5, mContext);
                outRect.right = space / 4 - dpToPx(5, mContext);
            }
        }
    }

    public int dpToPx(float dp, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(dp), context}, this, changeQuickRedirect, false, 1394, new Class[]{Float.TYPE, Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 2.75 is
        // 13.75, which gives 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
