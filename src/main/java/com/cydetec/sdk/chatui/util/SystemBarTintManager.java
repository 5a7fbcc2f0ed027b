/*
 * Colours one activity's status bar through the platform window API. Enabling tinting clears the
 * translucent-status flag and lets the window draw the bar background. Setting a colour, either
 * directly or from a resource, applies it with setStatusBarColor. Below Android 5 every call does
 * nothing apart from recording the enabled flag. setupLightThemeStatusBar acts on the window of
 * the activity passed to it, not on the window held here.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity (the system status bar colour, Android 5+).
 */
public class SystemBarTintManager {
    private final Window mWindow;
    /**
     * This flag is only recorded and reported back; the colour setters do not consult it.
     */
    private boolean mStatusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
    }

    /**
     * With tinting on, the window draws the system bar background itself.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
        // The flag is stored before this check, so it is recorded even where the platform cannot
        // act on it.
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Disabling only records the flag; window flags set by an earlier enable stay as they are.
        if (enabled) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public boolean isStatusBarTintEnabled() {
        return mStatusBarTintEnabled;
    }

    /**
     * @param color a colour value (not a resource id)
     */
    public void setStatusBarTintColor(int color) {
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor takes effect only while this flag is set, so the flag is added on
        // every call.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);
    }

    public void setStatusBarTintResource(int colorRes) {
        if (mWindow == null) {
            return;
        }
        // The resource is resolved with the window's context and then passed on as a colour value.
        setStatusBarTintColor(mWindow.getContext().getResources().getColor(colorRes));
    }

    /**
     * Dark status bar icons, for light backgrounds (Android 6+); below, the bar is darkened so
     * the white icons stay readable.
     */
    public void setupLightThemeStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // The light-status-bar flag is ORed into the current flags, so other system UI flags
            // stay set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Icons cannot be darkened on these versions, so the bar itself is turned gray.
            window.setStatusBarColor(Color.GRAY);
        }
    }
}
