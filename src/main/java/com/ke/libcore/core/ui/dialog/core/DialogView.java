/*
 * A Dialog subclass that passes back-key presses to an optional listener and keeps errors from
 * dismissal from reaching the caller. onKeyDown notifies the listener and then still runs the
 * default Dialog handling, so a cancelable dialog also closes on back. dismiss catches any
 * Throwable from super.dismiss and prints its stack trace.
 */
package com.ke.libcore.core.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DialogView extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null unless set. DialogHelper passes null through DialogBuilder.
     */
    private BackPressListener listener;

    public DialogView(Context context) {
        super(context);
    }

    public DialogView(Context context, int theme) {
        super(context, theme);
    }

    public void setBackPressListener(BackPressListener backPressListener) {
        this.listener = backPressListener;
    }

    public interface BackPressListener {
        void onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1289, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        // The listener is called only for the back key and before the default handling. The return
        // value always comes from super.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1290, new Class[0], Void.TYPE).isSupported)
            return;
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
