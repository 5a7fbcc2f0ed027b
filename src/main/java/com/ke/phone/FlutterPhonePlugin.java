/*
 * A Flutter method-channel handler that lets Dart code check for and place phone calls.
 * registerWith attaches one instance to the "flutter_phone_plugin" channel. onMethodCall turns the
 * phoneNumber argument into a tel: URL and sends "canLaunchPhone" and "launchPhone" to their
 * helpers. The check helper asks the package manager whether any real activity handles viewing
 * that URL. The launch helper needs a foreground activity and asks PermissionHelper for
 * CALL_PHONE, and only the granted callback builds and starts the call intent. Each listener
 * branch of the launch path answers the Flutter result.
 */
package com.ke.phone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.Map;

/**
 * FlutterPhonePlugin
 */
public class FlutterPhonePlugin implements MethodCallHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the application context for package lookups and the current activity for launching
     * calls.
     */
    private final PluginRegistry.Registrar mRegistrar;

    /**
     * Construct the plugin.
     */
    public FlutterPhonePlugin(PluginRegistry.Registrar registrar) {
        this.mRegistrar = registrar;
    }

    /** Plugin registration. */
    public static void registerWith(Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, changeQuickRedirect, true, 288, new Class[]{Registrar.class}, Void.TYPE).isSupported) {
            return;
        }
        // The channel name has to match the name the Dart side uses, or calls never reach this
        // handler.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_phone_plugin");
        channel.setMethodCallHandler(new FlutterPhonePlugin(registrar));
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 289, new Class[]{MethodCall.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }
        String url = null;
        String phoneNumber = (String) call.argument("phoneNumber");
        if (phoneNumber != null) {
            // For example, a phoneNumber of "12345" becomes "tel:12345". Both methods below use
            // that URL.
            url = "tel:" + phoneNumber;
            Log.e("FlutterPhonePlugin", "call.method = " + call.method);
            switch (call.method) {
                case "canLaunchPhone":
                    canLaunchPhone(url, result);
                    break;
                case "launchPhone":
                    launchPhone(call, result, url);
                    break;
                default:
                    // Unknown method names reach notImplemented only when a phoneNumber argument
                    // was supplied.
                    result.notImplemented();
            }
        }
    }

    private void canLaunchPhone(String url, Result result) {
        if (PatchProxy.proxy(new Object[]{url, result}, this, changeQuickRedirect, false, 290, new Class[]{String.class, Result.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.setData(Uri.parse(url));
        // Resolves the activity that would handle an ACTION_VIEW intent for the tel: URL, or null
        // when none does.
        ComponentName componentName = launchIntent.resolveActivity(mRegistrar.context().getPackageManager());
        // Answers true only when a handler exists and its short component name is not the system
        // fallback component, so the fallback does not count as a phone app.
        result.success(componentName != null && !"{com.android.fallback/com.android.fallback.Fallback}".equals(componentName.toShortString()));
    }

    private void launchPhone(MethodCall call, Result result, String url) {
        if (PatchProxy.proxy(new Object[]{call, result, url}, this, changeQuickRedirect, false, 291, new Class[]{MethodCall.class, Result.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the activity rather than the application context because PermissionHelper casts the
        // context to Activity to request the permission.
        final Context context = mRegistrar.activity();
        if (context == null) {
            result.error("NO_ACTIVITY", "Launching a URL requires a foreground activity.", null);
            return;
        }

        // The callbacks capture context, call, result and url, so the result is answered later,
        // once the permission outcome arrives.
        PermissionHelper.requestCallPermission(context, new PermissionHelper.PermissionDeniedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionDenied() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On denial the result is answered with an error so the Dart caller does not wait.
                Toast.makeText(context, "请打开通话权限", Toast.LENGTH_SHORT).show();
                result.error("PERMISSION_DENIED", "Call permission was denied.", null);
            }

            @Override
            public void onPermissionGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Log.e("FlutterPhonePlugin", "call phone granted!");
                try {
                    // ACTION_CALL is the default action and needs the CALL_PHONE permission
                    // granted above.
                    String intentCall = Intent.ACTION_CALL;
                    // The headers argument must be present; if it is null, containsKey throws, and
                    // the catch answers the result with an error.
                    Map<String, String> headersMap = (Map<String, String>) call.argument("headers");
                    // An "intentCall" header replaces the intent action and is removed before the
                    // rest is copied. For example, {"intentCall": "android.intent.action.DIAL",
                    // "X": "y"} gives a DIAL intent whose header bundle holds only X.
                    if (headersMap.containsKey("intentCall")) {
                        intentCall = headersMap.get("intentCall");
                        headersMap.remove("intentCall");
                    }

                    Bundle extras = toBundle(headersMap);
                    // The remaining headers go on the intent as Browser.EXTRA_HEADERS, packed as a
                    // Bundle of string extras.
                    Intent callIntent = new Intent(intentCall).setData(Uri.parse(url))
                            .putExtra(Browser.EXTRA_HEADERS, extras);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callIntent);
                    result.success(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("LAUNCH_FAILED", e.getMessage(), null);
                }
            }
        });

    }

    /**
     * Copies each entry as a string extra, so an empty map gives an empty Bundle. The only caller
     * has already dereferenced the map, so it is non-null here.
     */
    private Bundle toBundle(Map<String, String> headersMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{headersMap}, this, changeQuickRedirect, false, 292, new Class[]{Map.class}, Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        Bundle extras = new Bundle();
        for (String key : headersMap.keySet()) {
            extras.putString(key, headersMap.get(key));
        }
        return extras;
    }

}
