/*
 * Supplies the header view and load-more footer view for a refresh list.
 */
package com.ke.libcore.core.ui.refreshrecycle.callback;

import android.view.View;

public interface RefreshViewFactory {

    View getRefreshHeaderView();

    com.chad.library.adapter.base.loadmore.LoadMoreView getMoreView();

}
