/*
 * Reads top screen insets and switches the status bar icon mode for an Activity. getStatusHeight
 * takes the display cutout's top safe inset, while getStatusBarHeight resolves the platform
 * status_bar_height dimension through getInternalDimensionSize. setStatusFontWhite tries three
 * ways to clear light status bar mode in a fixed order: setFlymeStatusBarLightMode, then
 * setMiUIStatusBarLightMode, then setStatusBarLightMode, stopping at the first that reports
 * success. Every method first calls PatchProxy.proxy, and when that reports isSupported, its
 * result replaces the method body.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.cydetec.common.vr.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusUtil {

    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    /**
     * Besides naming the dimen resource, this string is the field name read from the internal
     * R$dimen class in the reflective fallback of getInternalDimensionSize.
     */
    public static final String STATUS_BAR_HEIGHT = "status_bar_height";
    public static final String SYSTEM_BAR_TINT_PATH = "com.homelink.midlib.base.SystemBarTintManager";
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; while it holds no patch,
     * proxy reports isSupported false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the top safe inset of the display cutout in pixels, not the status bar dimension. It
     * returns 0 for a null activity, below API 28, when the decor view has no root insets (for
     * example before it is attached), or when the screen has no cutout.
     */
    public static int getStatusHeight(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 5827,
                new Class[]{Activity.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (activity == null) {
            return 0;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            WindowInsets rootWindowInsets = null;
            // getRootWindowInsets exists only from API 23, so below that rootWindowInsets stays
            // null and the method falls through to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rootWindowInsets = decorView.getRootWindowInsets();
            }
            if (rootWindowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    return 0;
                } else {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        return 0;
    }

    /**
     * Pixel height of the platform status_bar_height dimension, whether or not the bar is shown;
     * activity must be non-null because its Resources are read with no check.
     */
    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 5828,
                new Class[]{Activity.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Resources resources = activity.getResources();
        return getInternalDimensionSize(resources, STATUS_BAR_HEIGHT_RES_NAME);
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{res, key}, null, changeQuickRedirect, true, 5829,
                new Class[]{Resources.class, String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        int result = 0;
        // getIdentifier returns 0 when the dimen is not found, which sends control to the
        // reflective fallback.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        } else {
            try {
                // Fallback reads a resource id from a public field of the internal R$dimen class;
                // any reflective failure is printed and result stays 0.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                // The field value is turned into its string form and parsed back, so an int field
                // holding 123 yields 123.
                int sBarHeight = Integer.parseInt(clazz.getField(STATUS_BAR_HEIGHT).get(object).toString());
                if (sBarHeight > 0) {
                    result = res.getDimensionPixelSize(sBarHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the final value, including 0 when both lookups fail.
        Logger.d("getStatusBarHeight: %d", result);
        return result;
    }

    /**
     * Passes false to each step, so each one clears light mode. The calls are nested so a later
     * one runs only if the earlier returned false; when setFlymeStatusBarLightMode succeeds, the
     * other two never run, and below API 23 with neither reflective path available nothing
     * changes.
     */
    public static void setStatusFontWhite(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 5830,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        Window window = activity.getWindow();
        if (!setFlymeStatusBarLightMode(window, false)) {
            if (!setMiUIStatusBarLightMode(window, false)) {
                setStatusBarLightMode(window, false);
            }
        }
    }

    /**
     * Sets or clears one bit in the meizuFlags field of the window's LayoutParams, with the bit
     * read from the static MEIZU_FLAG_DARK_STATUS_BAR_ICON field. Both fields are found
     * reflectively; if either is missing, the exception is swallowed and false is returned, which
     * makes setStatusFontWhite try the next method.
     */
    private static boolean setFlymeStatusBarLightMode(Window window, boolean isLight) {
        // robust passes boolean arguments boxed as Byte
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{window, Byte.valueOf(isLight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                5831, new Class[]{Window.class, boolean.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isLight) {
                    value |= bit;
                } else {
                    // Clears only this bit, e.g. value 0b0110 with bit 0b0010 becomes 0b0100.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited LayoutParams must be written back for the window to apply the new
                // flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE from MiuiWindowManager$LayoutParams and passes it to
     * the window's setExtraFlags(int, int), as (flag, flag) when light and (0, flag) otherwise. A
     * missing class, field or method throws, is swallowed and yields false.
     */
    private static boolean setMiUIStatusBarLightMode(Window window, boolean isLight) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{window, Byte.valueOf(isLight ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                5832, new Class[]{Window.class, boolean.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        boolean result = false;
        if (window != null) {
            // getMethod searches the runtime window class and its superclasses for a public
            // setExtraFlags(int, int).
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isLight) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }

                // also apply the system light status bar flag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isLight) {
                        // Setting light mode replaces every other visibility flag with
                        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR alone, whereas clearing it keeps the
                        // rest.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        int oldVisibility = window.getDecorView().getSystemUiVisibility();
                        int newVisibility = oldVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        window.getDecorView().setSystemUiVisibility(newVisibility);
                    }
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;

    }

    /**
     * Standard API 23+ path. When the flag is true, it overwrites the visibility with
     * LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, dropping any other flags. When false, it clears
     * only the light bit, e.g. flags 0x2400 become 0x0400 once bit 0x2000 is removed. Below API 23
     * it returns false without touching the window.
     */
    private static boolean setStatusBarLightMode(Window window, boolean isDark) {
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{window, Byte.valueOf(isDark ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                5833, new Class[]{Window.class, boolean.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                int oldVisibility = window.getDecorView().getSystemUiVisibility();
                int newVisibility = oldVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.getDecorView().setSystemUiVisibility(newVisibility);
            }
            return true;
        } else {
            return false;
        }
    }
}
