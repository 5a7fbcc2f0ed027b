/*
 * Base popup that wraps a subclass's content view in a full-width frame, dismisses when the frame
 * around the content is tapped, and sizes itself to fill the space below an anchor view. The
 * constructor stores the context and runs init, which builds the frame and calls onCreateView.
 * Because of that order, a subclass must build its view without relying on its own fields or
 * constructor body having run. show then computes the width and height and displays the popup.
 */
package com.cydetec.designer.activity.main.customer.header.pop.window;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePopWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected View mContentView;
    protected Context mContext;

    public BasePopWindow(Context context) {
        mContext = context;
        // mContext is assigned first because init and onCreateView inflate layouts with it.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6296, new Class[0], void.class).isSupported) {
            return;
        }
        // With focusable and outside-touchable set, the back key or a touch outside the popup
        // window closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        View view = View.inflate(mContext, R.layout.filter_pop_base, null);
        setContentView(view);

        // 设置点击外部隐藏
        FrameLayout mycontent = view.findViewById(R.id.mycontent);
        // Taps on the part of the frame not covered by the content view dismiss the popup.
        mycontent.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6298,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        // 默认获取创建的view
        mContentView = onCreateView();
        // Making the content clickable consumes taps inside it, so they never reach the frame's
        // dismiss listener. The content also gets an opaque white background.
        mContentView.setClickable(true);
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setBackgroundColor(0xFFFFFFFF);
        // The content fills the width but only as much height as it needs, leaving the rest of the
        // frame tappable for dismissal.
        mycontent.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // 子类创建自己的视图
    public abstract View onCreateView();

    public void show(View anchor, int offset) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offset)}, this, changeQuickRedirect, false, 6297,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        // Takes the global visible rects of the anchor and its parent. The cast assumes the
        // anchor's parent is a View.
        Rect drawingRect = new Rect();
        anchor.getGlobalVisibleRect(drawingRect);
        Rect drawing2Rect = new Rect();
        View parent = (View) anchor.getParent();
        parent.getGlobalVisibleRect(drawing2Rect);

        setWidth(DeviceUtil.getScreenWidth(mContext));
        // Height runs from the anchor's bottom to its parent's bottom, plus offset. For example,
        // an anchor bottom of 300, a parent bottom of 1800 and an offset of 0 give 1500 px; a
        // negative offset shrinks it.
        setHeight(drawing2Rect.bottom - drawingRect.bottom + offset);
        // Shown at the bottom of the anchor's window with no offset, so when the parent's bottom
        // is the window's bottom, the popup's top meets the anchor's bottom.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

    }
}
