/*
 * Gives a LinearLayoutManager whose smooth scrolls use TopSmoothLinearScroller, so the target item
 * comes to rest at the list's top edge. Both smooth scrolling and child layout run inside
 * try/catch blocks, and any exception is sent to ErrorReporter instead of reaching the caller.
 */
package com.ke.libcore.core.ui.refreshrecycle.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.support.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopSmoothLinearLayoutManager extends LinearLayoutManager {
    /**
     * Static hook passed to PatchProxy.proxy at the start of each method; when the proxy reports a
     * call as supported, that method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 1452, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Each call builds a new scroller holding only the target position, and
            // startSmoothScroll then hands it to the RecyclerView to run.
            TopSmoothLinearScroller topSmoothLinearScroller = new TopSmoothLinearScroller(recyclerView.getContext());
            topSmoothLinearScroller.setTargetPosition(position);
            startSmoothScroll(topSmoothLinearScroller);
        } catch (Exception e) {
            // On failure the scroll does not happen, and only the exception's toString, turned
            // into JSON, is uploaded; nothing is rethrown.
            ErrorReporter.upload(ErrorReporter.exceptionType, "jinggong/TopSmoothLinearLayoutMa", "smoothScrollToPosition异常", JsonUtils.toJson(e.toString()));
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 1453, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            ErrorReporter.upload(ErrorReporter.exceptionType, "jinggong/TopSmoothLinearLayoutMa", "onLayoutChildren异常", JsonUtils.toJson(e.toString()));
        }
    }

    protected TopSmoothLinearLayoutManager() {
        super(null);
    }
}
