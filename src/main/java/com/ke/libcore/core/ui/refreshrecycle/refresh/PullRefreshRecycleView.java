/*
 * Wraps a RecyclerView with pull-to-refresh and adapter-driven load-more, and keeps the two from
 * running at the same time. Two idle flags carry the shared state: onRefreshBegin clears
 * refreshIdle, which turns off the adapter's load-more and drops its listener, and refreshComplete
 * restores both flags. onLoadMoreRequested clears loadMoreIdle, which makes canRefresh refuse a
 * pull until finishLoadMore, loadMoreFinished or refreshComplete sets it back. The header and
 * footer views are picked from the AppConfig app type.
 */
package com.ke.libcore.core.ui.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.ui.refreshrecycle.callback.RefreshListener;
import com.ke.libcore.core.ui.refreshrecycle.header.HeaderView;
import com.ke.libcore.core.ui.refreshrecycle.loadmore.LoadMoreView;
import com.ke.libcore.core.ui.refreshrecycle.loadmore.designer.DesignerLoadMoreView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @description 拉刷新，加载更多的RecycleView
 */

public class PullRefreshRecycleView extends APullRefreshView implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Receives onRefresh and onLoadMore; when null, those events still update the idle flags but
     * notify no one.
     */
    private RefreshListener mRefreshListener;

    private BaseQuickAdapter adapter;

    /**
     * Both switches start off; enableRefresh is read only by canRefresh, while enableLoadMore is
     * always combined with refreshIdle before it reaches the adapter.
     */
    private boolean enableRefresh = false;
    private boolean enableLoadMore = false;

    /**
     * False from onLoadMoreRequested until a finish call or refreshComplete; while false,
     * canRefresh returns false.
     */
    private boolean loadMoreIdle = true;
    private boolean refreshIdle = true;

    public PullRefreshRecycleView(Context context) {
        super(context);
        init();
    }

    public PullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRefreshRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // LinearLayoutManager built from a context alone lays items out vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        // A null adapter is ignored and the previous adapter stays attached.
        if(adapter == null) {
            return;
        }
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // The footer is attached only if a load-more view already exists at this point.
        if (mLoadMoreView != null) {
            this.adapter.setLoadMoreView(mLoadMoreView);
        }
        // Only the listener is set here; adapter.setEnableLoadMore is reached only through
        // setEnableLoadMore or a refresh state change after an adapter exists.
        updateLoadMoreListener();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
        updateLoadMoreListener();
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        // Enabling during a refresh stores true but passes false to the adapter; refreshComplete
        // later applies the stored value.
        setLoadMoreOperate(enableLoadMore && refreshIdle);
    }


    @Override
    public void refreshComplete() {
        super.refreshComplete();
        // Resetting refreshIdle re-enables load-more and restores the listener, and resetting
        // loadMoreIdle unblocks the next pull.
        setRefreshIdle(true);
        setLoadMoreIdle(true);
    }

    /**
     * 加载更多是否结束
     */
    public void loadMoreFinished(boolean hasMore, boolean isSuccess) {
        // Never shows the end footer.
        finishLoadMore(hasMore, isSuccess, false);
    }

    /**
     * 加载更多是否结束，带是否显示到底啦
     */
    public void finishLoadMore(boolean hasMore, boolean isSuccess, boolean showEnd) {
        // The flag is reset before the adapter check, so pulling is unblocked even when no adapter
        // is set.
        setLoadMoreIdle(true);
        if(adapter == null) {
            return;
        }
        // A failed load is ended with loadMoreEnd, just like a successful load with no more data.
        if (!isSuccess) {
            adapter.loadMoreEnd(showEnd);
        } else {
            // A successful load with more data completes normally; without more data it ends loading.
            if (hasMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(showEnd);
            }
        }
    }

    public void setEndText(String endString) {
        // The text is forwarded only when the footer's class matches the current app type; any
        // other combination is silently ignored.
        if (AppConfig.isJinggongApp()) {
            if (mLoadMoreView != null && mLoadMoreView instanceof LoadMoreView) {
                ((LoadMoreView) mLoadMoreView).setEndText(endString);
            }
        } else if (AppConfig.isDesignerApp()) {
            if (mLoadMoreView != null && mLoadMoreView instanceof DesignerLoadMoreView) {
                ((DesignerLoadMoreView) mLoadMoreView).setEndText(endString);
            }
        }
    }

    private void setLoadMoreIdle(boolean idle) {
        this.loadMoreIdle = idle;
    }

    private void setRefreshIdle(boolean idle) {
        this.refreshIdle = idle;
        // Recomputes the adapter's load-more switch, so every refresh start and end also refreshes
        // the listener.
        setLoadMoreOperate(enableLoadMore && refreshIdle);
    }

    private void setLoadMoreOperate(boolean isOperate) {
        if(adapter != null) {
            adapter.setEnableLoadMore(isOperate);
            updateLoadMoreListener();
        }
    }

    private void updateLoadMoreListener() {
        if(adapter != null) {
            // The adapter gets this view as its load-more listener only while no refresh is
            // running and load-more is enabled; otherwise the listener is cleared, so onLoadMoreRequested cannot
            // fire during a refresh.
            adapter.setOnLoadMoreListener(refreshIdle && enableLoadMore ? PullRefreshRecycleView.this : null, mRecyclerView);
        }
    }

    @Override
    public View getRefreshHeaderView() {
        // Only the designer app gets the designer header; the other app and any unknown type get
        // the same default header, newly built on each call.
        if (AppConfig.isJinggongApp()) {
            return new HeaderView(getContext());
        } else if (AppConfig.isDesignerApp()) {
            return new com.ke.libcore.core.ui.refreshrecycle.header.designer.HeaderView(getContext());
        }
        return new HeaderView(getContext());
    }

    @Override
    public com.chad.library.adapter.base.loadmore.LoadMoreView getMoreView() {
        // Same app-type choice as the header: designer footer for the designer app, default footer
        // otherwise.
        if (AppConfig.isJinggongApp()) {
            return new LoadMoreView();
        } else if (AppConfig.isDesignerApp()) {
            return new DesignerLoadMoreView();
        }
        return new LoadMoreView();
    }

    @Override
    public void onLoadMoreRequested() {
        // The flag is set before the listener runs, so a pull that starts while data loads is
        // refused.
        setLoadMoreIdle(false);
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // Load-more is switched off and its listener removed before onRefresh runs, so a scroll to
        // the bottom cannot start a load during the refresh.
        setRefreshIdle(false);

        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean canRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // All three must hold; for example, with refresh enabled but a load-more in progress, the
        // pull is refused.
        return enableRefresh && loadMoreIdle && super.canRefresh(ptrFrameLayout, content, header);
    }
}
