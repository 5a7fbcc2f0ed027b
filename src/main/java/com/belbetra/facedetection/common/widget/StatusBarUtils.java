/*
 * Sets or clears the light-status-bar flag on a window's decor view and leaves every other system
 * UI flag as it was.
 */
package com.belbetra.facedetection.common.widget;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Dark status bar icons on a light status bar (API 23+).
 */
public class StatusBarUtils {

    public static void setLightStatusBar(Window window, boolean light) {
        // Below API 23 the flag does not exist, so the method returns without change. A null
        // window is handled the same way.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // AND-ing with the inverted mask clears only this one bit.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
