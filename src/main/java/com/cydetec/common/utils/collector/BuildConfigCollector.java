/*
 * Reports the constants of the app's BuildConfig class, which it finds by reflection from the
 * Context's package name. collect asks getBuildConfigClass for the class. When the lookup fails,
 * the output is a fixed line naming the class as unavailable instead of listing its constants.
 */
package com.cydetec.common.utils.collector;

import android.content.Context;

import com.cydetec.common.utils.base.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class BuildConfigCollector extends CollectorHandlerAdapter {
    private final static String ID = "BuildConfig info";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only for its package name, which builds both the class name to look up and the fallback
     * text.
     */
    private Context mContext;

    BuildConfigCollector(Context context) {
        mContext = context;
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5016, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // Collector.dump calls this with the handler's own ID, so the case-insensitive match
        // succeeds there.
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5017, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        final StringBuilder sb = new StringBuilder();
        final Class<?> buildConfigClass = getBuildConfigClass();
        // A null class means Class.forName could not find it. For example, package com.example.app
        // then yields "com.example.app.BuildConfig.class N/A".
        if (buildConfigClass != null) {
            sb.append(CollectorHelper.collectConstants(buildConfigClass, ""));
        } else {
            sb.append(mContext.getPackageName())
                    .append(".BuildConfig.class ")
                    .append(Collector.NOT_AVAILABLE);
        }
        return sb.toString();
    }

    private Class<?> getBuildConfigClass() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5018, parameterTypes, Class.class);
        if (patchProxyResult.isSupported) {
            return (Class<?>) patchProxyResult.result;
        }
        // Class.forName needs a fully qualified name, so the package name is prefixed to
        // BuildConfig.
        String buildConfClassName = mContext.getPackageName() + ".BuildConfig";
        try {
            return Class.forName(buildConfClassName);
        } catch (ClassNotFoundException e) {
            // A missing class is logged and turned into null rather than thrown, so collect still
            // returns text.
            LogUtil.e(Collector.TAG, "Not adding buildConfig to log. Class Not found : " + buildConfClassName
                    + ". Please configure 'buildConfigClass' in your project config");
            return null;
        }
    }

    @Override
    public String ID() {
        return ID;
    }
}
