/*
 * Reports values from android.os.Environment under the ID "Environment info" by handing the class
 * to CollectorHelper.collectStaticGettersResults.
 */
package com.cydetec.common.utils.collector;

import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @see android.os.Environment
 */
public final class EnvironmentCollector extends CollectorHandlerAdapter {

    private static final String ID = "Environment info";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds no state, so its output depends only on Environment and the helper.
     */
    EnvironmentCollector() {
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5050, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // Matches "Environment info" ignoring case, which is what Collector.dump checks when it
        // passes this handler's ID.
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5051, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Nothing here catches exceptions, so whatever the helper throws reaches Collector.dump.
        return CollectorHelper.collectStaticGettersResults(Environment.class);
    }

    @Override
    public String ID() {
        return ID;
    }
}
