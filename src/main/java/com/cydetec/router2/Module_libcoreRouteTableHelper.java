/*
 * Registers the web browser activity and maps AppRouteHandler methods, found by name through
 * reflection, to method/ routes. Every key here uses one scheme only. A patched fillMapping skips
 * all of this.
 */
package com.cydetec.router2;

import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.base.support.route.AppRouteHandler;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class Module_libcoreRouteTableHelper implements RouteTableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void fillMapping(RouteTable table) {
        if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 7074, new Class[]{RouteTable.class},
                Void.TYPE).isSupported) {
            return;
        }
        table.insert("beikedesigner://webbrowser", JsBridgeWebViewActivity.class);

        // Declared methods come back in no fixed order and include non-public ones. Overloads of a
        // matched name all go under the same key, and unmatched names are ignored.
        for (Method method : AppRouteHandler.class.getDeclaredMethods()) {
            String mName = method.getName();
            if (mName.equals("getToken")) {
                table.insert("beikedesigner://method/gettoken", method);
                continue;
            }
            if (mName.equals("getUserAgent")) {
                table.insert("beikedesigner://method/getuseragent", method);
                continue;
            }
            if (mName.equals("gotoChatDetail")) {
                table.insert("beikedesigner://method/gotochatdetail", method);
                continue;
            }

            if (mName.equals("getUcid")) {
                table.insert("beikedesigner://method/getucid", method);
                continue;
            }
            if (mName.equals("getUserInfoJson")) {
                table.insert("beikedesigner://method/getuserinfojson", method);
                continue;
            }
            // selectcases answers both method/selectcases and method/senddesigncase, so a change
            // to this method affects both routes.
            if (mName.equals("selectcases")) {
                table.insert("beikedesigner://method/selectcases", method);
                // SchemeRouter sends im/action/case (send case cards) through method/senddesigncase.
                table.insert("beikedesigner://method/senddesigncase", method);
                continue;
            }
            // The path is invalidtoken while the method is execLogout, so a search for the path
            // will not turn up the method name.
            if (mName.equals("execLogout")) {
                table.insert("beikedesigner://method/invalidtoken", method);
                continue;
            }
            if (mName.equals("managerOperation")) {
                table.insert("beikedesigner://method/manageroperation", method);
                continue;
            }
        }
    }
}
