/*
 * Static resource lookups that go through the EngineApplication instance instead of a caller's
 * context, so strings, drawables, colours and inflaters come from the application's configuration
 * and theme; only dip2px uses the caller's context.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.EngineApplication;

/**
 * Resource helpers bound to the application context.
 */
public class UiUtils {

    public static Resources getResources() {
        return EngineApplication.getInstance().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // The varargs fill the resource string's format placeholders, as with String.format.
        return getResources().getString(resId, args);
    }

    public static Drawable getDrawable(int resId) {
        return EngineApplication.getInstance().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return EngineApplication.getInstance().getColor(resId);
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5, plus 0.5 truncates to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(EngineApplication.getInstance());
    }

    public static View inflate(int layoutId, ViewGroup parent) {
        // With a non-null parent this form attaches the new view to it and returns the parent, not
        // the inflated view.
        return getInflater().inflate(layoutId, parent);
    }

    public static View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return getInflater().inflate(layoutId, parent, attachToRoot);
    }
}
