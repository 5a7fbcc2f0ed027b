/*
 * Converts sizes between dp, sp and pixels using the display metrics of the given Context's
 * resources. Each static method first hands its arguments to the Robust PatchProxy. When a patch
 * supports the call, that result is returned; otherwise the method does its own arithmetic.
 */
package com.cydetec.common.utils.device;

import android.content.Context;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here blocks creation even through reflection, so the class is used only through its
     * static methods.
     */
    private DensityUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    ///////////////////////////////////////////////////////////////////////////
    // dp、sp 转换为 px
    ///////////////////////////////////////////////////////////////////////////

    public static int dip2px(Context context, float dpValue) {
        // When changeQuickRedirect holds a patch for this method, PatchProxy reports isSupported,
        // and the patch's boxed Integer is returned unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true,
                5062, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5 = 21.1, which becomes 21 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true,
                5063, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Unlike dip2px, this cast only truncates, so a fractional result such as 27.9 px becomes
        // 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    ///////////////////////////////////////////////////////////////////////////
    // px 转换成 dp
    ///////////////////////////////////////////////////////////////////////////

    public static int px2dip(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true,
                5064, new Class[]{Context.class, float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Divides by the density instead of multiplying, with the same rounding: 45 px at density
        // 2.0 gives 22.5 + 0.5 = 23 dp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
