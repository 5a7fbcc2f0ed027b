/*
 * Builds one line of device identity data: package name, model, Android release, brand, device ID,
 * UUID, product, and the device's non-loopback IP addresses. The values come from Context,
 * android.os.Build, DeviceUtil and java.net.NetworkInterface. collect joins them as key=value
 * pairs separated by CollectorHelper.SEPARATOR.
 */
package com.cydetec.common.utils.collector;

import android.content.Context;
import android.os.Build;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceCollector extends CollectorHandlerAdapter {

    private static final String ID = "Device info";
    /**
     * Key names written before each value in collect's output, which follows the same order as
     * these constants, from PackageName to UserIp.
     */
    private static final String PACKAGE_NAME = "PackageName";
    private static final String PHONE_MODEL = "PhoneModel";
    private static final String ANDROID_VERSION = "AndroidVersion";
    private static final String BRAND = "Brand";
    private static final String DEVICE_ID = "DeviceId";
    private static final String UUID = "UUID";
    private static final String PRODUCT = "Product";
    private static final String USER_IP = "UserIp";
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private final Context mContext;
    
    
    DeviceCollector(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5027, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // Collector.dump passes this handler's own ID, so this case-insensitive match accepts it;
        // a null type gives false.
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5028, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // No separator follows the last pair. For example, the output starts
        // PackageName=com.example.app, then SEPARATOR, then PhoneModel= and the model, and it ends
        // with UserIp= followed by the address list, which is empty when no address is found.
        return PACKAGE_NAME + "=" + mContext.getPackageName() + CollectorHelper.SEPARATOR + PHONE_MODEL + "=" + Build.MODEL + CollectorHelper.SEPARATOR + ANDROID_VERSION + "=" + Build.VERSION.RELEASE + CollectorHelper.SEPARATOR + BRAND + "=" + Build.BRAND + CollectorHelper.SEPARATOR + DEVICE_ID + "=" + getDeviceId() + CollectorHelper.SEPARATOR + UUID + "=" + getUUID() + CollectorHelper.SEPARATOR + PRODUCT + "=" + Build.PRODUCT + CollectorHelper.SEPARATOR + USER_IP + "=" + getLocalIpAddress();
    }

    private String getDeviceId() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5029, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Delegates to DeviceUtil with the stored context. A null return is written into collect's
        // output as the text "null" by string concatenation.
        return DeviceUtil.getDeviceID(mContext);
    }
    private String getUUID() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5030, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return DeviceUtil.getUUID(mContext);
    }

    private static String getLocalIpAddress() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5031, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // isFirst puts SEPARATOR only between addresses. Two addresses A and B give A, SEPARATOR,
        // B, with nothing before A.
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (!isFirst) {
                            builder.append(CollectorHelper.SEPARATOR);
                        } else {
                            isFirst = false;
                        }
                        // getHostAddress gives the numeric text form of the address, so no name
                        // lookup is made.
                        builder.append(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (SocketException ex) {
            // A SocketException stops the walk. The method logs it and returns the addresses
            // appended before the failure, which may be an empty string.
            LogUtil.e(Collector.TAG, ex.toString());
        }
        return builder.toString();
    }

    @Override
    public String ID() {
        return ID;
    }
}
