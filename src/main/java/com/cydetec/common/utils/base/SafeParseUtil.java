/*
 * Converts strings to int, long, float and double without throwing. When the input is null or not
 * a number, it returns a caller-supplied default (0 in the one-argument overloads) and logs the
 * parse failure through LogUtil. The int path is built on the double path: parseInt(s) calls
 * parseInt(s, 0), which calls parseDouble and truncates, while long and float parse on their own.
 * Each method first offers its call to PatchProxy and returns the patched result when it is marked
 * supported.
 */
package com.cydetec.common.utils.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * parse string to int/long/float/double safely.，无异常
 */
public class SafeParseUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = SafeParseUtil.class.getSimpleName();

    private SafeParseUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    public static int parseInt(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 4974,
                new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, new Integer(defaultValue)}, null, changeQuickRedirect, true,
                4975, new Class[]{String.class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Truncates toward zero after parsing as a double, so "3.9" gives 3 and "-3.9" gives -3.
        // Out-of-range text saturates, for example "1e10" gives 2147483647, and "NaN" gives 0. The
        // int default is widened to float for the call.
        return (int) parseDouble(s, defaultValue);
    }

    public static int parseInt(Integer i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{i}, null, changeQuickRedirect, true, 4982,
                new Class[]{Integer.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null Integer becomes 0; any other value is unboxed unchanged.
        return null != i ? i : 0;
    }

    public static long parseLong(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 4976,
                new Class[]{String.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, new Long(defaultValue)}, null, changeQuickRedirect, true, 4977,
                new Class[]{String.class, long.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Whole-number text parses exactly as a long; other text goes through double, so "2.7"
        // gives 2. A null or malformed string returns the default as it is.
        if (s != null) {
            try {
                return Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                try {
                    // Also handles text too large for a long: "9223372036854775808" fails
                    // Long.parseLong, parses here as a double, and the cast saturates to
                    // Long.MAX_VALUE.
                    return (long) Double.parseDouble(s);
                } catch (NumberFormatException e1) {
                    LogUtil.e(TAG, e1.getMessage());
                }
            }
        }
        return defaultValue;
    }

    public static float parseFloat(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 4978,
                new Class[]{String.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, new Float(defaultValue)}, null, changeQuickRedirect, true, 4979,
                new Class[]{String.class, float.class}, float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (s != null) {
            try {
                // Float.parseFloat itself ignores surrounding whitespace and accepts forms such as
                // "1e3" or "NaN"; anything else is logged and the default is returned.
                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return defaultValue;
    }

    public static double parseDouble(String s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 4980,
                new Class[]{String.class}, double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // The zero default travels as a float and is widened to 0.0.
        return parseDouble(s, 0f);
    }

    public static double parseDouble(String s, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s, new Float(defaultValue)}, null, changeQuickRedirect, true, 4981,
                new Class[]{String.class, float.class}, double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        // Starts from the default so that both null input and a failed parse fall through to it.
        // The float default is widened exactly, so 0.1f comes back as 0.10000000149011612 rather
        // than 0.1.
        double val = defaultValue;
        if (s != null) {
            try {
                val = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return val;
    }
}
