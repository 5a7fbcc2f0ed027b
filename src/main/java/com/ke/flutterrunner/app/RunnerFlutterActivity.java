/*
 * Hosts a Flutter page in a full-screen activity and reports its lifecycle to Dart through
 * ChannelBridge. Each event carries this container's unique id and its initial route. The route is
 * built in onCreate from the launching intent. onCreate registers the activity with the
 * RunnerManager container manager and onDestroy removes it. Every method first asks PatchProxy
 * whether a replacement is supported and, if it is, returns early with that replacement's result.
 * Results travel both ways: finishContainer packs a map into the result intent, and
 * onActivityResult unpacks the same key from a child page and forwards it to Dart.
 */
package com.ke.flutterrunner.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ke.flutterrunner.core.BundleUtils;
import com.ke.flutterrunner.core.ChannelBridge;
import com.ke.flutterrunner.core.container.FlutterContainer;
import com.ke.flutterrunner.core.RunnerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RunnerFlutterActivity extends FlutterActivity  implements FlutterContainer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "RunnerFlutterActivity";

    private String mInitialRoute;
    private final String mUniqueId;

    /**
     * The id is generated once per instance, so every channel event from this activity carries the
     * same id; the route stays "/" only until onCreate replaces it.
     */
    public RunnerFlutterActivity() {
        mUniqueId = RunnerManager.generateUniqueId();
        mInitialRoute = "/";
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Returning early here also skips the plugin registration below.
        if (PatchProxy.proxy(new Object[]{flutterEngine}, this, changeQuickRedirect, false, 306, new Class[]{FlutterEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i(TAG, "== configureFlutterEngine ==");

        // Plugins are registered through reflection.
        try {
            Class<?> clazz = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method method = clazz.getDeclaredMethod("registerWith", FlutterEngine.class);
            method.invoke(null, flutterEngine);
        } catch (Throwable e) {
            Log.i(TAG, e.toString());
        }
    }

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 307, new Class[] {Context.class}, FlutterEngine.class);
        if (patchResult.isSupported) {
            return (FlutterEngine) patchResult.result;
        }
        // The engine comes from RunnerManager rather than being built by FlutterActivity itself.
        return RunnerManager.getInstance().createFlutterEngine(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 308, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG, "== onCreate ==" + mUniqueId);
        // Parsing happens after super.onCreate so that getIntent is available, and before the
        // onCreate event so Dart receives the real route instead of "/".
        mInitialRoute = parseExtras();
        RunnerManager.getInstance().getContainerManager().addContainer(this);
        invokeChannelWithParams("onCreate");
    }

    /**
     * Produces the route string sent to Dart, either the embedding's own initial route or all
     * extras joined as a query-like string.
     */
    public String parseExtras() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // super.getInitialRoute is called because this class's override would return
        // mInitialRoute, which is still "/" at this point.
        if (getIntent().hasExtra("initial_route")) {
            return super.getInitialRoute();
        }
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.d(TAG, "parseExtras key: " + extras.size());
            // Extras {page=home, id=7} become "page=home&id=7", with pairs in keySet iteration
            // order; with no extras the result is "", not "/".
            for(String key : extras.keySet()) {
                sb.append(key).append("=").append(extras.get(key)).append("&");
            }
            // Only the trailing "&" after the last pair is removed; the check keeps lastIndexOf
            // from returning -1 on an empty builder.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }
        }
        return sb.toString();
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 310, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        Log.i(TAG, "== onNewIntent ==" + mUniqueId);
    }



    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        invokeChannelWithParams("onResume");
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super is not called, so the default back handling does not finish the activity; closing
        // is left to whoever handles this event.
        invokeChannelWithParams("onBackPressed");
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        invokeChannelWithParams("onPause");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The container is unregistered before Dart hears "onDestroy".
        RunnerManager.getInstance().getContainerManager().removeContainer(this);
        invokeChannelWithParams("onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        onContainerResult(requestCode, resultCode, data);
    }

    @Override
    public String getCachedEngineId() {
        // Fixed engine-cache key for activity containers; the fragment uses a different key.
        return "default_cached_engine_id";
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // Returning false keeps the engine alive after this activity is destroyed, so other
        // containers can reuse it.
        return false;
    }

    @Override
    public String uniqueId() {
        return mUniqueId;
    }

    @Override
    public String initialRoute() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 316, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getInitialRoute();
    }

    @Override
    public String getInitialRoute() {
        return mInitialRoute;
    }

    @Override
    public Activity getContainerActivity() {
        return this;
    }

    @Override
    public Fragment getContainerFragment() {
        return null;
    }

    @Override
    public void finishContainer(Map<String, Object> result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 317, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map is copied into a HashMap so that the removal in setFlutterPageResult does not
        // change the caller's map. With a null or empty map no result is set, so the caller
        // receives Android's default canceled result.
        if (result != null && !result.isEmpty()) {
            setFlutterPageResult(this, new HashMap<>(result));
            finish();
        } else {
            finish();
        }
    }

    public void onContainerResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 318, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("_requestCode_", requestCode);
        result.put("_resultCode_", resultCode);
        // The extra under "_flutter_result_" is the map that setFlutterPageResult writes when a
        // child RunnerFlutterActivity finishes.
        Serializable serializable = data != null ? data.getSerializableExtra("_flutter_result_") : null;

        if (serializable instanceof Map) {
            result.put("_resultData_", serializable);
        }
        ChannelBridge.invokeMethod("onActivityResult", result);
    }

    /**
     * Sets the activity result from a Dart map. The entry under "Activity.RESULT" picks the result
     * code, and the rest travels as bundle extras plus one serializable map.
     */
    public void setFlutterPageResult(Activity activity, HashMap<String, Object> result) {
        if (PatchProxy.proxy(new Object[]{activity, result}, this, changeQuickRedirect, false, 319, new Class[]{Activity.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        String finishResult;
        if (result != null) {
            // The code entry is removed before bundling, so it is not passed on as an extra. When
            // it is absent, String.valueOf(null) yields "null", which takes the RESULT_OK branch.
            finishResult = String.valueOf(result.remove("Activity.RESULT"));
            intent.putExtras(BundleUtils.toBundle(result));
            intent.putExtra("_flutter_result_", result);
        } else {
            finishResult = "RESULT_OK";
        }
        // Only "RESULT_CANCEL" in any letter case gives RESULT_CANCELED; every other value,
        // including "null", gives RESULT_OK.
        if ("RESULT_CANCEL".equalsIgnoreCase(finishResult)) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }
    }

    public void invokeChannelWithParams(String method) {
        if (PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 320, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        // initialRoute() is called rather than the field, so a replacement of that method also
        // changes the route sent to Dart.
        result.put("initialRoute", initialRoute());
        result.put("uniqueId", mUniqueId);
        Log.d(TAG, "invokeChannelWithParams: " + method);
        ChannelBridge.invokeMethod(method, result);
    }
}
