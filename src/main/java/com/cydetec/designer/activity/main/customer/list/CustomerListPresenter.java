/*
 * Drives the paged customer list together with its filter bar. Each page request reads the current
 * status, source, budget, area and sort choices from the shared CustomerSelectManager and asks for
 * 20 records. Confirming filters in the FilterTitleView copies the selections of its five pop
 * windows into that manager and reloads the list. The filter bar is shown only once
 * CustomerFilterManager reports its data ready, and a refresh requests that data when it is
 * missing. attatchView must run before refreshStateView or updateFilterViews, because both use the
 * filter view. Pinning a record sends a focus or unfocus call and, on success, moves the record to
 * the top of the list.
 */
package com.cydetec.designer.activity.main.customer.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.base.support.net.bean.customer.TopStatusBean;
import com.ke.libcore.base.support.net.bean.filter.FilterItemBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.interactive.presenter.RefreshStatePresenter;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.header.view.FilterTitleView;
import com.cydetec.designer.multiunit.filter.customer.CustomerFilterManager;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPresenter extends RefreshStatePresenter<CustomerListBean, CustomerListBean.CustomerBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until attatchView is called; the listeners and refreshStateView all dereference it.
     */
    private FilterTitleView mFilterView;

    /**
     * Each time a filter pop window opens, the manager's selection status is resumed and the
     * filter view redrawn from it.
     */
    private FilterTitleView.PopShowListener mPopShowListener = new FilterTitleView.PopShowListener() {
        @Override
        public void onPopShow() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6350,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            CustomerSelectManager.getInstance().resumeSelectStatus();
            mFilterView.updateData();
        }
    };

    public CustomerListPresenter(PullRefreshRecycleView view) {
        super(view);
    }

    /**
     * Stores the filter view and registers both listeners on it; it must be called before any
     * refresh finishes.
     */
    public void attatchView(FilterTitleView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6339,
                new Class[]{FilterTitleView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mFilterView = view;
        this.mFilterView.setOnFilterListener(mOnFilterListener);
        this.mFilterView.setPopShowListener(mPopShowListener);
    }

    private FilterTitleView.OnFilterListener mOnFilterListener = new FilterTitleView.OnFilterListener() {
        @Override
        public void onFilter() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6351,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Gathers selections in a fixed order of status, source, budget, area and sort.
            List<FilterItemBean> itemBeans = new ArrayList<>();
            itemBeans.addAll(mFilterView.mStatusPopWindow.mAdapter.getSelectedBeans());
            itemBeans.addAll(mFilterView.mSourcePopWindow.mAdapter.getSelectedBeans());
            itemBeans.addAll(mFilterView.mBudgetPopWindow.mAdapter.getSelectedBeans());
            itemBeans.addAll(mFilterView.mAreaPopWindow.mAdapter.getSelectedBeans());
            itemBeans.addAll(mFilterView.mSortPopWindow.mAdapter.getSelectedBeans());
            // Replaces the whole selection rather than merging, so deselected items drop out of
            // the next request.
            CustomerSelectManager.getInstance().replaceSelectBeans(itemBeans);
            // Reloads from the first page without the loading indicator.
            refreshData(false);
        }
    };

    @Override
    public LinkCall refreshData(boolean showLoading) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 6340, new Class[]{boolean.class}, LinkCall.class);
        if (result.isSupported) {
            return (LinkCall) result.result;
        }
        // Starts loading the filter options when they are missing; the list request goes ahead
        // without waiting for them.
        if(!CustomerFilterManager.getInstance().isDataReady()) {
            CustomerFilterManager.getInstance().requestData();
        }
        return super.refreshData(showLoading);
    }

    @Override
    public boolean isDataReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6341,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The state view treats the presenter as ready only when the filter options have loaded,
        // not the list itself.
        return CustomerFilterManager.getInstance().isDataReady();
    }

    @Override
    public void refreshStateView(boolean succeed) {
        if (PatchProxy.proxy(new Object[]{new Byte(succeed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6342,
                new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.refreshStateView(succeed);
        // The filter bar's visibility follows filter readiness, whether or not the list load
        // succeeded.
        if (CustomerFilterManager.getInstance().isDataReady()) {
            mFilterView.setVisibility(View.VISIBLE);
        } else {
            mFilterView.setVisibility(View.GONE);
        }
    }

    public void updateFilterViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6343, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mFilterView.updateFilter();
    }

    @Override
    public boolean canLoadMore(CustomerListBean customerListBean) {
        // Only isMore == 1 allows another page; a null page or any other value ends paging.
        return customerListBean != null && customerListBean.isMore == 1;
    }

    @Override
    public void extractData(CustomerListBean customerListBean, List<CustomerListBean.CustomerBean> extractList) {
        if (PatchProxy.proxy(new Object[]{customerListBean, extractList}, this, changeQuickRedirect, false, 6344,
                new Class[]{CustomerListBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null page or null list adds nothing to extractList.
        if (customerListBean != null && customerListBean.list != null) {
            extractList.addAll(customerListBean.list);
        }
    }

    @Override
    public LinkCall sendRequest(int page, final BaseResultCallback<BaseResultDataInfo<CustomerListBean>> callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(page), callback}, this, changeQuickRedirect, false, 6345,
                new Class[]{int.class, BaseResultCallback.class}, LinkCall.class);
        if (result.isSupported) {
            return (LinkCall) result.result;
        }
        // Page size is fixed at 20; each filter dimension is read by its key from the shared
        // selection manager.
        final LinkCall<BaseResultDataInfo<CustomerListBean>> call = ServiceFactory.createService(ApiService.class)
                .customerList(page, 20, CustomerSelectManager.getInstance().getRequestParamsType("status"),
                        CustomerSelectManager.getInstance().getRequestParamsType("source"),
                        CustomerSelectManager.getInstance().getRequestParamsType("budget"),
                        CustomerSelectManager.getInstance().getRequestParamsType("area"),
                        CustomerSelectManager.getInstance().getRequestParamsType("sort")
                );
        // The call is enqueued here and also returned, so the caller can track or cancel it.
        call.enqueue(callback);
        return call;
    }

    /**
     * Holds only the latest pin or unpin request; a new one replaces the reference, and onDestry
     * cancels only this one.
     */
    private LinkCall call;

    @Override
    public View createEmptyView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6346,
                new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated with the application context and no parent, as the placeholder shown when the
        // list is empty.
        View view = View.inflate(MyApplication.getApp(), R.layout.lib_interactive_empty, null);
        TextView textView = view.findViewById(R.id.title);
        textView.setText(R.string.lib_interactive_no_data);
        ImageView img = view.findViewById(R.id.img);
        img.setImageResource(R.drawable.customer_no_data);
        return view;
    }

    public void sendSetTop(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6347,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list returns early; otherwise position must be a valid index into the current
        // items.
        if (CollectionUtils2.isEmpty(getListItems())) return;
        CustomerListBean.CustomerBean bean = getListItems().get(position);
        // Toggles based on the record's current state: an unpinned record sends focus, a pinned
        // one sends unfocus.
        if (!bean.isTop) {
            call = ServiceFactory.createService(ApiService.class)
                .topStatusFocus(bean.id);
        } else {
            call = ServiceFactory.createService(ApiService.class)
                    .topStatusUnFocus(bean.id);
        }
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<TopStatusBean>>(){
            @Override
            public void onResponse(BaseResultDataInfo<TopStatusBean> responseBean, Throwable throwable, LinkCall linkCall) {
                if (PatchProxy.proxy(new Object[]{responseBean, throwable, linkCall}, this, changeQuickRedirect, false, 6352,
                        new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The base callback's handling runs first, then the result is applied.
                super.onResponse(responseBean, throwable, linkCall);
                if (responseBean != null && responseBean.isSuccess()) {
                    dealTopStatus(responseBean.data);
                } else {
                    // Falls back to the generic error string when there is no response or its
                    // message is empty.
                    ToastUtils.toast(responseBean!=null && !TextUtils.isEmpty(responseBean.message)
                            ? responseBean.message : UiUtils.getString(R.string.something_wrong));
                }
            }
        });
    }

    private void dealTopStatus(TopStatusBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 6348,
                new Class[]{TopStatusBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing changes without a list, a result, or the customer id needed to find the row.
        if (CollectionUtils2.isEmpty(getListItems()) || bean == null || TextUtils.isEmpty(bean.customerId)) return;
        // topSet of -1 means the state is unknown, so reload the whole list
        if (bean.topSet==-1){
            refreshData();
            return;
        }
        ToastUtils.toast("置顶成功");
        int index = -1;
        // Looks the record up by customerId instead of reusing the tapped position, so the result
        // reaches the matching row even if the list changed while the request was out.
        for (int i = 0 ; i < getListItems().size() ; i++) {
            if (getListItems().get(i) != null && bean.customerId.equals(getListItems().get(i).id)) {
                index = i;
                break;
            }
        }
        if (getListItems().size() < index || index == -1) {
            return;
        }
        CustomerListBean.CustomerBean isTopBean = getListItems().get(index);
        // A record with no buttons is left as it is, in place.
        if (isTopBean == null || CollectionUtils2.isEmpty(isTopBean.buttons)) return;
        // For example, topSet 1 marks the record pinned, and any other value besides -1 marks it
        // unpinned.
        isTopBean.isTop = (1 == bean.topSet);
        for (CustomerListBean.CustomerButton button : isTopBean.buttons) {
            if (button == null || !"setTop".equals(button.type)) {
                continue;
            }
            // Relabels only buttons of type "setTop": "unpin" after pinning, "pin" otherwise.
            button.buttonName = bean.topSet == 1 ? "取消置顶" : "设置置顶";
        }
        // Moves the record to index 0 whichever way it was toggled, then redraws the list.
        removeItem(index);
        addItem(0, isTopBean);
        refreshContentView();
    }

    public void onDestry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6349,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the latest pin request is cancelled; page requests from sendRequest are not tracked
        // here.
        if (call != null) {
            call.cancel();
        }
    }

}
