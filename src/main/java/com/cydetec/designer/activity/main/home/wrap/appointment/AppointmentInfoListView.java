/*
 * Shows an appointment's info entries as a vertical stack of AppointmentInfoItemView rows.
 * bindData grows a pool of rows on demand, rebinds them in order and hides any surplus instead of
 * removing it, so repeated binds on a recycled card reuse the same child views.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.core.util.CollectionUtils2;
import com.cydetec.common.utils.device.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AppointmentInfoListView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool of rows in child order; it only grows, and its size is the largest list bound so far.
     */
    private List<AppointmentInfoItemView> mItemViews = new ArrayList<>();

    public AppointmentInfoListView(Context context) {
        super(context);
        init();
    }

    public AppointmentInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void bindData(List<AppointmentListBean.AppointmentBean.InfoBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6417, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the whole block, and the pooled rows keep their old content.
        if (CollectionUtils2.isEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int childNum = list.size();
        for (int i = 0; i < childNum; i++) {
            AppointmentInfoItemView item;
            if (i < mItemViews.size()) {
                item = mItemViews.get(i);
            } else {
                item = new AppointmentInfoItemView(getContext());
                mItemViews.add(item);
                addView(item);
            }
            item.setVisibility(VISIBLE);
            item.bindData(list.get(i));

            // The cast holds because addView gives the row LinearLayout params by default.
            LayoutParams layoutParams = (LayoutParams) item.getLayoutParams();
            // Only the first row sits flush at the top; each later row is spaced 6dp below the one
            // above.
            if (i == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), 6);
            }
            item.setLayoutParams(layoutParams);
        }

        int totalNum = mItemViews.size();
        for (int i = childNum; i < totalNum; i++) {
            mItemViews.get(i).setVisibility(GONE);
        }
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6418, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setOrientation(VERTICAL);
    }
}
