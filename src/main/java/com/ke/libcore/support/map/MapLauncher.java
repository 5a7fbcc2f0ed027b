/*
 * Opens the map chooser dialog for a POI when at least one supported map app is installed, and
 * shows a toast otherwise.
 */
package com.ke.libcore.support.map;

import android.app.Activity;

import com.ke.libcore.core.util.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapLauncher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One helper serves both the install check and the dialog it creates.
     */
    private MapAppHelper mapAppHelper = new MapAppHelper();

    public void showMapChooser(Activity activity, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{activity, map}, this, changeQuickRedirect, false, 3725, new Class[]{Activity.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.mapAppHelper.isAnyMapInstalled()) {
            ToastUtils.toast("没有找到地图应用");
        } else {
            new MapChooserDialog(activity, map, this.mapAppHelper).show();
        }
    }
}
