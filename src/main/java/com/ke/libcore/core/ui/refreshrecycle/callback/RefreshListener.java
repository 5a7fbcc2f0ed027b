/*
 * Callbacks a refresh list fires on pull-down refresh and on load-more.
 */
package com.ke.libcore.core.ui.refreshrecycle.callback;

public interface RefreshListener {

    void onRefresh();

    void onLoadMore();

}
