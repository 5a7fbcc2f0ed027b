/*
 * Registers VrWebviewActivity under seven URI keys spread over four schemes. getClassMapping
 * writes into the caller's map, so a key that is already present is replaced. getMethodMapping
 * adds nothing.
 */
package com.cydetec.router2;

import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Map;

public class Lib_vrRouteTable implements RouteTable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void getClassMapping(Map<String, Class<?>> paramMap) {
        if (PatchProxy.proxy(new Object[]{paramMap}, this, changeQuickRedirect, false, 7072, new Class[]{Map.class},
                Void.TYPE).isSupported) {
            return;
        }
        paramMap.put("lianjialink://vr/common/webview", VrWebviewActivity.class);
        paramMap.put("lianjiaalliance://vr/common/webview", VrWebviewActivity.class);
        paramMap.put("lianjiaatom://vr/common/webview", VrWebviewActivity.class);
        // Both the startVrWebview and startvrWebview spellings are stored, because map keys
        // compare exactly.
        paramMap.put("lianjiabeike://common/startVrWebview", VrWebviewActivity.class);
        paramMap.put("lianjiabeike://common/startvrWebview", VrWebviewActivity.class);
        paramMap.put("cydetec://common/startVrWebview", VrWebviewActivity.class);
        paramMap.put("cydetec://common/startvrWebview", VrWebviewActivity.class);
    }

    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
