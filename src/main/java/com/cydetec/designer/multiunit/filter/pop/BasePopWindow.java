/*
 * Base popup that fills the screen area below an anchor view with content supplied by a subclass,
 * placed over a backdrop that closes the popup when tapped. The constructor runs init, which
 * inflates filter_pop_base as the window's content and makes a tap on its mycontent frame dismiss
 * the window. init then adds the view from onCreateView to that frame at full width and wrapped
 * height. Because onCreateView is called from this superclass constructor, a subclass's own field
 * initializers have not yet run when it executes. show recomputes the window size from the
 * anchor's position on every call.
 */
package com.cydetec.designer.multiunit.filter.pop;

import android.content.Context;
import android.graphics.Color;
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
    /**
     * The view returned by onCreateView, kept so subclasses can reach it after construction.
     */
    protected View mContentView;
    protected Context mContext;

    public abstract View onCreateView();

    public BasePopWindow(Context context) {
        // mContext must be set before init runs, because both the inflation and the subclass's
        // onCreateView may use it.
        this.mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View rootView = View.inflate(this.mContext, R.layout.filter_pop_base, null);
        setContentView(rootView);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.mycontent);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the handler without dismissing the
                // popup.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6615, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only taps that land on the frame itself, such as the empty space below the
                // content, reach this listener and close the popup.
                BasePopWindow.this.dismiss();
            }
        });
        this.mContentView = onCreateView();
        // Making the content clickable lets it consume its own taps, so they do not fall through
        // to the frame and dismiss the window.
        this.mContentView.setClickable(true);
        this.mContentView.setFocusable(true);
        this.mContentView.setFocusableInTouchMode(true);
        // Gives the content an opaque white fill, whatever background the inflated layout has.
        this.mContentView.setBackgroundColor(Color.WHITE);
        // With a wrapped height, the frame area below the content stays uncovered and acts as the
        // tap-to-close backdrop.
        frameLayout.addView(this.mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6613, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // An offset of 0 keeps the height at exactly the span from the anchor's bottom to its
        // parent's bottom.
        show(view, 0);
    }

    /**
     * The height spans from the anchor's bottom edge down to its parent's bottom edge, plus
     * offset. For example, an anchor bottom of 300 and a parent bottom of 1800 with offset = 0
     * gives 1500. Gravity.BOTTOM pins the window to the bottom of the screen, so it covers exactly
     * the area below the anchor.
     */
    public void show(View anchor, int offset) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(offset)}, this, changeQuickRedirect, false, 6614, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Rect anchorRect = new Rect();
        // Both rectangles are in screen coordinates, so their bottom edges can be subtracted
        // directly.
        anchor.getGlobalVisibleRect(anchorRect);
        Rect parentRect = new Rect();
        ((View) anchor.getParent()).getGlobalVisibleRect(parentRect);
        // The width is always the full screen width, regardless of how wide the anchor is.
        setWidth(DeviceUtil.getScreenWidth(this.mContext));
        setHeight((parentRect.bottom - anchorRect.bottom) + offset);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
