/*
 * Lists the system-available features reported by the PackageManager, one per line, under the ID
 * "Device Features". A failure while querying is caught and reported inside the returned text
 * rather than thrown.
 */
package com.cydetec.common.utils.collector;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 默认不收集
 *
 * @see FeatureInfo
 */
public final class DeviceFeaturesCollector extends CollectorHandlerAdapter {
    public static final String ID = "Device Features";
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;

    DeviceFeaturesCollector(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5032, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // The match ignores case and gives false for null, so Collector.dump's call with this
        // handler's own ID accepts it.
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5033, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder result = new StringBuilder();
        try {
            FeatureInfo[] infos = mContext
                    .getPackageManager()
                    .getSystemAvailableFeatures();
            for (FeatureInfo info : infos) {
                // A FeatureInfo without a name is the entry that describes the OpenGL ES version,
                // so its version string is printed instead, giving a line such as "glEsVersion =
                // 3.2".
                if (info.name != null) {
                    result.append(info.name);
                } else {
                    result.append("glEsVersion = ").append(info.getGlEsVersion());
                }
                // Every entry ends with a newline, including the last, so the text ends with '\n'
                // whenever at least one feature is listed.
                result.append('\n');
            }
        } catch (Throwable e) {
            // Catching Throwable turns even errors into a log entry plus "Could not retrieve data:
            // " and the message. Lines appended before the failure stay in the result.
            Log.e(Collector.TAG, "Couldn't retrieve DeviceFeatures for " + mContext.getPackageName(), e);
            result.append("Could not retrieve data: ").append(e.getMessage());
        }
        return result.toString();
    }

    @Override
    public String ID() {
        return ID;
    }
}
