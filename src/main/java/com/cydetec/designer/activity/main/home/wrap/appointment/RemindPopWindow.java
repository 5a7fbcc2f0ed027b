/*
 * Shows a small popup just below a given view and, when the popup is tapped, asks the server to
 * ignore the appointment it was last shown for. The constructor builds the window once through
 * init; show records the appointment in mAppointmentBean and positions the window, and the click
 * handler and its network callback read that same field. A tap before any show call sends nothing,
 * because the field is still null. On a successful reply the appointment is removed through
 * HomePresenter and the popup closes itself.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.home.HomePresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemindPopWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PopupWindow mPopupWindow;
    private HomePresenter mHomePresenter;
    /**
     * Replaced on every show call and read only when a tap happens, so the request always uses the
     * appointment from the latest show.
     */
    private AppointmentListBean.AppointmentBean mAppointmentBean;

    public RemindPopWindow(HomePresenter homePresenter) {
        this.mHomePresenter = homePresenter;
        init();
    }

    public void show(View view, AppointmentListBean.AppointmentBean appointmentBean) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the code below runs.
        if (PatchProxy.proxy(new Object[]{view, appointmentBean}, this, changeQuickRedirect, false, 6436, new Class[]{View.class, AppointmentListBean.AppointmentBean.class}, Void.TYPE).isSupported) {
            return;
        }
        mAppointmentBean = appointmentBean;
        try {
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            int x = viewLocation[0];
            // Places the popup's top-left corner at the anchor's bottom-left; for example, an
            // anchor at screen (40, 300) with measured height 120 gives (40, 420).
            int y = viewLocation[1] + view.getMeasuredHeight();
            // With NO_GRAVITY the coordinates are absolute screen positions; any exception from
            // locating or showing is printed and swallowed, so the popup just stays hidden.
            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Also called by the network callback after a successful ignore; a failure to dismiss
            // is only printed.
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(MyApplication.getApp(), R.layout.home_remind, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with the focusable and outside-touchable flags lets a
        // tap outside the popup, or the back key, dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                // A return value of 1 from the analytics bridge ends the handler before any
                // request is made.
                if (1 == AnalyticsEventsBridge.onViewClick(clickedView, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 6439, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tapping the reminder ignores the appointment on the server
                if (mAppointmentBean != null) {
                    // Sends the contactId of the stored appointment; the reply arrives later on
                    // the callback below.
                    ServiceFactory.createService(ApiService.class)
                            .ignoreAppointment(mAppointmentBean.contactId)
                            .enqueue(new BaseResultCallback<BaseResultDataInfo<Void>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(BaseResultDataInfo<Void> info, Throwable e, LinkCall call) {
                            if (PatchProxy.proxy(new Object[]{info, e, call}, this, changeQuickRedirect, false, 6440, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (info != null && info.isSuccess()) {
                                // The presenter removes the item before the popup closes.
                                mHomePresenter.removeItem(mAppointmentBean);
                                dismissPopWindow();
                            } else if (info != null) {
                                // On a reply without success the server's message is shown and the
                                // popup stays open.
                                ToastUtil2.show(info.message);
                            } else {
                                // No result object at all, such as when the call fails, falls back
                                // to a generic error string.
                                ToastUtil2.show(R.string.something_wrong);
                            }
                        }
                    });
                }
            }
        });
    }
}
