/*
 * Wraps an Android Dialog around a DialogDelegate that supplies the layout, style, animation,
 * window changes, dismiss listener and cancel flags. showDialog first dismisses any previous
 * dialog. It then runs createDialog, which inflates the delegate's layout, builds the dialog
 * through DialogBuilder, and lets the delegate bind its views and receive this helper as its core.
 * createDialog also applies the window flags and the delegate's window changes, and sets the
 * dismiss and cancel behaviour. The new dialog is shown only when the context is an Activity that
 * is not finishing. A null delegate gives defaults: no layout, no style, no animation, no dismiss
 * listener, and not cancelable.
 */
package com.ke.libcore.core.ui.dialog.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.ke.libcore.core.ui.dialog.contract.DialogDelegate;
import com.ke.libcore.core.util.UiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogHelper implements DialogCore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced on every showDialog and null until the first one. Before that, isShowing returns
     * false and setCancelable and dismissDialog do nothing.
     */
    private Dialog mDialog;
    private Context mContext;

    private DialogDelegate dialogConfig;


    /**
     * No dialog is built here. The delegate is only consulted when showDialog runs.
     */
    public DialogHelper(Context context, DialogDelegate dialogConfig) {
        this.dialogConfig = dialogConfig;
        setContext(context);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }


    /**
     * 创建Dialog
     */
    private void createDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE).isSupported)
            return;
        // A view id of -1 means no layout, so dialogView stays null. The dialog then has no
        // content and the delegate's init is skipped, although setCore still runs.
        int viewId = getViewId();
        LayoutInflater layoutInflater = UiUtils.getInflater();
        View dialogView = null;
        // Dialog如果以layout方式设置，则通过获取布局id和布局的root来设置dialog
        if (viewId != -1) {
            dialogView = layoutInflater.inflate(viewId, null);
        }
        // The back-press listener is null, so the back key gets only the default Dialog handling.
        mDialog = DialogBuilder.create(mContext, getDialogStyle(), dialogView, null);
        // 为dialog控件设置内容
        initView(dialogView);
        // 配置窗口及事件
        applyWindowParams(mDialog.getWindow());
        // dialog的事件监听添加
        mDialog.setOnDismissListener(getOnDismissListener());
        // The cancel flags are read from the delegate on each creation. A value set through
        // setCancelable therefore lasts only until the next showDialog.
        mDialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        mDialog.setCancelable(getCancelable());
    }

    public DialogDelegate getConfig() {
        return dialogConfig;
    }

    /**
     * 供外部调用，显示dialog
     */
    @SuppressWarnings("unused")
    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE).isSupported)
            return;
        // Dismissing first makes repeated calls replace the old dialog instead of stacking a
        // second one on screen.
        dismissDialog();
        createDialog();
        // mDialog is created even when this check fails. In that case the helper holds an unshown
        // dialog and isShowing returns false.
        if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
            mDialog.show();
        }

    }

    @SuppressWarnings("unused")
    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], Void.TYPE).isSupported)
            return;
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    private void applyWindowParams(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 1277, new Class[]{Window.class}, Void.TYPE).isSupported)
            return;
        // FLAG_IGNORE_CHEEK_PRESSES | FLAG_LAYOUT_NO_LIMITS
        window.setFlags(33280, 33280);
        // A value of -1 leaves the theme's window animation unchanged.
        if (getAnimID() != -1) {
            window.setWindowAnimations(getAnimID());
        }
        // The delegate's window changes run after the flags above, so it can adjust or override
        // them. ConfirmDialog2 uses this to widen the window.
        if (dialogConfig != null) {
            dialogConfig.changeWindowParams(window);
        }
    }

    private void initView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 1278, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // init needs an inflated view. setCore runs in either case, so the delegate's click
        // handlers can dismiss through this helper.
        if (contentView != null && dialogConfig != null) {
            dialogConfig.init(contentView);
        }
        if (dialogConfig != null)
            dialogConfig.setCore(this);
    }

    /**
     * @return resId
     */
    private int getViewId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        return dialogConfig == null ? -1 : dialogConfig.getViewId();
    }

    /**
     * @return dialogStyle
     */
    private int getDialogStyle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1280, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        return dialogConfig == null ? -1 : dialogConfig.getDialogStyle();
    }

    /**
     * 如需自定义样式，可重写
     *
     * @return animId
     */
    public int getAnimID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        return dialogConfig == null ? -1 : dialogConfig.getAnimID();
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1282, new Class[0], DialogInterface.OnDismissListener.class);
        if (result.isSupported)
            return (DialogInterface.OnDismissListener) result.result;
        return dialogConfig == null ? null : dialogConfig.getOnDismissListener();
    }

    public boolean getCanceledOnTouchOutside() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1283, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        // Returns false when there is no delegate. The same holds for getCancelable below.
        return dialogConfig != null && dialogConfig.getCanceledOnTouchOutside();

    }

    public boolean getCancelable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1284, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return dialogConfig != null && dialogConfig.getCancelable();
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1285, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1286, new Class[0], Void.TYPE).isSupported)
            return;
        showDialog();
    }

    /**
     * Delegates call this through the core they were given, for example CloseDialog after a click.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1287, new Class[0], Void.TYPE).isSupported)
            return;
        dismissDialog();
    }

    public void setCancelable(boolean cancelable) {
        if (PatchProxy.proxy(new Object[]{cancelable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1288, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // Affects only the current dialog instance. The next showDialog builds a new one from the
        // delegate's getCancelable.
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }


}
