/*
 * Shows and hides the soft keyboard for one Activity, fetching the InputMethodManager on first use
 * and caching it for later calls. A static helper hides the keyboard from any Context without an
 * instance.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘帮助类，用户管理键盘的显示与隐藏.
 */
public class ImeHelper {
    private Activity mActivity;
    private InputMethodManager mInputMethodManager;

    public ImeHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * 隐藏软键盘，如果没有获得焦点的 View，那么无操作
     */
    public void hideIme() {
        View view = mActivity.getCurrentFocus();
        if (null == view) {
            return;
        }
        ensureInputMethodService();
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showIme(View view) {
        // The keyboard is requested only when the view actually takes focus; if requestFocus
        // fails, nothing happens.
        if (view.requestFocus()) {
            ensureInputMethodService();
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void ensureInputMethodService() {
        if (null == mInputMethodManager) {
            mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Does nothing if either argument is null. Unlike hideIme, it uses the given view's window
     * token rather than the current focus, and it skips the cached manager.
     */
    public static void hideSoftKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
