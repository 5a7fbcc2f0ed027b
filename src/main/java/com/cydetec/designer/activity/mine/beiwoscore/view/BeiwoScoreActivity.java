/*
 * Score screen. onCreate sets the layout, then initView sets up the list with five row binders
 * under types 1 to 5, then initListener wires the back button. Only after that is a
 * BeiwoScorePresenter created on the list and asked to refresh. The privilege rows receive this
 * activity as their DialogCallback; showDialog opens a dialog built from the presenter's current
 * privilege details and level, and allows one dialog to show at a time.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.ui.dialog.core.DialogHelper;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.mine.beiwoscore.presenter.BeiwoScorePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Implements DialogCallback so the privilege title and privilege row binders, both given this
 * activity, can ask it to open the detail dialog.
 */
public class BeiwoScoreActivity extends BaseActivity implements BeiwoScorePrevilegeTitleWrap.DialogCallback {
    public static final String TAG = "BeiwoScoreActivity";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6490, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beiwo_score_activity);
        // initView must run before the presenter is built, because it is what assigns recycleView.
        initView();
        initListener();
        // The presenter receives the list view and fills it through refreshData; it also supplies
        // the dialog's data later.
        mBeiwoScorePresenter = new BeiwoScorePresenter(recycleView);
        mBeiwoScorePresenter.refreshData();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recycleView = findViewById(R.id.recycleview);
        // Pull-to-refresh and load-more are both turned off, so rows come from the presenter's
        // refreshData call.
        recycleView.setEnableRefresh(false);
        recycleView.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.getRecyclerView().setLayoutManager(layoutManager);
        // The adapter starts with an empty list.
        RecyCommonAdapterType adapterType = new RecyCommonAdapterType(new ArrayList());
        // Row types 1 to 5 belong to this adapter alone; BannerCreator's nested adapter reuses 4
        // and 5 for other binders.
        adapterType.registerBinder(1, new BeiwoScoreHeaderWrap());
        adapterType.registerBinder(2, new BeiwoScorePrevilegeTitleWrap(this));
        adapterType.registerBinder(3, new BeiwoScorePrevilegeWrap(this));
        adapterType.registerBinder(4, new BeiwoScoreAddWrapTitleWrap());
        adapterType.registerBinder(5, new BeiwoScoreAddWrap());
        // After the adapter is set, change animations are turned off so that updated rows redraw
        // in place. The cast assumes the list's item animator is a SimpleItemAnimator.
        recycleView.setAdapter(adapterType);
        ((SimpleItemAnimator) recycleView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.back).setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6495, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            finish();
        });
    }

    /**
     * Opens the privilege detail dialog unless one is already showing.
     */
    private void showDetailDailog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While mDialog is showing, repeated callbacks do nothing, which keeps dialogs from
        // stacking.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // The presenter's details and level are read when the dialog opens, so the dialog shows
        // whatever data the presenter holds at that moment.
        mDialog = new DialogHelper(this, new DialogPolicyBeiwoScoreClient(mBeiwoScorePresenter.getPrivilegeDetails(),
                mBeiwoScorePresenter.getPrivilegeLevel()));
        mDialog.show();
        mDialog.setCancelable(true);
    }

    private BeiwoScorePresenter mBeiwoScorePresenter;
    private PullRefreshRecycleView recycleView;

    /**
     * The last dialog opened; it is kept for the showing check above.
     */
    private DialogHelper mDialog;

    @Override
    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showDetailDailog();
    }
}
