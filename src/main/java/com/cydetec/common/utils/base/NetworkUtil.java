/*
 * Classifies the device's current network link into byte codes (Wi-Fi, 2G, 3G, 4G, unknown,
 * disconnected) and answers related questions about connectivity, Wi-Fi and the SIM, using the
 * ConnectivityManager, TelephonyManager and WifiManager obtained from the passed Context. Every
 * public method first hands its arguments to PatchProxy and, when the result is marked supported,
 * returns that patched value instead of running its own body. getConnectionType uses isConnected
 * as a gate before it looks at the active network. The other methods are independent static
 * queries that share no state beyond the patch redirect field.
 */
package com.cydetec.common.utils.base;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cydetec.common.utils.Env;
import com.cydetec.common.utils.system.SysUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NetworkUtil {
    /**
     * Patch redirect passed to every PatchProxy.proxy call in this class; each method runs its own
     * body only when the proxy reports the call as not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = NetworkUtil.class.getSimpleName();
    private static final boolean DEBUG = Env.DEBUG;

    /**
     * Subtype codes matched in getConnectionType's switch alongside the TelephonyManager
     * constants: 16 is counted as 2G, 17 as 3G and 18 as unknown.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    /**
     * Result codes of getConnectionType. 0 covers a null context, no active network, types other
     * than Wi-Fi and mobile, and unrecognised subtypes, while 99 is returned only when isConnected
     * finds no connected network.
     */
    public static final byte TYPE_2G = 2;
    public static final byte TYPE_WIFI = 1;
    public static final byte TYPE_3G = 3;
    public static final byte TYPE_4G = 4;
    public static final byte TYPE_UNKNOWN = 0;
    public static final byte TYPE_DISCONNECT = 99;

    /**
     * 获取网络连接状态(2G/3G/4G/unknown/none/wifi)
     */
    public static byte getConnectionType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4967,
                new Class[]{Context.class}, byte.class);
        if (result.isSupported) {
            return (Byte) result.result;
        }
        // Checked before isConnected so that a null context yields TYPE_UNKNOWN (0) rather than
        // TYPE_DISCONNECT (99), which isConnected's false result for null would otherwise produce.
        if (context == null) {
            return TYPE_UNKNOWN;
        }

        if (!isConnected(context)) {
            return TYPE_DISCONNECT;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            // isConnected scans all networks, so the device can pass that gate and still have no
            // active network here, which gives TYPE_UNKNOWN.
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null) {
                return TYPE_UNKNOWN;
            }

            int type = networkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                return TYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int netSubType = networkInfo.getSubtype();
                // Maps the radio subtype to a generation: for example LTE returns 4, HSPAP returns
                // 3, EDGE returns 2, and IWLAN or any unlisted subtype returns 0.
                switch (netSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        return TYPE_2G;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        return TYPE_3G;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return TYPE_4G;
                    case NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return TYPE_UNKNOWN;
                }
            }
        }
        // Reached for active types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, and
        // when no ConnectivityManager is available.
        return TYPE_UNKNOWN;
    }

    /**
     * 当前移动网络是否为高速网络
     */
    public static boolean isFastMobileNetwork(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4968,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the active network is examined; a missing service or no active network returns
        // false.
        ConnectivityManager telephonyManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }

        NetworkInfo networkInfo = telephonyManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        // Only mobile links are rated, so Wi-Fi and every other type return false. Among mobile
        // subtypes, EVDO, the HSPA family, UMTS, EHRPD and LTE count as fast, while 1xRTT, CDMA,
        // EDGE, GPRS, iDEN and anything not listed count as slow.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;

                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否通过wifi连接
     *
     * @return true已经通过wifi连接，false没有连接或则不能通过wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4969,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When SysUtil.checkPermissions does not report ACCESS_WIFI_STATE, the method returns
        // false without querying the system.
        if (SysUtil.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            NetworkInfo wifiInfo = null;
            try {
                // The lookup goes through the application context. Any exception here is swallowed
                // and leaves wifiInfo null, which the check below turns into false.
                ConnectivityManager cm =
                        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            } catch (Exception ignored) {
            }
            // Reports whether the Wi-Fi network itself is connected, whichever network is
            // currently active.
            if (null != wifiInfo) {
                return wifiInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 当前设备是否连接到网络
     *
     * @param context Context对象
     * @return true为已连接网络
     */
    public static boolean isConnected(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4970,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            if (context != null) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // Every known network is checked, not only the active one, so a connected link
                    // counts even when it is not the default; the first connected entry returns
                    // true.
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo i : info) {
                            if (i != null && i.isConnected()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached for a null context, a missing service, no connected entry, or any Throwable
        // raised while querying.
        return false;
    }

    /**
     * Throws so the class cannot be instantiated, even through reflection; all members are static.
     */
    private NetworkUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    public static String getSimOperator(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4971,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the SIM operator string (its MCC and MNC digits). It falls back to the literal
        // "Unknown" when the service is missing or the value is null or empty.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "Unknown";
        }
        String nsp = tm.getSimOperator();
        return TextUtils.isEmpty(nsp) ? "Unknown" : nsp;
    }

    public static String getMacAddress(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4972,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Never returns null: a missing WifiManager, missing connection info or a null MAC all
        // become an empty string.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        return macAddress == null ? "" : macAddress;
    }

    public static WifiInfo getWifiInfo(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4973,
                new Class[]{Context.class}, WifiInfo.class);
        if (result.isSupported) {
            return (WifiInfo) result.result;
        }
        // Unlike getMacAddress, this can return null, either when the service is missing or when
        // getConnectionInfo itself returns null, so callers must check.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        return wifiManager.getConnectionInfo();
    }
}
