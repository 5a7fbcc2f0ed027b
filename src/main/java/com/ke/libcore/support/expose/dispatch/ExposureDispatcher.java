/*
 * Sends one exposure event to every listener registered with the ExposureManager singleton. When
 * ExposureConfig.debug is set, it first writes a verbose log line.
 */
package com.ke.libcore.support.expose.dispatch;

import com.ke.libcore.support.expose.api.ExposureListener;
import com.ke.libcore.support.expose.api.ExposureManager;
import com.ke.libcore.support.expose.config.ExposureConfig;
import com.ke.libcore.support.expose.log.ExposureLog;
import com.ke.libcore.support.expose.model.ExposureKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ExposureDispatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronized on the class, so concurrent exposure reports reach the listeners one at a time.
     */
    public synchronized static void dispatch(ExposureKey key, Object data, long exposureData, int index) {
        if (PatchProxy.proxy(new Object[]{key, data, new Long(exposureData), new Integer(index)}, null, changeQuickRedirect, true, 2901, new Class[]{ExposureKey.class, Object.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ExposureConfig.debug) {
            ExposureLog.verbose(",viewName=" + key + ",viewData=" + data + ",exposureData=" + exposureData + ",exposureIndex=" + index);
        }
        List<ExposureListener> list = ExposureManager.getInstance().getListeners();
        // A null or empty list ends the call with nothing delivered. Listeners run in list order,
        // and an exception from one stops the rest.
        if (list != null) {
            if (list.size() == 0) {
                return;
            }
            for (ExposureListener listener : list) {
                listener.onExposed(key, data, exposureData, index);
            }
        }
    }
}
