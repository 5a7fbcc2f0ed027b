/*
 * A screen that shows a location header, a list header and a date-grouped stream list in a
 * pull-refresh recycler. It delegates requests, location, sign-in and rule navigation to
 * LocationPresenter. The presenter calls back refresh with flattened items and the query bean. The
 * header wrap reports date changes through upDateChange, which requests that day's list and passes
 * the time back to the header. The loading overlay is shown before each request that the user
 * starts, and refresh hides it.
 */
package com.cydetec.designer.activity.location;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemType;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.location.presenter.LocationPresenter;
import com.cydetec.designer.activity.location.wrap.LocationListHeaderWrap;
import com.cydetec.designer.activity.location.wrap.LocationListItemWrap;
import com.cydetec.designer.activity.location.wrap.LocationQueryWrap;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.push.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements View.OnClickListener, LocationListHeaderWrap.IDateChangeListener {
    private LocationPresenter mPresenter;
    private RecyCommonAdapterType mAdapter;
    private TextView mTvTitle;
    private View mLLLoading;
    private LocationListHeaderWrap mListHeaderWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        // The presenter is created before the views, and the first request starts only after
        // initView has set up the adapter, so refresh always finds mAdapter set.
        mPresenter = new LocationPresenter(this);
        initView();
        initClick();
        mPresenter.showLoading();
        mPresenter.startRquest();
    }

    private void initClick() {
        findViewById(R.id.img_back).setOnClickListener(this);
        // Giving the loading overlay a click listener makes it clickable, so while it is visible
        // it takes the touches meant for the list beneath it.
        findViewById(R.id.ll_loading).setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mLLLoading = findViewById(R.id.ll_loading);
        PullRefreshRecycleView mRefreshRecycleView = findViewById(R.id.recycleview);
        mAdapter = new RecyCommonAdapterType(new ArrayList());
        // The binder keys must match the item types that LocationItemHelper.extractPageList sets
        // on each bean; otherwise the adapter has no binder for those rows.
        mAdapter.registerBinder(LocationItemHelper.LOCATION_INOF, new LocationQueryWrap(this));
        // The header wrap is kept in a field so upDateChange can push the chosen time back into
        // it.
        mListHeaderWrap = new LocationListHeaderWrap(this);
        mAdapter.registerBinder(LocationItemHelper.LOCATION_LIST_HEADER, mListHeaderWrap);
        mAdapter.registerBinder(LocationItemHelper.LOCATION_LIST_ITEM, new LocationListItemWrap());
        mRefreshRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only img_back and ll_loading are registered in initClick. The other ids are handled only
        // when other views register this activity as their listener.
        if (mPresenter == null) return;
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_rule || v.getId() == R.id.img_rule) {
            mPresenter.gotoRule();
        } else if (v.getId() == R.id.img_sign_bg) {
            // Loading is shown before the presenter call; refresh hides it again.
            showLoading();
            mPresenter.goToSign();
        } else if (v.getId() == R.id.tv_address) {
            showLoading();
            mPresenter.startLocation(this);
        } else if (v.getId() == R.id.ll_loading) {

        }
    }

    private void showLoading() {
        if (mLLLoading != null) {
            mLLLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLLLoading != null) {
            mLLLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public void refresh(List<ItemType> itemTypes, LocationQueryBean bean) {
        hideLoading();
        // An null or empty item list keeps the old rows; clearRecycleView is what empties the
        // list.
        if (mAdapter != null && CollectionUtil.isNotEmpty(itemTypes)) {
            mAdapter.setData(itemTypes);
        }
        // A null bean leaves the background image and title as they were.
        if (bean != null) {
            LJImageLoader.with(this)  // 加载图片
                    .url(bean.backgroundImage)
                    .into(findViewById(R.id.img_activity_bg));
            if (mTvTitle != null) {
                mTvTitle.setText(bean.title);
            }
        }
    }

    @Override
    public void upDateChange(long time, boolean isShowLoad) {
        if (mPresenter != null) {
            // The list is requested before the header's time is updated, and the overlay is shown
            // only when the caller asks for it.
            mPresenter.requestList(time);
        }
        if (isShowLoad) {
            showLoading();
        }
        if (mListHeaderWrap != null) {
            mListHeaderWrap.setTime(time);
        }
    }

    /**
     * mAdapter is set only in initView, so this must not be called before onCreate has run.
     */
    public void clearRecycleView() {
        mAdapter.setData(new ArrayList<>());
    }
}
