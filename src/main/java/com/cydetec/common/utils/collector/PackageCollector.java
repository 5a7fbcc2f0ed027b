package com.cydetec.common.utils.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cydetec.common.utils.base.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Collector to collect App's package info, specifically Package Name, Version Name and Version Code, written in format below:
 *
 * <br/><br/> <b>example</b><br/><br/>
 * <code>
 * PackageName=com.example.someapp;<br/>
 * VersionName=1.0.0;<br/>
 * VersionCode=1001;<br/>
 * </code><br/>
 */

public final class PackageCollector implements Collector.CollectorHandler {

    /**
     * Matched ignoring case in canHandle, so "package info" also selects this collector.
     */
    private static final String ID = "Package info";

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    PackageCollector(Context context) {
        mContext = context;
    }

    /**
     * PackageCollector is able to handle ID {@value #ID}
     *
     * @param collectorID ID for specific Collector
     * @return whether the given ID matches this collector, ignoring case
     */
    @Override
    public boolean canHandle(String collectorID) {
        // A patch, if present, decides the match instead of the case-insensitive ID comparison.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collectorID}, this, changeQuickRedirect, false, 5060, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ID.equalsIgnoreCase(collectorID);
    }

    /**
     * Collect package information of current App.
     *
     * @return package name, version name and version code of current App
     * @see PackageInfo
     */
    @Override
    public String collect() {
        // When a patch is installed for this method its result replaces the whole collection
        // below; 5061 identifies this method to the patch proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5061, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String separator = CollectorHelper.SEPARATOR;
        StringBuilder sb = new StringBuilder();
        // Written before the lookup so the package name appears even when the PackageInfo lookup
        // fails.
        sb.append("PackageName").append('=').append(mContext.getPackageName()).append(separator);
        PackageInfo info = null;
        try {
            // Flags 0 requests only the basic fields; versionName may still be null and is then
            // appended as "null".
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (info != null) { // There's always a PackageInfo guaranteed for current running App
                sb.append("VersionName").append('=').append(info.versionName).append(separator);
                // versionCode is the int field, so a value of 1001 is written as
                // "VersionCode=1001" followed by the separator.
                sb.append("VersionCode").append('=').append(Integer.toString(info.versionCode)).append(separator);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(Collector.TAG, "Failed to retrieve PackageInfo for current App : " + mContext.getPackageName());
            // Only reached when the lookup throws, so output then holds PackageName plus this
            // marker and no VersionName or VersionCode entries.
            sb.append("PackageInfo").append(' ').append("N/A").append(separator);
        }
        return sb.toString();
    }

    @Override
    public String ID() {
        return ID;
    }

    /**
     * False indicates that the result given by {@link PackageCollector#collect()} is not cached
     * and package information is collected again on every call.
     */
    @Override
    public boolean shouldCache() {
        return false;
    }

}
