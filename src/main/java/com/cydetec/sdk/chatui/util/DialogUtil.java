/*
 * Single helper that turns a dialog window into a full-width panel pinned to the bottom of the
 * screen.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog window helpers.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Makes the dialog window as wide as the screen, at the bottom, without window padding.
     */
    public static void setupFullScreen(Dialog dialog) {
        // A null dialog, or a dialog without a window, is left unchanged.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The decor padding is cleared first; otherwise the window background's insets would keep
        // MATCH_PARENT short of the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Writing the edited params back with setAttributes makes the window apply them.
        window.setAttributes(params);
    }
}
