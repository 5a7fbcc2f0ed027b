/*
 * Holds four shared interpolator instances and an integer interpolation helper for this package.
 */
package com.ke.libcore.core.ui.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InterpolatorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static singletons created once and shared by every caller in the package, not built per
     * animation.
     */
    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Moves from startValue toward endValue by fraction and rounds the offset. lerp(10, 20, 0.25f)
     * gives 10 + round(2.5) = 13, and lerp(20, 10, 0.25f) gives 20 + round(-2.5) = 18, because
     * Math.round rounds halves upward. fraction is not clamped, so values outside 0..1 go past
     * either end.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(startValue), new Integer(endValue), new Float(fraction)}, null, changeQuickRedirect, true, 1454, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : startValue + Math.round(fraction * (endValue - startValue));
    }
}
