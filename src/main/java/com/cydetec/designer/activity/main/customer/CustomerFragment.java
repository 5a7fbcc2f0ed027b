/*
 * Shows the customer list screen. onCreateView builds a pull-to-refresh list whose rows are bound
 * by CustomerItemWrap, gives that list and the filter header to CustomerListPresenter, and asks
 * the presenter for the first load. While the fragment is resumed, a main-thread handler calls
 * refreshContentView once per second, and a listener on the shared CustomerFilterManager refreshes
 * the views when filters change. onPause undoes both. A page-view event goes out on resume, when
 * MainActivity reports this fragment as current, and again each time the fragment is unhidden.
 */
package com.cydetec.designer.activity.main.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.base.support.base.BaseFragment;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.decoration.FadingEdgeDecorateion;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.dig.event.ViewScreenEvent;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.main.customer.header.view.FilterTitleView;
import com.cydetec.designer.activity.main.customer.list.CustomerItemWrap;
import com.cydetec.designer.activity.main.customer.list.CustomerListPresenter;
import com.cydetec.designer.activity.main.customer.list.MorePopWindow;
import com.cydetec.designer.activity.main.customer.search.SearchActivity;
import com.cydetec.designer.multiunit.filter.customer.CustomerFilterManager;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;

import java.util.ArrayList;

public class CustomerFragment extends BaseFragment {

    public static final String TAG = "CustomerFragment";

    private CustomerListPresenter mCustomerListPresenter;
    /**
     * Bound to the main looper, so the tick runnable always touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_fragment, container, false);
        view.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getActivity());
            }
        });
        FilterTitleView filterTitleView = view.findViewById(R.id.filterview);
        PullRefreshRecycleView recyclerView = view.findViewById(R.id.recycleview);
        // The raw-typed adapter starts empty. View type 0 is the only binder registered here, so
        // rows are drawn by CustomerItemWrap, which gets the row menu listener defined below.
        RecyCommonAdapterType mAdapter = new RecyCommonAdapterType<>(new ArrayList());
        mAdapter.registerBinder(0, new CustomerItemWrap(onItemClickListener));
        recyclerView.setEnableRefresh(true);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setAdapter(mAdapter);
        // Converts 12dp to pixels for the screen density, for example 36 px at density 3.0, and
        // passes it as the decoration's first argument.
        int divider = DensityUtil.dip2px(getContext(), 12);
        FadingEdgeDecorateion layoutDecoration = new FadingEdgeDecorateion(divider, 0);
        recyclerView.getRecyclerView().addItemDecoration(layoutDecoration);
        // The presenter gets the list view, then the filter header, then the first load request.
        // onDestroy later releases it through onDestry.
        mCustomerListPresenter = new CustomerListPresenter(recyclerView);
        mCustomerListPresenter.attatchView(filterTitleView);
        mCustomerListPresenter.refreshData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticking and the filter listener both start here and both stop in onPause, so neither
        // runs while the fragment is paused.
        startTimeTick();
        CustomerFilterManager.getInstance().addListener(mFilterDataListener);

        // On resume, the page view is reported only when the host's current fragment has a tag
        // equal to TAG. The casts treat the host activity as a MainActivity.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentFragment() != null) {
            LogUtils.errorTagged(TAG, "当前获取到tag === " + ((MainActivity) getActivity())
                    .getCurrentFragment().getTag());
            if (TextUtils.equals(((MainActivity) getActivity()).getCurrentFragment().getTag(), TAG)) {
                uploadPvEvent();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection state held by the CustomerSelectManager singleton, then releases
        // the presenter. The null check covers destruction before onCreateView has run.
        CustomerSelectManager.getInstance().clearSelectStatus();
        if (mCustomerListPresenter != null) {
            mCustomerListPresenter.onDestry();
        }
    }

    /**
     * 上报dig 数据 viewScreen事件
     */
    private void uploadPvEvent() {
        LogUtils.errorTagged(TAG, "客户上传页面曝光事件");
        new ViewScreenEvent().setUiCode("customer/managementlist").dispatch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide switches do not trigger onResume, so becoming visible again is reported
        // here. The isAdded check skips the report when the fragment is detached.
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (isAdded()) {
                uploadPvEvent();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimeTick();
        CustomerFilterManager.getInstance().removeListener(mFilterDataListener);
    }

    public void selectCommunicationTab() {
        if (mCustomerListPresenter != null) {
        }
    }

    private void startTimeTick() {
        // Removing the callback first leaves a single pending tick, so repeated onResume calls do
        // not stack several one-second loops.
        mHandler.removeCallbacks(mTimeTickRunnable);
        mHandler.post(mTimeTickRunnable);
    }

    private void stopTimeTick() {
        mHandler.removeCallbacks(mTimeTickRunnable);
    }

    private CustomerFilterManager.FilterDataListener mFilterDataListener = new CustomerFilterManager.FilterDataListener() {
                                            
        @Override
        public void onDataChange() {
            // Filter changes are applied only once the presenter reports its data ready. The state
            // view is refreshed with false, and then the filter views are updated.
            if(mCustomerListPresenter.isDataReady()){
                mCustomerListPresenter.refreshStateView(false);
                mCustomerListPresenter.updateFilterViews();
            }
        }
    };

    /**
     * Reschedules itself on each run: it refreshes the content, drops any other queued copy of
     * itself, and reposts 1000 ms later. This repeats until stopTimeTick removes it.
     */
    private Runnable mTimeTickRunnable = new Runnable() {
        @Override
        public void run() {
            mCustomerListPresenter.refreshContentView();
            mHandler.removeCallbacks(mTimeTickRunnable);
            mHandler.postDelayed(mTimeTickRunnable, 1000);
        }
    };


    private MorePopWindow.OnItemClickListener onItemClickListener = new MorePopWindow.OnItemClickListener() {
        @Override
        public void onClick(View view, int position, CustomerListBean.CustomerButton button) {
            // A null button is ignored. Type "setTop" goes to setTop with the row position, and
            // any other type opens the button's schema through SchemeRouter.
            if (button == null) {
                return;
            }
            if ("setTop".equals(button.type)) {
                setTop(position);
            } else {
                SchemeRouter.openScheme(getContext(), button.schema);
            }
        }
    };


    /**
     * Passes the clicked row's position straight to the presenter's sendSetTop.
     */
    private void setTop(int position) {
        mCustomerListPresenter.sendSetTop(position);

    }
}
