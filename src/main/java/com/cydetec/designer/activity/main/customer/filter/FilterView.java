/*
 * Horizontal bar of FilterItemView tabs built from the category list, tracking one selected bean.
 * updateData rebuilds every tab and resolves the selection again, falling back to
 * CustomerConfigManager's id "1" bean. Taps and selectCommunicationTab change mSelectedBean,
 * repaint each tab's indicator through refreshItemSelected and report the bean to
 * OnFilterClickListener. Selection compares beans by id only, through CustomerConfigBean.equals.
 */
package com.cydetec.designer.activity.main.customer.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ke.libcore.core.util.g;
import com.ke.libcore.support.net.bean.customer.CustomerConfigListBean;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表顶部筛选项
 */
public class FilterView extends LinearLayout {

    private OnFilterClickListener mOnFilterClickListener;
    /**
     * May hold a bean from an earlier list; updateData swaps it for the new list's bean with the
     * same id.
     */
    private CustomerConfigListBean.CustomerConfigBean mSelectedBean;
    private List<FilterItemView> mItemViews = new ArrayList<>();

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.mOnFilterClickListener = listener;
    }

    /**
     * Selects the id "2" bean and reports it to the listener even when it was already selected;
     * does nothing if no such bean exists.
     */
    public void selectCommunicationTab() {
        CustomerConfigListBean.CustomerConfigBean bean = CustomerConfigManager.getInstance().getCommunicationBean();
        if (bean == null) {
            return;
        }

        mSelectedBean = bean;
        refreshItemSelected();
        if (mOnFilterClickListener != null) {
            mOnFilterClickListener.onFilterClick(mSelectedBean);
        }
    }

    public void updateData(List<CustomerConfigListBean.CustomerConfigBean> dataList) {
        // When g.isEmpty(dataList) holds, the current tabs and selection stay as they are.
        if (g.isEmpty(dataList)) {
            return;
        }

        removeAllViews();
        mItemViews.clear();
        for (int i = 0; i < dataList.size(); i++) {
            CustomerConfigListBean.CustomerConfigBean data = dataList.get(i);
            // Replaces the selection with the new bean of equal id so its updated name and count
            // are used; e.g. a selected id "2" bean with count "5" becomes the new id "2" bean
            // with count "7".
            if (data.equals(mSelectedBean)) {
                mSelectedBean = data;
            }

            FilterItemView itemView = new FilterItemView(getContext());
            itemView.bindData(data);
            mItemViews.add(itemView);
            // Width 0 with weight 1 splits the bar equally, so three tabs each take a third.
            LayoutParams layoutParams = new LayoutParams(0, DensityUtil.dip2px(getContext(), 44));
            layoutParams.weight = 1f;
            addView(itemView, layoutParams);
            itemView.setOnClickListener(mOnClickListener);
        }

        // Only when nothing was selected before does the selection fall back to the id "1" bean,
        // and the listener is not told.
        if (mSelectedBean == null) {
            mSelectedBean = CustomerConfigManager.getInstance().getAllBean();
        }

        refreshItemSelected();
    }

    private void refreshItemSelected() {
        for (FilterItemView itemView : mItemViews) {
            itemView.setItemSelected(mSelectedBean != null && mSelectedBean.equals(itemView.getData()));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
            if (v instanceof FilterItemView) {
                FilterItemView itemView = (FilterItemView) v;
                CustomerConfigListBean.CustomerConfigBean bean = itemView.getData();
                // Tapping the tab that is already selected, or one with no bean, does nothing.
                if (bean != null && !bean.equals(mSelectedBean)) {
                    mSelectedBean = itemView.getData();
                    refreshItemSelected();
                    if (mOnFilterClickListener != null) {
                        mOnFilterClickListener.onFilterClick(itemView.getData());
                    }
                }
            }
        }
    };

    /**
     * 筛选项点击事件
     */
    public interface OnFilterClickListener {
        void onFilterClick(CustomerConfigListBean.CustomerConfigBean dataBean);
    }
}
