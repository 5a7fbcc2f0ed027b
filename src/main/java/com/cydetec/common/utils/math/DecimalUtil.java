/*
 * Formats and rounds numbers for display: thousands grouping, half-up rounding to a scale,
 * trimming of zero fractions, percent text and string-to-double parsing that falls back to 0.
 * Every method first passes its arguments and a numeric id to PatchProxy.proxy with the shared
 * changeQuickRedirect field, and returns the proxy's result when it reports isSupported; only
 * otherwise does the local body run. Apart from that field, the shared df format is the only
 * state, used by getDFValue. doubleToSmartInt is the one method that calls another, the private
 * roundDown.
 */
package com.cydetec.common.utils.math;

import com.cydetec.common.utils.base.SafeParseUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 对一些数值的处理
 */
public class DecimalUtil {
    /**
     * Handed to every PatchProxy.proxy call below, together with a per-method id such as 5278.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throws so that this holder of static members cannot be instantiated, even through
     * reflection.
     */
    private DecimalUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * 每3个数字间增加一个","分隔
     */
    public static final DecimalFormat df = new DecimalFormat("#,###");


    /**
     * 加了一个","分隔
     */
    public static String getDFValue(String price) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, null, changeQuickRedirect, true, 5278, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // df keeps no fraction digits, so the parsed float is rounded to a whole number
        // (half-even, the DecimalFormat default) before grouping: "1234567" gives "1,234,567".
        return df.format(SafeParseUtil.parseFloat(price));
    }

    /**
     * 四舍五入
     *
     * @param iScale 小数点后保留位数
     * @see #getValid(double)
     */
    public static double round(double dValue, int iScale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(dValue), new Integer(iScale)}, null, changeQuickRedirect, true, 5279, new Class[]{Double.TYPE, Integer.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        BigDecimal bDecimal = BigDecimal.valueOf(dValue);
        // BigDecimal.valueOf(double) uses the decimal string of the value, so 2.675 rounds to
        // 2.68.
        return bDecimal.setScale(iScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 四舍五入
     *
     * @param iScale 小数点后保留位数
     * @see #getValid(double)
     */
    public static float round(float dValue, int iScale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dValue), new Integer(iScale)}, null, changeQuickRedirect, true, 5280, new Class[]{Float.TYPE, Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        // Float.toString gives the shortest decimal form, so 1.005f is read as 1.005 and rounds
        // half-up at scale 2 to 1.01.
        BigDecimal bDecimal = new BigDecimal(Float.toString(dValue));
        return bDecimal.setScale(iScale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 取有效小数，例如返回 2 或2.3 或2.33(注意:不是2.0 或 2.30)
     */
    public static String getValid(double tmp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(tmp)}, null, changeQuickRedirect, true, 5281, new Class[]{Double.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The cast truncates toward zero, so the test asks whether any fraction remains: 2.0 gives
        // "2", while 2.30 gives "2.3" because String.valueOf drops trailing zeros.
        double wholePart = (int) tmp;
        if (tmp - wholePart == 0) {
            return String.valueOf((int) tmp);
        } else {
            return String.valueOf(tmp);
        }
    }

    /**
     * 取有效小数，例如返回 2 或2.3 或2.33(注意:不是2.0 或 2.30)
     */
    public static String getValid(float tmp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(tmp)}, null, changeQuickRedirect, true, 5282, new Class[]{Float.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same test as the double version: 5.0f gives "5" and 5.25f gives "5.25".
        int wholePart = (int) tmp;
        if (tmp - wholePart == 0) {
            return String.valueOf((int) tmp);
        } else {
            return String.valueOf(tmp);
        }
    }

    /**
     * 将string转double
     */
    public static double stringToDouble(String tmp) {
        BigDecimal dta;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tmp}, null, changeQuickRedirect, true, 5283, new Class[]{String.class}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        } else {
            try {
                // A parse failure, such as "abc" or a null string, is caught and reported as 0, so
                // callers cannot tell bad input from "0".
                dta = new BigDecimal(tmp);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            try {
                return dta.doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * double转为percent百分比
     * 20% 就是0.2 如果要返回带两位小数，就传递 scale 等于2
     *
     * @param percent num  ,scale
     * @return 例如20%
     */
    public static String decimalToPercent(double percent, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(percent), new Integer(scale)}, null, changeQuickRedirect, true, 5284, new Class[]{Double.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The percent format multiplies by 100 and follows the default locale: 0.2 with scale 0
        // gives "20%", and 0.1234 with scale 2 gives "12.34%".
        NumberFormat num = NumberFormat.getPercentInstance();
        // Only the three lowest integer digits are kept, so 12.5 (1250%) prints as "250%".
        num.setMaximumIntegerDigits(3);
        num.setMaximumFractionDigits(scale);
        return num.format(percent);
    }

    /**
     * double转为int  4.233 返回4
     */
    public static String doubleToIntString(double tmp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(tmp)}, null, changeQuickRedirect, true, 5285, new Class[]{Double.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Math.round rounds half up toward positive infinity, so 4.5 gives "5" and -4.5 gives
        // "-4"; the long result is cast to int.
        return String.valueOf(((int) Math.round(tmp)));
    }

    /**
     * 整数返回整数形式，一位小数返回一位小数，否则返回原数值
     */
    public static String doubleToSmartInt(Double tmp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tmp}, null, changeQuickRedirect, true, 5286, new Class[]{Double.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // tmp must be non-null because Math.round unboxes it; 3.0 rounds to 3 and returns "3",
        // while 2.5 rounds to 3, differs and falls through.
        int intTmp = (int) Math.round(tmp);
        //如果四舍五入之前的double与四舍五入后的integer相等，那么直接返回
        if (intTmp - tmp == 0) {
            return String.valueOf(intTmp);
        }
        //向下截取一位小数，与原值相等则返回
        double doubleTmp = roundDown(tmp, 1);
        if ((doubleTmp - tmp) == 0) {
            return String.valueOf(doubleTmp);
        }
        //多于一位小数，直接返回原数值
        return String.valueOf(tmp);
    }

    /**
     * Called only by doubleToSmartInt, which uses it with scale 1 to test whether a value has at
     * most one fraction digit.
     */
    private static double roundDown(double dValue, int iScale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(dValue), new Integer(iScale)}, null, changeQuickRedirect, true, 5287, new Class[]{Double.TYPE, Integer.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        BigDecimal bDecimal = new BigDecimal(dValue);
        // ROUND_DOWN truncates toward zero: 2.39 becomes 2.3 and -2.39 becomes -2.3.
        return bDecimal.setScale(iScale, BigDecimal.ROUND_DOWN).doubleValue();
    }

}
