/*
 * Sets the window's status bar colour directly and turns off the translucent status flag. A colour
 * that is not fully opaque also lays the content out under the bar.
 */
package com.ke.libcore.support.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity; with a transparent colour the content is drawn under
 * the status bar.
 */
public class StatusBarTintUtil {

    private final Activity activity;
    private int color;

    public StatusBarTintUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the colour and applies it at once.
     */
    public void setStatusBarTintColor(int color) {
        this.color = color;
        apply();
    }

    /**
     * Can be called again, for example after the window changes. Before any colour is set, color
     * is 0, which is fully transparent and so also triggers the under-bar layout.
     */
    public void apply() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Reads the alpha byte: 0x80FFFFFF has alpha 0x80 and adds the layout flags, while
        // 0xFF000000 is opaque and doesn't. The flags are only added here, never cleared.
        if (((color >>> 24) & 0xFF) < 0xFF) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
