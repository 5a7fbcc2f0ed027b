/*
 * Shows short toasts with the application context and keeps at most one on screen, since each call
 * cancels the toast shown before it. show(int) turns a string resource into text and passes it to
 * show(String), which calls showToast with the default position.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ke.libcore.EngineApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared across all calls; it holds the most recent toast so the next call can cancel it.
     */
    private static Toast lastToast;

    public static void show(int msgRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgRes)}, null, changeQuickRedirect, true, 1630, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String msg = EngineApplication.getInstance().getResources().getString(msgRes);
        show(msg);
    }

    public static void show(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1631, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showToast(EngineApplication.getInstance(), msg, -1);
    }

    // gravity -1 keeps the default toast position
    private static void showToast(Context context, String text, int gravity) {
        if (PatchProxy.proxy(new Object[]{context, text, new Integer(gravity)}, null, changeQuickRedirect, true, 1634, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cancel happens before the empty check, so a call with null or empty text still
        // clears the toast now on screen.
        if (lastToast != null) {
            lastToast.cancel();
        }
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            if (gravity != -1) {
                lastToast.setGravity(gravity, 0, 0);
            }
            lastToast.show();
        } catch (Exception e) {
        }
    }
}
