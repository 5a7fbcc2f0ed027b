/*
 * Supplies customer search results to a list whose loading and paging are handled by
 * RefreshStatePresenter. sendRequest asks ApiService.customerSearch for the given page, 20 results
 * at a time, using the current keyword. extractData appends each response's list, and canLoadMore
 * allows further pages while isMore is 1. setKeyword stores the keyword and then either clears the
 * list or reloads it. sendSetTop pins or unpins the customer at a position and reloads the list
 * when the server confirms the change. The pin request is kept in call so that onDestroy can
 * cancel it.
 */
package com.cydetec.designer.activity.main.customer.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.base.support.net.bean.customer.TopStatusBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.interactive.presenter.RefreshStatePresenter;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 搜索view层列表P层处理
 */

public class SearchPresenter extends RefreshStatePresenter<CustomerListBean, CustomerListBean.CustomerBean> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds only the latest pin or unpin request; search requests are returned to the caller
     * instead of being stored here.
     */
    private LinkCall call;
    private String mKeyword;

    public SearchPresenter(PullRefreshRecycleView pullRefreshRecycleView) {
        super(pullRefreshRecycleView);
    }

    public void setKeyword(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 6368, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The keyword must be stored before refreshData, because sendRequest reads mKeyword when
        // it builds the search call.
        mKeyword = keyword;

        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword makes no request; it empties the inherited item list and redraws
            // the content.
            mListItems.clear();
            refreshContentView();
        } else {
            refreshData();
        }

    }

    @Override
    public boolean canLoadMore(CustomerListBean response) {
        // A null response, or any isMore value other than 1, stops paging.
        return response != null && response.isMore == 1;
    }

    @Override
    public void extractData(CustomerListBean response, List<CustomerListBean.CustomerBean> listItems) {
        if (PatchProxy.proxy(new Object[]{response, listItems}, this, changeQuickRedirect, false, 6369, new Class[]{CustomerListBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response or null list adds nothing; otherwise every returned customer is appended
        // to the given list.
        if (response == null || response.list == null) return;
        listItems.addAll(response.list);
    }

    @Override
    public LinkCall sendRequest(int page, BaseResultCallback<BaseResultDataInfo<CustomerListBean>> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(page), callback}, this, changeQuickRedirect, false, 6370, new Class[]{Integer.TYPE, BaseResultCallback.class}, LinkCall.class);
        if (proxy.isSupported) {
            return (LinkCall) proxy.result;
        }

        //请求相应数据
        LinkCall<BaseResultDataInfo<CustomerListBean>> customerCall = ServiceFactory.createService(ApiService.class).customerSearch(page, 20, mKeyword);

        customerCall.enqueue(callback);
        // Returns the already enqueued call; the result arrives through the supplied callback.
        return customerCall;
    }

    @Override
    public View createEmptyView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6371, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        //设置数据为空时的页面效果
        View view = View.inflate(MyApplication.getApp(), R.layout.lib_interactive_empty, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.search_empty);
        ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.lib_interactive_no_data);
        return view;
    }

    /**
     * 置顶更多操作请求
     */
    public void sendSetTop(final int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6372, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No request is made when the list is empty. The position must be a valid index into the
        // current items, or get throws.
        if (CollectionUtils2.isEmpty(getListItems())) {
            return;
        }
        final CustomerListBean.CustomerBean customerBean = getListItems().get(position);
        // Sends a pin request for an unpinned customer and an unpin request for a pinned one.
        if (!customerBean.isTop) {
            // Each call overwrites the field, so onDestroy can cancel only the most recent pin
            // request.
            call = ServiceFactory.createService(ApiService.class).topStatusFocus(customerBean.id);
        } else {
            call = ServiceFactory.createService(ApiService.class).topStatusUnFocus(customerBean.id);
        }

        call.enqueue(new BaseResultCallback<BaseResultDataInfo<TopStatusBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(BaseResultDataInfo<TopStatusBean> response, Throwable error, LinkCall call) {
                if (PatchProxy.proxy(new Object[]{response, error, call}, this, changeQuickRedirect, false, 6375, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base callback handles the response first, before this code branches on
                // success.
                super.onResponse(response, error, call);
                if (response != null && response.isSuccess()) {
                    TopStatusBean topStatusBean = response.data;
                    dealTopStatus(topStatusBean);
                } else {
                    // On failure, shows the server's message if there is one, otherwise a generic
                    // error string.
                    ToastUtils.toast(response != null && !TextUtils.isEmpty(response.message) ? response.message : UiUtils.getString(R.string.something_wrong));
                }
            }
        });
    }

    /**
     * 置顶成功数据处理
     */
    private void dealTopStatus(TopStatusBean topStatusBean) {
        if (PatchProxy.proxy(new Object[]{topStatusBean}, this, changeQuickRedirect, false, 6373, new Class[]{TopStatusBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips the reload if the list is empty, the response data is null, or the customer id is
        // empty. Otherwise it reloads the whole list rather than editing the single item.
        if (CollectionUtils2.isEmpty(getListItems()) || topStatusBean == null || TextUtils.isEmpty(topStatusBean.customerId)) {
            return;
        }
        refreshData();
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels the pending pin request, if any, when the screen is destroyed.
        if (call != null) {
            call.cancel();
        }
    }

}
