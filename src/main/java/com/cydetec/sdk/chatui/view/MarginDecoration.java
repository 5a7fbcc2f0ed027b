/*
 * Gives every RecyclerView item the same margin on all four sides, read once in pixels from a
 * dimension resource.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mMargin;

    public MarginDecoration(Context context) {
        // Resolved once from the given context's resources; getDimensionPixelSize converts the
        // dimension to a whole pixel count.
        this.mMargin = context.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_4dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 12838, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        // Neighbouring items each get this offset, so two adjacent items end up two margins apart.
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
