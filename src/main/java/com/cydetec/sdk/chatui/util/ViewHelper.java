/*
 * Wraps findViewById in generic methods whose return type is inferred from the assignment target,
 * and returns null for a null root or activity. The cast is unchecked, so a wrong target type
 * fails with ClassCastException at the caller's assignment rather than here.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.view.View;

/**
 * findViewById without casts at the call site.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        if (root == null) {
            return null;
        }
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        if (activity == null) {
            return null;
        }
        return (T) activity.findViewById(id);
    }
}
