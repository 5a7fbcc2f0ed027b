/*
 * One tab in the customer filter bar. init inflates R.layout.customer_filter_item into this view
 * and caches its name, count and indicator views. bindData stores a bean and writes its name and
 * count, and setItemSelected toggles the indicator.
 */
package com.cydetec.designer.activity.main.customer.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.libcore.support.net.bean.customer.CustomerConfigListBean;
import com.cydetec.designer.R;

/**
 * 客户管理筛选项item
 */
public class FilterItemView extends RelativeLayout {

    private TextView mName;
    private TextView mCount;
    private View mIndicator;
    private CustomerConfigListBean.CustomerConfigBean mData;

    public FilterItemView(Context context) {
        super(context);
        init();
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void bindData(CustomerConfigListBean.CustomerConfigBean data) {
        this.mData = data;
        refreshView();
    }

    public CustomerConfigListBean.CustomerConfigBean getData() {
        return mData;
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so selecting a tab does not shift
     * its text.
     */
    public void setItemSelected(boolean selected) {
        if (selected) {
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(INVISIBLE);
        }
    }

    private void refreshView() {
        // A null bean leaves whatever text was shown before.
        if (mData == null) {
            return;
        }

        mName.setText(mData.name);
        // The count is shown after a middle dot, e.g. count "12" displays as "·12".
        mCount.setText("·" + mData.count);
    }

    private void init() {
        View view = inflate(getContext(), R.layout.customer_filter_item, this);
        mName = (TextView) view.findViewById(R.id.name);
        mCount = (TextView) view.findViewById(R.id.count);
        mIndicator = view.findViewById(R.id.indicator);
    }
}
