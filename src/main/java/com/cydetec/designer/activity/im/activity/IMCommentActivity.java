/*
 * Shows the comment notifications list in a pull-to-refresh recycler. onCreate inflates the
 * layout, creates the loading dialog and lets initViews attach a single-type adapter and start the
 * first load through ImCommentPresenter. It then registers a listener with the shared
 * ImReplyManager that can refresh the adapter and show or hide the dialog. onDestroy removes that
 * listener again.
 */
package com.cydetec.designer.activity.im.activity;

import android.os.Bundle;
import android.view.View;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.listener.ImReplyObserverListener;
import com.cydetec.designer.activity.im.presenter.ImCommentPresenter;
import com.cydetec.designer.activity.im.presenter.ImReplyManager;
import com.cydetec.designer.activity.im.viewstyle.ImCommentItemWrap;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * im 评论入口
 */
@PageId("comment/list")
public class IMCommentActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IMCommentActivity";
    private PullRefreshRecycleView recycleView;
    private RecyCommonAdapterType adapter;
    private ImCommentPresenter mPresenter;
    private LoadingDialog mProgressDialog;
    /**
     * Registered with ImReplyManager from onCreate until onDestroy. As an anonymous inner class it
     * holds a reference to this activity, which is why it has to be unregistered. Each callback
     * first passes through its own patch hook.
     */
    private ImReplyObserverListener mObserverListener = new ImReplyObserverListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void observerUpdate() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6101, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // adapter is assigned only in initViews, so this check turns an update into a no-op if
            // that has not happened.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void showProgressDialog() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6102, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Showing a dialog on a finishing activity can fail because its window is going away,
            // so the show is skipped then. Hiding has no such check.
            if (mProgressDialog != null && !IMCommentActivity.this.isFinishing()) {
                mProgressDialog.show();
            }
        }

        @Override
        public void hideProgressDialog() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6103, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6098, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_comment_activity);
        mProgressDialog = new LoadingDialog(this);
        initViews();
        ImReplyManager.getInstance().regist(mObserverListener);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recycleView = findViewById(R.id.recycleview);
        // Starts empty. Binder key 0 matches the item type that ImCommentItemBean reports. Unlike
        // the fans and praise lists, this binder also receives the fragment manager.
        adapter = new RecyCommonAdapterType<>(new ArrayList<>());
        adapter.registerBinder(0, new ImCommentItemWrap(getSupportFragmentManager()));
        recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycleView.setEnableLoadMore(true);
        recycleView.setAdapter(adapter);
        //query data
        mPresenter = new ImCommentPresenter(recycleView);
        // The presenter is handed only the view, after the adapter is set on it. refreshData
        // starts the first load.
        mPresenter.refreshData();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Removes the listener registered in onCreate, so the manager no longer calls into this
        // destroyed activity.
        ImReplyManager.getInstance().unRegist(mObserverListener);
    }
}
