/*
 * Shows the fans list. onCreate inflates the layout, and initViews wires a pull-to-refresh
 * recycler to a one-type adapter, then hands the view to ImFansPresenter and starts the first
 * load. Unlike the comment list, it keeps no adapter field, loading dialog or reply listener.
 */
package com.cydetec.designer.activity.im.activity;

import android.os.Bundle;
import android.view.View;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.presenter.ImFansPresenter;
import com.cydetec.designer.activity.im.viewstyle.ImFansItemWrap;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@PageId("fans/list")
public class IMFansActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IMFansActivity";
    private PullRefreshRecycleView recycleView;
    private ImFansPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6104, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_fans_activity);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recycleView = findViewById(R.id.recycleview);
        // The adapter is a local, so after setup only the recycler view holds it. Binder key 0
        // matches the item type that ImFansItemBean returns.
        RecyCommonAdapterType adapter = new RecyCommonAdapterType<>(new ArrayList<>());
        adapter.registerBinder(0, new ImFansItemWrap());
        recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycleView.setEnableLoadMore(true);
        recycleView.setAdapter(adapter);
        //query data
        mPresenter = new ImFansPresenter(recycleView);
        // The presenter receives only the view, so the adapter is attached before it is created.
        // refreshData starts the first load.
        mPresenter.refreshData();
    }
}
