/*
 * Switches the network base URL at runtime. setBaseUrl normalises the URL to end with a slash,
 * persists it through DesignerPrefs, asks ServiceFactory to refresh, and then clears
 * ServiceWrapper's static retrofit field by reflection so that wrapper no longer holds the
 * instance built for the old URL.
 */
package com.ke.libcore.base.support.config;

import com.ke.flutter.plugin.platc.network.impl.ServiceWrapper;
import com.ke.libcore.core.store.designer.DesignerPrefs;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class BaseUrlManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 950, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example "a/b" becomes "a/b/" while "a/b/" is kept; a null url throws
        // NullPointerException before anything is stored.
        baseUrl = url.endsWith("/") ? url : url + "/";
        DesignerPrefs.setBaseUrl(baseUrl);
        ServiceFactory.refreshBaseUrl();
        clearRetrofitCache();
    }

    private static void clearRetrofitCache() {
        Field field;
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            field = ServiceWrapper.class.getDeclaredField("retrofit");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            field = null;
        }
        if (field != null) {
            field.setAccessible(true);
            try {
                // Passing null as the target works only because retrofit is static; a missing
                // field or denied access is printed and otherwise ignored, leaving the old
                // instance in place.
                field.set(null, null);
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
    }
}
