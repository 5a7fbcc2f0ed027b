/*
 * Builds a DialogView from a context, an optional theme, an optional content view and a back-press
 * listener, and returns it without showing it. DialogHelper calls this each time it creates a
 * dialog.
 */
package com.ke.libcore.core.ui.dialog.core;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DialogView create(Context mContext,
                                    int mDialogStyle,
                                    View contentView,
                                    DialogView.BackPressListener listener) {
        // When the patch redirect reports the call as supported, its result is returned and the
        // body below does not run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, mDialogStyle, contentView, listener}, null, changeQuickRedirect, true, 1291, new Class[]{Context.class, Integer.TYPE, View.class, DialogView.BackPressListener.class}, DialogView.class);
        if (result.isSupported)
            return (DialogView) result.result;

        DialogView dialog;
        // A style of -1 means no theme was given, so the plain constructor with the default dialog
        // theme is used. Any other value is passed on as the theme resource.
        if (mDialogStyle != -1) {
            dialog = new DialogView(mContext, mDialogStyle);
        } else {
            dialog = new DialogView(mContext);
        }
        // With a null content view the dialog is returned without content.
        if (contentView != null)
            dialog.setContentView(contentView);
        dialog.setBackPressListener(listener);
        return dialog;
    }
}
