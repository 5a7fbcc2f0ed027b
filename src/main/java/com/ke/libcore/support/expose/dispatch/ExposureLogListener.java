/*
 * Listener that logs every exposure event through ExposureLog, whatever its index or data type,
 * unlike ExposableNotifier, which filters on both.
 */
package com.ke.libcore.support.expose.dispatch;

import com.ke.libcore.support.expose.api.ExposureListener;
import com.ke.libcore.support.expose.log.ExposureLog;
import com.ke.libcore.support.expose.model.ExposureKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 以错误级别日志输出曝光事件
 */
public class ExposureLogListener implements ExposureListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onExposed(ExposureKey key, Object data, long exposureData, int index) {
        if (PatchProxy.proxy(new Object[]{key, data, new Long(exposureData), new Integer(index)}, this, changeQuickRedirect, false, 2900, new Class[]{ExposureKey.class, Object.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The four values are joined with no separators, so key text K, data D, 5000 and 1 give
        // KD50001. The key must be non-null because toString is called on it.
        ExposureLog.error(key.toString() + data + exposureData + index);
    }
}
