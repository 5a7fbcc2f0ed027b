/*
 * Wraps a PopupWindow that shows one text resource in a full-width strip just below a given view.
 * The constructor inflates the content once, show places it and dismissPopWindow hides it; both
 * catch and print any exception from the window.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HintPopWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PopupWindow mPopupWindow;

    public HintPopWindow(int res) {
        init(res);
    }

    public void show(View targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 6433, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // y is the target's bottom edge on screen moved up by 8dp, so the strip overlaps the
            // target slightly. Example: top at 400px, height 100px and 8dp as 16px give y 484; x
            // is always 0.
            int height = location[1] + targetView.getHeight() - DensityUtil.dip2px(targetView.getContext(), 8);
            mPopupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, 0, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissPopWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6434, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(int res) {
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 6435, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Inflated with the application context and no parent; the strip's size comes from the
        // PopupWindow below.
        View popupView = View.inflate(MyApplication.getApp(), R.layout.home_hint, null);
        TextView tip = popupView.findViewById(R.id.tip);
        tip.setText(res);

        mPopupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A colour of 0 is fully transparent; a background set here together with outside touch
        // lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
    }
}
