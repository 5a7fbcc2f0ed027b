/*
 * Builds a FrameLayout holding a pull-to-refresh frame whose content is a RecyclerView. It asks
 * the subclass for the header and the load-more footer, and makes itself the frame's PtrHandler.
 * The frame calls checkCanDoRefresh, which defers to canRefresh, before a pull starts, and calls
 * onRefreshBegin when one starts; refreshComplete closes the header again.
 */
package com.ke.libcore.core.ui.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ke.libcore.core.ui.refreshrecycle.callback.RefreshViewFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * A pull-to-refresh frame around a RecyclerView. Subclasses supply the pull header and the
 * load-more footer (RefreshViewFactory) and receive the pull callbacks.
 */
public abstract class APullRefreshView extends FrameLayout implements RefreshViewFactory, PtrHandler {

    protected RecyclePtrFrameLayout mPtrFrameLayout;
    protected RecyclerView mRecyclerView;
    protected LoadMoreView mLoadMoreView;

    public APullRefreshView(Context context) {
        this(context, null);
    }

    public APullRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built in code, so the frame never runs onFinishInflate: the list is set as its content
        // here.
        mPtrFrameLayout = new RecyclePtrFrameLayout(context) {
            {
                // Inside the anonymous subclass, this is the new frame, so its own list becomes
                // its content; the list must already exist once the frame's constructor has
                // finished.
                mContent = this.mRecyclerView;
            }
        };
        mRecyclerView = mPtrFrameLayout.mRecyclerView;
        addView(mPtrFrameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getRefreshHeaderView and getMoreView are called from this constructor, so subclass
        // overrides run before the subclass's own field initializers.
        View header = getRefreshHeaderView();
        if (header != null) {
            mPtrFrameLayout.setHeaderView(header);
            // A header that is also a PtrUIHandler receives the frame's pull-progress callbacks so
            // it can draw its state.
            if (header instanceof PtrUIHandler) {
                mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
            }
        }
        mPtrFrameLayout.setPtrHandler(this);
        mLoadMoreView = getMoreView();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    /**
     * Ends the running pull-to-refresh and closes the header.
     */
    public void refreshComplete() {
        mPtrFrameLayout.refreshComplete();
    }

    public void autoRefresh() {
        mPtrFrameLayout.autoRefresh();
    }

    /**
     * Whether a pull may start; by default only when the list is scrolled to its top.
     */
    public boolean canRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // The list itself is checked rather than the content argument: a pull starts only when the
        // list can't scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mRecyclerView, header);
    }

    /**
     * Final, so subclasses change the rule through canRefresh instead.
     */
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canRefresh(frame, content, header);
    }

    /**
     * Does nothing by default; subclasses start their reload here.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
