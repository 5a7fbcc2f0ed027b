/*
 * Connects the shared Flutter engine to native routing. init stores the config, installs a
 * RouteLauncher that forwards page openings to the config's RouteHandler, creates the engine and
 * registers onMethodCall on the channel. Calls from Dart go to the container manager, and
 * invokeMethod sends events the other way. The static channel field marks the bridge as ready. It
 * stays null until init finishes with an enabled config, so until then isPreloaded is false and
 * invokeMethod sends nothing.
 */
package com.ke.flutterrunner.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The method channel between native containers and the Flutter side, on the shared engine.
 * Native to Flutter: container lifecycle events (invokeMethod). Flutter to native:
 * "openActivity" / "openFragment" (arguments: url, params, extras) open native pages through the
 * RouteHandler, "finishContainer" (uniqueId, result, extras) closes a container.
 */
public class ChannelBridge {
    public static final String CHANNEL_NAME = "flutter_runner_channel";
    private static final String TAG = "ChannelBridge";

    private static ChannelConfig sConfig;
    private static MethodChannel sChannel;

    public static void init(final ChannelConfig config) {
        // The config is stored even when it is null or switched off, so logging follows it from
        // then on.
        sConfig = config;
        if (config == null || !config.isEnabled()) {
            return;
        }
        // The handler is captured once, and a null handler makes the launcher's open calls do
        // nothing.
        final RouteHandler handler = config.getRouteHandler();
        RunnerManager.getInstance().setLauncher(new RouteLauncher() {
            @Override
            public Application getApplication() {
                return config.getApplication();
            }

            @Override
            public boolean isPreloaded() {
                return sChannel != null;
            }

            @Override
            public void openActivity(Context context, String name, Map<String, Object> arguments, int requestCode) {
                if (handler != null) {
                    handler.openPage(context, name, arguments, requestCode);
                }
            }

            @Override
            public void openFragment(Fragment fragment, String name, Map<String, Object> arguments, int requestCode) {
                if (handler != null) {
                    handler.openPage(fragment, name, arguments, requestCode);
                }
            }
        });
        FlutterEngine engine = RunnerManager.getInstance().createFlutterEngine(config.getApplication());
        sChannel = new MethodChannel(engine.getDartExecutor(), CHANNEL_NAME);
        sChannel.setMethodCallHandler(ChannelBridge::onMethodCall);
    }

    @SuppressWarnings("unchecked")
    private static void onMethodCall(MethodCall call, MethodChannel.Result result) {
        log("from flutter: " + call.method);
        // Arguments are read by key from the call, and a missing key gives null.
        Map<String, Object> arguments = call.argument("params");
        Map<String, Object> extras = call.argument("extras");
        if (arguments != null) {
            // params is copied into a new HashMap, so later changes to it do not touch the map
            // decoded from the call.
            arguments = new HashMap<>(arguments);
        }
        // Missing extras become an empty map while missing params stay null, so the manager always
        // receives non-null extras.
        if (extras == null) {
            extras = new HashMap<>();
        }
        switch (call.method) {
            case "openActivity":
                RunnerManager.getInstance().getContainerManager().openActivity(sConfig.getApplication(),
                        (String) call.argument("url"), arguments, extras, null);
                // Success is reported as soon as the call returns, whatever the opened page does
                // later.
                result.success(true);
                break;
            case "openFragment":
                RunnerManager.getInstance().getContainerManager().openFragment((String) call.argument("url"),
                        arguments, extras, null);
                result.success(true);
                break;
            case "finishContainer":
                RunnerManager.getInstance().getContainerManager().finishByUniqueId((String) call.argument("uniqueId"),
                        (Map<String, Object>) call.argument("result"), extras);
                result.success(true);
                break;
            default:
                // Any other method name gets notImplemented, which Dart receives as a
                // MissingPluginException.
                result.notImplemented();
        }
    }

    /**
     * Sends an event to the Flutter side; nothing is sent before init or while the bridge is off.
     */
    public static void invokeMethod(String method, Map<String, Object> arguments) {
        log("to flutter: " + method + " " + arguments);
        // Before init, or with the bridge off, the event is only logged, and only when logging is
        // on.
        if (sChannel != null) {
            sChannel.invokeMethod(method, arguments);
        }
    }

    private static void log(String msg) {
        // Nothing is printed before init, since the config is still null.
        if (sConfig != null && sConfig.isShowLog()) {
            Log.d(TAG, msg);
        }
    }
}
