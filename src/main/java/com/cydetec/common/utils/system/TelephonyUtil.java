/*
 * Reads the SIM operator's name and numeric code from TelephonyManager. A null context, a missing
 * service, a null value or any exception all become an empty string.
 */
package com.cydetec.common.utils.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM operator details; "" when unknown.
 */
public class TelephonyUtil {
    private TelephonyUtil() {
        throw new IllegalStateException("No instance");
    }

    private static TelephonyManager manager(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = manager(context);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** MCC+MNC of the SIM operator. */
    public static String getOperatorCode(Context context) {
        try {
            TelephonyManager tm = manager(context);
            // The code is a three-digit MCC followed by a two- or three-digit MNC; for example,
            // 310260 splits into 310 and 260.
            String code = tm == null ? null : tm.getSimOperator();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }
}
