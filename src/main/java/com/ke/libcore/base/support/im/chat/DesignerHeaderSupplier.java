/*
 * Supplies the fixed headers the IM SDK adds to its requests: a city_code and a port value. Each
 * call builds a new map, so a caller that edits the map does not change what later calls return.
 */
package com.ke.libcore.base.support.im.chat;

import com.ke.libcore.support.im.engine.lib.dependency.HeaderSupplierImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class DesignerHeaderSupplier extends HeaderSupplierImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DesignerHeaderSupplier() {
    }

    @Override
    public HashMap<String, String> getHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], HashMap.class);
        if (proxyResult.isSupported) {
            return (HashMap) proxyResult.result;
        } else {
            HashMap<String, String> temp = new HashMap();
            temp.put("city_code", "110000");
            temp.put("port", "app_designer_zhuangxiu");
            return temp;
        }
    }
}
