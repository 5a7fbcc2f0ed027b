/*
 * Gives DialogDelegate implementations defaults: the LibCoreDialog style, no window changes, -1 as
 * animation id, cancelable but not on outside touch, and no dismiss listener.
 */
package com.ke.libcore.core.ui.dialog.contract;

import android.content.DialogInterface;
import android.view.Window;

import com.ke.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseDialog implements DialogDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getDialogStyle() {
        return R.style.LibCoreDialog;
    }

    @Override
    public void changeWindowParams(Window window) {

    }

    @Override
    public int getAnimID() {
        return -1;
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Ignores the core, so a subclass that must dismiss itself overrides this to keep it.
     */
    @Override
    public void setCore(DialogCore core) {

    }

    @Override
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return null;
    }
}
