/*
 * Adds a single activity route, sending flutter/page URIs to FlutterPageActivity. If an installed
 * hot patch takes over fillMapping, nothing below the proxy check runs.
 */
package com.cydetec.router2;

import com.ke.flutter.view.FlutterPageActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Module_flutterRouteTableHelper implements RouteTableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void fillMapping(RouteTable table) {
        if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 7073, new Class[]{RouteTable.class},
                Void.TYPE).isSupported) {
            return;
        }
        table.insert("beikedesigner://flutter/page", FlutterPageActivity.class);
    }
}
