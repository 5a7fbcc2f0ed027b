/*
 * Builds a popup menu of customer action buttons and shows it above or below an anchor view, then
 * reports the tapped button along with the list position given at construction. show calls init,
 * which inflates a container, adds one row per button and wraps it in a new PopupWindow; show then
 * reads the anchor's screen location to choose the vertical offset. Each row's click handler
 * closes the popup through dismissPopWindow, dispatches a click event for certain button names and
 * then forwards the view, position and button to the caller's listener. A new PopupWindow replaces
 * mPopupWindow on each show with buttons, and dismissPopWindow only closes the most recent one.
 */
package com.cydetec.designer.activity.main.customer.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 管理页更多
 */
public class MorePopWindow {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; whenever the proxy result
     * reports isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PopupWindow mPopupWindow;

    /**
     * Position of the list item that owns this popup; it is passed unchanged to every
     * OnItemClickListener.onClick, whichever row is tapped.
     */
    private int position;

    public MorePopWindow(int position) {
        this.position = position;
    }

    public void show(View view, List<CustomerListBean.CustomerButton> customerButtonList, final OnItemClickListener onItemClickListener, boolean isKeyBoardShow) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{view, customerButtonList, onItemClickListener, new Byte(isKeyBoardShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6353, new Class[]{View.class, List.class, OnItemClickListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from building the window, measuring the anchor or showing the popup is
        // caught and its stack trace printed, so show never throws to the caller.
        try {
            init(customerButtonList, onItemClickListener, isKeyBoardShow);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y;
            // 上方空间足够时向上弹，否则显示在锚点下方
            if (location[1] - UiUtils.dip2px(MyApplication.getApp(), customerButtonList.size() * 42) > 0) {
                y = location[1] - UiUtils.dip2px(MyApplication.getApp(), customerButtonList.size() * 42);
            } else {
                y = location[1] + view.getHeight() + UiUtils.dip2px(MyApplication.getApp(), 6);
            }

            // With TOP|LEFT gravity, x and y act as screen offsets from the top-left corner, so
            // the popup's left edge lines up with the anchor's left edge.
            mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0], y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(List<CustomerListBean.CustomerButton> customerButtonList, final OnItemClickListener onItemClickListener, boolean isKeyBoardShow) {
        if (PatchProxy.proxy(new Object[]{customerButtonList, onItemClickListener, new Byte(isKeyBoardShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6355, new Class[]{List.class, OnItemClickListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list returns without building a window, so mPopupWindow keeps whatever
        // value it had before.
        if (CollectionUtil.isEmpty(customerButtonList)) {
            return;
        }
        View view = View.inflate(MyApplication.getApp(), R.layout.customer_detail_more, null);
        // Rows are added straight into the inflated root, so the root must be a ViewGroup; if it
        // is not, no window is created.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < customerButtonList.size(); i++) {
            // isLast is true only for the final index, which hides that row's divider line.
            View item = initItem(customerButtonList.get(i), onItemClickListener, MyApplication.getApp(), i == customerButtonList.size() - 1);
            ((ViewGroup) view).addView(item);
        }
        int width = UiUtils.dip2px(MyApplication.getApp(), 91);
        // The window is a fixed 91dp wide and 40.5dp tall per row, so 4 rows give 162dp. This is
        // slightly less than the 42dp per row that show uses to place it.
        int rawHeight = UiUtils.dip2px(MyApplication.getApp(), (float) (customerButtonList.size() * 40.5));
        mPopupWindow = new PopupWindow(view, width, rawHeight);
        // Gives the window a transparent background drawable alongside the outside-touchable flag
        // below, so a tap outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置焦点为可点击
        mPopupWindow.setFocusable(true);
        //设置mPopupWindow可触摸
        mPopupWindow.setTouchable(true);
        //设置点击外部可取消
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Inflates one menu row, shows the button's name, and attaches a click handler that captures
     * this button and the listener.
     */
    private View initItem(CustomerListBean.CustomerButton button, final OnItemClickListener onItemClickListener, Context context, boolean isLast) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{button, onItemClickListener, context, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6356, new Class[]{CustomerListBean.CustomerButton.class, OnItemClickListener.class, Context.class, Boolean.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = View.inflate(context, R.layout.customer_detail_more_item, null);
        TextView textView = view.findViewById(R.id.tv_function);
        textView.setText(button.buttonName);
        view.findViewById(R.id.line).setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click is treated as consumed and nothing
                // else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null listener, a tap does nothing and the popup stays open.
                if (onItemClickListener == null) {
                    return;
                }
                // The popup is dismissed before any event is dispatched or the caller is notified.
                dismissPopWindow();
                //不同点击热点 注意区分
                if ("\u5907\u6ce8\u59d3\u540d".equals(button.buttonName)) {
                    new ClickEvent("33802")
                            .setUiCode("customer/managementlist")
                            .dispatch();
                } else if ("\u6807\u8bb0\u72b6\u6001".equals(button.buttonName)) {
                    new ClickEvent("33803")
                            .setUiCode("customer/managementlist")
                            .dispatch();
                }
                if ("\u53d6\u6d88\u7f6e\u9876".equals(button.buttonName)) {

                    new ClickEvent("33847")
                            .setUiCode("customer/managementlist")
                            .dispatch();

                }
                if ("\u7f6e\u4e3a\u65e0\u6548".equals(button.buttonName)) {
                    new ClickEvent("33846")
                            .setUiCode("customer/managementlist")
                            .dispatch();

                }
                // Reports the constructor's position, not the row index, together with the tapped
                // button.
                onItemClickListener.onClick(v, position, button);
            }
        });

        return view;
    }

    /**
     * Callback that receives the tapped view, the owning item's position and the chosen button.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position, CustomerListBean.CustomerButton customerButton);
    }
}
