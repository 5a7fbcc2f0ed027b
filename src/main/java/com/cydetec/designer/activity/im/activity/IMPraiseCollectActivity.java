/*
 * Shows the praise and collect list with the same setup as the fans screen. initViews wires a
 * pull-to-refresh recycler to a one-type adapter, hands the view to ImPraisePresenter and starts
 * the first load. There is no adapter field, dialog or reply listener.
 */
package com.cydetec.designer.activity.im.activity;

import android.os.Bundle;
import android.view.View;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.presenter.ImPraisePresenter;
import com.cydetec.designer.activity.im.viewstyle.ImPraiseItemWrap;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@PageId("collect/list")
public class IMPraiseCollectActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IMPraiseCollectActivity";
    private PullRefreshRecycleView recycleView;
    private ImPraisePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6106, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_praise_collect_activity);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recycleView = findViewById(R.id.recycleview);
        // The adapter is a local, so after setup only the recycler view holds it. Binder key 0
        // matches the item type that ImPraiseItemBean returns.
        RecyCommonAdapterType adapter = new RecyCommonAdapterType<>(new ArrayList<>());
        adapter.registerBinder(0, new ImPraiseItemWrap());
        recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycleView.setEnableLoadMore(true);
        recycleView.setAdapter(adapter);
        //query data
        mPresenter = new ImPraisePresenter(recycleView);
        // The presenter receives only the view, so the adapter is attached before it is created.
        // refreshData starts the first load.
        mPresenter.refreshData();
    }
}
