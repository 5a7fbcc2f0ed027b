/*
 * Binds a paged list to a PullRefreshRecycleView through CacheStatePresenter. Pull and load-more
 * callbacks start requests, each successful page is turned into items by extractData, and
 * refreshContentView copies the items into the adapter. A first page or a rebuild clears
 * mListItems before extracting, while later pages append to it. Disk-cached data fills the list
 * only while no network response has arrived.
 */
package com.ke.libcore.core.ui.interactive.presenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ke.libcore.core.ui.refreshrecycle.callback.RefreshListener;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list on a PullRefreshRecycleView: pull-to-refresh reloads the first page, load-more
 * asks for the next one, and each page's response is flattened into list items by extractData.
 *
 * @param <T> response data of one page
 * @param <E> list item
 */
public abstract class RefreshStatePresenter<T, E> extends CacheStatePresenter<T> implements RefreshListener {
    protected PullRefreshRecycleView mRefreshView;
    protected List<E> mListItems = new ArrayList<>();

    public RefreshStatePresenter(PullRefreshRecycleView refreshView) {
        super(refreshView);
        mRefreshView = refreshView;
        // Registering here routes the view's pull and load-more callbacks to onRefresh and
        // onLoadMore.
        refreshView.setRefreshListener(this);
    }

    /**
     * Appends the items of one page to the list.
     */
    public abstract void extractData(T data, List<E> listItems);

    public List<E> getListItems() {
        return mListItems;
    }

    /**
     * addItem and removeItem by index change only the list; call refreshContentView afterwards to
     * show the change. addItem throws for an index outside 0..size, while an out-of-range removal
     * is ignored.
     */
    public void addItem(int index, E item) {
        mListItems.add(index, item);
    }

    public void removeItem(int index) {
        if (index >= 0 && index < mListItems.size()) {
            mListItems.remove(index);
        }
    }

    public void removeItem(E item) {
        // Removes the first equal item, if there is one, and redraws the list at once.
        mListItems.remove(item);
        refreshContentView();
    }

    @Override
    public void onRefresh() {
        refreshData(true);
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Data this list depends on (other than the page response) changed: the items are rebuilt
     * from the data at hand.
     */
    public void onDependencyDataUpdate() {
        T data = getData();
        if (data == null) {
            return;
        }
        // Rebuilds from the superclass's current data; refreshStateView(false) then shows the
        // content or the empty view, never the error view.
        mListItems.clear();
        extractData(data, mListItems);
        refreshStateView(false);
    }

    @Override
    public void onRequestComplete(BaseResultDataInfo<T> result, Throwable t, LinkCall call) {
        boolean success = result != null && result.isSuccess();
        if (success) {
            // A first page replaces the list; later pages are appended to it.
            if (isFirstPage()) {
                mListItems.clear();
            }
            // Items are updated before the superclass handles the result, so whatever it shows
            // already reflects this page. A failed request leaves the list as it was.
            extractData(result.data, mListItems);
        }
        super.onRequestComplete(result, t, call);
        mRefreshView.refreshComplete();
        // Load-more stays open only after a success with canLoadMore true; success is passed on as
        // the second argument.
        mRefreshView.loadMoreFinished(success && canLoadMore(mResponseData), success);
    }

    @Override
    public void onLoadDiskComplete() {
        // Cached data is used only when no network response has arrived, so a fresh page is never
        // replaced by older disk data.
        if (mResponseData == null && mCacheData != null) {
            mListItems.clear();
            extractData(mCacheData, mListItems);
        }
        super.onLoadDiskComplete();
    }

    /**
     * Shows the current items in the list's adapter.
     */
    @Override
    public void refreshContentView() {
        BaseQuickAdapter adapter = mRefreshView.getAdapter();
        if (adapter == null) {
            return;
        }
        List data = adapter.getData();
        // When the adapter holds this very list, the copy is skipped, since clearing it first
        // would empty both.
        if (data != mListItems) {
            data.clear();
            data.addAll(mListItems);
        }
        adapter.notifyDataSetChanged();
    }
}
