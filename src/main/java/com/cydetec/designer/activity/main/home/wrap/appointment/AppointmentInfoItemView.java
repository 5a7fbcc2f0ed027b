/*
 * Shows one title and value pair of an appointment as a horizontal row, built by inflating
 * home_appointment_info_item into the view itself and filled by bindData; AppointmentInfoListView
 * creates and reuses these rows.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppointmentInfoItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitle;
    private TextView mDesc;

    public AppointmentInfoItemView(Context context) {
        super(context);
        init();
    }

    public AppointmentInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void bindData(AppointmentListBean.AppointmentBean.InfoBean info) {
        // When PatchProxy reports the call as supported, a replacement body has already run and
        // the rest is skipped; the same guard recurs in later methods.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 6415, new Class[]{AppointmentListBean.AppointmentBean.InfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null info leaves the previous title and value on screen, which matters because rows
        // are reused.
        if (info == null) {
            return;
        }
        mTitle.setText(info.title);
        mDesc.setText(info.data);
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOrientation(HORIZONTAL);
        // Passing this as the root attaches the inflated children to the row itself, so the
        // returned view is this row and the lookups search its new children.
        View layout = View.inflate(getContext(), R.layout.home_appointment_info_item, this);
        mTitle = layout.findViewById(R.id.title);
        mDesc = layout.findViewById(R.id.desc);
    }
}
