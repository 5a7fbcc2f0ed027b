/*
 * Loads the home list. Each refresh also asks HomeTabManager to fetch tab data, while the
 * appointment list comes from the API service, and extractData flattens both into adapter items.
 * On the first page the list starts with the cached tabs bean as header (type 0), followed by one
 * ProposalItemBean per proposal (type 1). Appointments follow as type 2, and an empty item (type
 * 3) is added when the header is the only row. Data counts as ready only once tab data is cached
 * and the base class agrees, and more pages load only while the response's isMore is 1.
 */
package com.cydetec.designer.activity.main.home;

import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;
import com.ke.libcore.core.ui.interactive.presenter.RefreshStatePresenter;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class HomePresenter extends RefreshStatePresenter<AppointmentListBean, BaseItemBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomePresenter(PullRefreshRecycleView recycleView) {
        super(recycleView);
    }

    /**
     * The tab request runs on its own; its result reaches the screen through HomeTabManager's
     * listeners, while the returned call tracks only the appointment request.
     */
    public LinkCall refreshData(boolean reLoad) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(reLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6385, new Class[]{Boolean.TYPE}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        } else {
            HomeTabManager.getInstance().requestHomeTab();
            return super.refreshData(reLoad);
        }
    }

    /**
     * Adds nothing when data or its list is null. Example: a first page with cached tabs holding 2
     * proposals and 3 appointments yields header, 2 proposals and 3 appointments, 6 items in all.
     */
    public void extractData(AppointmentListBean data, List<BaseItemBean> adapterTypeList) {
        if (PatchProxy.proxy(new Object[]{data, adapterTypeList}, this, changeQuickRedirect, false, 6386, new Class[]{AppointmentListBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data != null && data.list != null) {
            if (this.isFirstPage()) {
                // Read from the cache, so it is null before any tab response has been stored; the
                // header and proposals are then left out.
                HomeTabsBean headerListBean = HomeTabManager.getInstance().getHomeTabsBean();
                if (headerListBean != null) {
                    headerListBean.setItemType(0);
                    adapterTypeList.add(headerListBean);
                    if (headerListBean.proposal != null && headerListBean.proposal.size() > 0) {
                        for (HomeTabsBean.ProposalBean proposalBean : headerListBean.proposal) {
                            ProposalItemBean proposalItemBean = new ProposalItemBean();
                            proposalItemBean.proposalBean = proposalBean;
                            adapterTypeList.add(proposalItemBean);
                        }
                    }
                }
            }

            // Type 2 selects the appointment binder registered by HomeFragment.
            for (AppointmentListBean.AppointmentBean appointmentBean : data.list) {
                appointmentBean.setItemType(2);
                adapterTypeList.add(appointmentBean);
            }

            // Only the header is present: show the empty item
            if (adapterTypeList.size() == 1 && adapterTypeList.get(0) instanceof HomeTabsBean) {
                BaseItemBean emptyBean = new BaseItemBean();
                emptyBean.setItemType(3);
                adapterTypeList.add(emptyBean);
            }

        }
    }

    public LinkCall sendRequest(int page, BaseResultCallback<BaseResultDataInfo<AppointmentListBean>> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(page), callback}, this, changeQuickRedirect, false, 6387, new Class[]{Integer.TYPE, BaseResultCallback.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        } else {
            // The request is enqueued at once; the result is delivered to the callback supplied by
            // the base class.
            LinkCall<BaseResultDataInfo<AppointmentListBean>> netCall = ServiceFactory.createService(ApiService.class).appointmentList();
            netCall.enqueue(callback);
            return netCall;
        }
    }

    public boolean canLoadMore(AppointmentListBean dataBean) {
        // Only an exact isMore of 1 allows more pages; a null bean means no more.
        return dataBean != null && dataBean.isMore == 1;
    }

    public boolean isDataReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6388, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Tab data is checked first, so the screen is not ready until the header data has been
        // cached at least once.
        return HomeTabManager.getInstance().getHomeTabsBean() != null && super.isDataReady();
    }
}
