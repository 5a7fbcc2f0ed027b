/*
 * Flutter method-channel plugin on "flutter_custom_report" that turns a reportCustomInfo call into
 * a non-fatal error upload. registerWith binds a new handler to the channel. onMethodCall routes
 * the one supported method and replies true after reportInfo returns, even when nothing was sent.
 * reportInfo maps the Dart fields onto the NonFatalErrorClient builder.
 */
package com.ke.flutter.report;

import android.util.Log;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class CustomReportPlugin implements MethodChannel.MethodCallHandler {
 public static ChangeQuickRedirect changeQuickRedirect;
    private PluginRegistry.Registrar registrar;

    public CustomReportPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 221, new Class[]{PluginRegistry.Registrar.class}, Void.TYPE).isSupported) {
            return;
        }
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_custom_report");
        channel.setMethodCallHandler(new CustomReportPlugin(registrar));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 222, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        if (call.method.equals("reportCustomInfo")) {
            Map<String, Map<String, Object>> map = call.arguments();
            reportInfo(map);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    private void reportInfo(Map<String,
            Map<String, Object>> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 223, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The arguments must be a map holding a nested map under customReportInfo. An absent or
        // empty inner map only logs a warning.
        Map<String, Object> msg = map.get("customReportInfo");
        if (msg == null || msg.isEmpty()) {
            Log.w("FlutterCustomReport", "==== customReportInfo msg is null ====>");
            return;
        }
        // type stays 0 unless sortType parses as a whole number. An Integer 3 becomes "3" and then
        // 3. A missing key becomes "null" and a Double 3.0 becomes "3.0", and both of these throw
        // and leave 0.
        int type = 0;
        try {
            type = Integer.valueOf(String.valueOf(msg.get("sortType")));
        } catch (NumberFormatException e) {
            Log.w("FlutterCustomReport", "" + e.getMessage());
        }
        // Missing keys turn into the text "null" rather than null. eventName feeds moduleName, tag
        // feeds classInfo, message becomes the custom JSON and userInfo becomes the custom stack
        // trace.
        String moduleName = String.valueOf(msg.get("eventName"));
        String classInfo = String.valueOf(msg.get("tag"));
        String exceptionName = String.valueOf(msg.get("message"));
        String exceptionMsg = String.valueOf(msg.get("userInfo"));
        new NonFatalErrorClient.ErrorBuilder(type, classInfo, moduleName).withCustomJson(exceptionName).withCustomStackTrace(exceptionMsg).build().upload();
    }
}
