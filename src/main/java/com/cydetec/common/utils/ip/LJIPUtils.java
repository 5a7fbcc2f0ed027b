/*
 * Network and text helpers. One finds this device's first non-loopback IPv4 address; the other
 * strips whitespace from a string. Both first defer to a Robust patch when one supports the call.
 */
package com.cydetec.common.utils.ip;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class LJIPUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLocalIP() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5248, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Interfaces and their addresses are walked in the order the platform returns them,
            // and the first qualifying address wins. On a device with several networks, the result
            // depends on that order.
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces != null && netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                if (ni != null) {
                    Enumeration<InetAddress> ips = ni.getInetAddresses();
                    while (ips != null && ips.hasMoreElements()) {
                        InetAddress ip = ips.nextElement();
                        if (ip != null && !ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as a SocketException from the enumeration, is logged and turned
            // into a null result rather than rethrown.
            LJIPLog.w("getLocalIP exception:" + e.toString());
        }
        return null;
    }

    public static String replaceBlank(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 5249,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The \s* branch also matches empty gaps, so replaceAll removes every whitespace run: " a
        // b\n" becomes "ab". A null input yields an empty string, and the pattern is compiled anew
        // on each call.
        return str == null ? "" : Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }
}
