/*
 * Detects the soft keyboard opening and closing by comparing a root view's size with the window's
 * visible display frame on every global layout pass. The static watch helpers build a watcher and
 * register it on the view's ViewTreeObserver, and the caller then attaches a KeyboardCallback with
 * setCallback. keyboardShown makes the callback fire only on transitions, not on each layout pass.
 */
package com.ke.libcore.support.imagepicker;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ke.libcore.core.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last detected state. It is updated even while no callback is set, so a callback attached
     * while the keyboard is up gets no opened event until the keyboard closes and reopens.
     */
    private boolean keyboardShown = false;
    private KeyboardCallback callback;
    private View rootView;
    /**
     * Fixed at construction: 1 compares heights and 2 compares widths, matching
     * Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Any other value leaves the
     * difference at 0, which always reads as closed.
     */
    private int orientation;
    /**
     * Reused across layout passes and emptied before each fill, so no Rect is allocated per pass.
     */
    private Rect rect;

    public KeyboardVisibilityWatcher(View rootView, int orientation) {
        this.rootView = rootView;
        this.orientation = orientation;
        rect = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        int navigationBarHeight = 0;

        rect.setEmpty();
        rootView.getWindowVisibleDisplayFrame(rect);
        int heightDiff = 0;
        switch (orientation) {
            case 1:
                heightDiff = rootView.getHeight() - (rect.bottom - rect.top);
                break;
            case 2:
                heightDiff = rootView.getWidth() - (rect.right - rect.left);
                break;
        }
        if (!DeviceUtils.isNoNavigationBar(rootView.getContext())){
            navigationBarHeight = DeviceUtils.getNavigationBarHeight(rootView.getContext());
        }
        // The navigation bar height is the threshold, so the bar alone is not mistaken for a
        // keyboard. For example, with a portrait root height of 2000, a visible frame from top 0
        // to bottom 1200 and a bar of 120, diff is 800 > 120, so onKeyboardOpened(1, 800) fires
        // once.
        if (heightDiff > navigationBarHeight) {
            if (!keyboardShown && callback != null) {
                callback.onKeyboardOpened(orientation, heightDiff);
            }
            keyboardShown = true;
            return;
        } else {
            if (keyboardShown && callback != null) {
                callback.onKeyboardClosed(orientation);
            }
            keyboardShown = false;
        }


    }

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    public interface KeyboardCallback {
        void onKeyboardOpened(int orientation, int keyboardHeight);

        void onKeyboardClosed(int orientation);
    }

    public static KeyboardVisibilityWatcher watchActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3073, new Class[]{Activity.class}, KeyboardVisibilityWatcher.class);
        if (result.isSupported) {
            return (KeyboardVisibilityWatcher) result.result;
        }

        // Uses the activity's content view and always assumes portrait. watchActivityAt takes
        // another orientation.
        return watch(activity.findViewById(android.R.id.content), Configuration.ORIENTATION_PORTRAIT);
    }

    public static KeyboardVisibilityWatcher watch(View rootView, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, orientation}, null, changeQuickRedirect, true, 3074, new Class[]{View.class, Integer.TYPE}, KeyboardVisibilityWatcher.class);
        if (result.isSupported) {
            return (KeyboardVisibilityWatcher) result.result;
        }

        KeyboardVisibilityWatcher watcher = new KeyboardVisibilityWatcher(rootView, orientation);
        // The listener stays attached to the view's observer, and the returned watcher is where
        // the caller sets the callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public static KeyboardVisibilityWatcher watchActivityAt(Activity activity, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, orientation}, null, changeQuickRedirect, true, 3075, new Class[]{Activity.class, Integer.TYPE}, KeyboardVisibilityWatcher.class);
        if (result.isSupported) {
            return (KeyboardVisibilityWatcher) result.result;
        }

        return watch(activity.findViewById(android.R.id.content), orientation);
    }
}
