/*
 * Static entry points that pair a DialogHelper with a dialog delegate, show it at once, and return
 * the helper. Callers keep the helper to dismiss the dialog or check isShowing, and can reach the
 * delegate through getConfig. As with any DialogHelper, nothing appears unless the context is an
 * Activity that is not finishing.
 */
package com.ke.libcore.core.ui.dialog2;

import android.content.Context;

import com.ke.libcore.core.ui.dialog.core.DialogHelper;
import com.ke.libcore.core.ui.dialog.type.CloseDialog;
import com.ke.libcore.core.ui.dialog.type.ProgressDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示关闭类型dialog
     */
    @SuppressWarnings("unused")
    public static DialogHelper showCloseDialog(Context mContext,
                                               String mTitle, String mMessage, String skipText,
                                               DialogClickListener skipListener,
                                               DialogClickListener closeListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, mTitle, mMessage, skipText, skipListener, closeListener}, null, changeQuickRedirect, true, 1271, new Class[]{Context.class, String.class, String.class, String.class, DialogClickListener.class, DialogClickListener.class}, DialogHelper.class);
        if (result.isSupported)
            return (DialogHelper) result.result;

        // The skip and close listeners receive this helper as their core, and the dialog dismisses
        // itself after either click.
        DialogHelper dialog = new DialogHelper(mContext, new CloseDialog(mTitle, mMessage, skipText, skipListener, closeListener));
        dialog.show();
        return dialog;
    }

    /**
     * 显示升级弹窗
     */
    @SuppressWarnings("unused")
    public static DialogHelper showProgressDialog(Context mContext,
                                                  String mTitle, String leftButtonText, String rightButtonText,
                                                  DialogClickListener leftListener,
                                                  DialogClickListener rightListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mContext, mTitle, leftButtonText, rightButtonText, leftListener, rightListener}, null, changeQuickRedirect, true, 1273, new Class[]{Context.class, String.class, String.class, String.class, DialogClickListener.class, DialogClickListener.class}, DialogHelper.class);
        if (result.isSupported)
            return (DialogHelper) result.result;

        // The message is passed as "" so that ConfirmDialog2 puts the progress content where the
        // message text would go. To update progress, a caller gets the delegate from getConfig and
        // casts it to ProgressDialog to call setProgress. Button clicks do not dismiss this dialog
        // on their own.
        DialogHelper dialog = new DialogHelper(mContext, new ProgressDialog(mTitle, leftButtonText, rightButtonText, "", leftListener, rightListener));
        dialog.show();
        return dialog;
    }

}
