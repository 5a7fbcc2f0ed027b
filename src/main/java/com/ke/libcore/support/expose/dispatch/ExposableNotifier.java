/*
 * Listener that forwards an exposed item by calling dispatch on it, but only when the item is a
 * DigEvent and the exposure index is exactly 1.
 */
package com.ke.libcore.support.expose.dispatch;

import com.ke.libcore.support.dig.event.DigEvent;
import com.ke.libcore.support.expose.api.ExposureListener;
import com.ke.libcore.support.expose.model.ExposureKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExposableNotifier implements ExposureListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onExposed(ExposureKey key, Object data, long exposureData, int index) {
        // If the patch proxy handles the call, the method returns. Any index other than 1, such as
        // 0, 2 or a negative value, is also ignored.
        if (PatchProxy.proxy(new Object[]{key, data, new Long(exposureData), new Integer(index)}, this, changeQuickRedirect, false, 2902, new Class[]{ExposureKey.class, Object.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported || index != 1) {
            return;
        }
        // Data of any other type, including null, fails the instanceof test and is dropped
        // silently.
        if (data instanceof DigEvent) {
            ((DigEvent) data).dispatch();
        }
    }
}
