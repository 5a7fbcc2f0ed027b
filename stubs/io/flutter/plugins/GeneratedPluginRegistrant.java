// Stand-in for the file the Flutter tool generates (io.flutter.plugins.GeneratedPluginRegistrant):
// registers the app's v1 plugins (router, custom report, phone) on an engine's messenger, with the
// activity that hosts the engine. RunnerFlutterActivity calls it by reflection.
package io.flutter.plugins;

import android.app.Activity;
import android.content.Context;

import com.ke.flutter.report.CustomReportPlugin;
import com.ke.flutter.router.RouterPlugin;
import com.ke.phone.FlutterPhonePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(final FlutterEngine flutterEngine) {
        PluginRegistry.Registrar registrar = new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return flutterEngine.getAttachedActivity();
            }

            @Override
            public Context context() {
                return flutterEngine.getContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }
        };
        RouterPlugin.registerWith(registrar);
        CustomReportPlugin.registerWith(registrar);
        FlutterPhonePlugin.registerWith(registrar);
    }
}
