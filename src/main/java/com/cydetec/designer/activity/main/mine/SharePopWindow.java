/*
 * Shows a full-screen share sheet with two share options and a close button, and reports which
 * option was tapped through SelectListener. The constructor inflates the layout and wires every
 * click handler once, so one instance can be shown and dismissed many times; show anchors it to a
 * view and dismissPopWindow hides it. Each option handler dismisses the window before calling the
 * listener, so the callback runs with the sheet already closed. A listener should be set before
 * the sheet is shown, because the option handlers call it without a null check.
 */
package com.cydetec.designer.activity.main.mine;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ke.libcore.base.MyApplication;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharePopWindow {

    /**
     * Filled in by the Robust hot-fix library when a patch is loaded; each method first asks
     * PatchProxy whether a patch handles it, and returns early if one does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 弹出窗口
     */
    private PopupWindow mPopupWindow;

    private View mShareWeixin;

    private View mShareFriend;

    private ImageView mClose;

    /**
     * Receives taps on either share option; it stays null until setSelectListener is called.
     */
    private SelectListener mListener;

    public interface SelectListener {
        void onWeixin();

        void onFriend();
    }

    public void setSelectListener(SelectListener listener){
        this.mListener = listener;
    }

    public SharePopWindow() {
        init();
    }

    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6469, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception thrown while showing is printed and swallowed, so the caller keeps running
        // even if the window cannot be shown.
        try {
            mPopupWindow.showAsDropDown(view, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failing dismiss is printed and swallowed, so it never breaks the click handlers that
        // call this method.
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated once from the application context with no parent; the popup's size comes from
        // the PopupWindow constructor below, not from the layout root.
        View view = View.inflate(MyApplication.getApp(), R.layout.share_pop_window, null);
        // Taps on the root layout, outside the buttons, dismiss the sheet without notifying the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler stops before doing anything
                // else; every click handler here opens with this same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6472, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissPopWindow();
            }
        });

        // -1 is MATCH_PARENT for both width and height, so the sheet covers the whole window.
        mPopupWindow = new PopupWindow(view, -1, -1);
        // A fully transparent background together with focusable and touchable lets the popup take
        // touches and key input, while the inflated layout supplies everything visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mShareWeixin = view.findViewById(R.id.v_share_weixin);
        mShareWeixin.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6473, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismissing first means the listener can open a share flow without the sheet
                // still on top.
                dismissPopWindow();
                mListener.onWeixin();
            }
        });

        mShareWeixin = view.findViewById(R.id.v_share_friend);
        mShareWeixin.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6474, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissPopWindow();
                mListener.onFriend();
            }
        });

        // Close only dismisses the sheet and never calls the listener.
        mClose = (ImageView) view.findViewById(R.id.share_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6475, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismissPopWindow();
            }
        });
    }
}
