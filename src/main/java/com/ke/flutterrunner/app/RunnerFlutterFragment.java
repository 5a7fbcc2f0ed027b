/*
 * Embeds a Flutter page as a fragment and mirrors the activity container's channel protocol with
 * fragment lifecycle events. Its route is built in onCreate from getArguments() as key=value pairs
 * joined by "&". It reports the route and the construction-time unique id through ChannelBridge.
 * onCreate registers it with the RunnerManager container manager and onDestroy unregisters it.
 * Start is reported as "onResume" and view teardown as "onDestroy". Activity results are forwarded
 * to Dart as a map built the same way as in the activity container.
 */
package com.ke.flutterrunner.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ke.flutterrunner.core.ChannelBridge;
import com.ke.flutterrunner.core.container.FlutterContainer;
import com.ke.flutterrunner.core.RunnerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RunnerFlutterFragment extends FlutterFragment implements FlutterContainer {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context attachedContext;

    private String mInitialRoute;
    private final String mUniqueId;

    /**
     * The id is fixed per instance; the route stays "/" only until onCreate replaces it.
     */
    public RunnerFlutterFragment() {
        mUniqueId = RunnerManager.generateUniqueId();
        mInitialRoute = "/";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 321, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Log.d("RunnerFlutterFragment", "== onCreate ==" + mUniqueId);
        mInitialRoute = parseExtras();
        // Here the event is sent before the container is registered, the reverse of the activity's
        // order.
        invokeChannelWithParams("onCreate");
        RunnerManager.getInstance().getContainerManager().addContainer(this);
    }

    /**
     * Unlike the activity, this method does not look for an "initial_route" key. For arguments
     * {page=list, n=2} it returns "page=list&n=2" in keySet order, "" for an empty bundle, and ""
     * when there are no arguments.
     */
    public String parseExtras() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuilder sb = new StringBuilder();
        Bundle extras = getArguments();
        if (extras != null) {
            Log.d("RunnerFlutterFragment", "parseExtras key: " + extras.size());
            for(String key : extras.keySet()) {
                sb.append(key).append("=").append(extras.get(key)).append("&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }
        }
        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 323, new Class[] {LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        if (PatchProxy.proxy(new Object[]{flutterEngine}, this, changeQuickRedirect, false, 324, new Class[]{FlutterEngine.class}, Void.TYPE).isSupported) {
            return;
        }
        super.configureFlutterEngine(flutterEngine);
    }

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 325, new Class[] {Context.class}, FlutterEngine.class);
        if (patchResult.isSupported) {
            return (FlutterEngine) patchResult.result;
        }
        // This uses RunnerManager's fragment-specific engine factory, not the one the activity
        // uses.
        return RunnerManager.getInstance().createFlutterFragmentEngine(context);
    }

    @Override
    public String getCachedEngineId() {
        // Engine-cache key kept distinct from the activity's "default_cached_engine_id".
        return "default_cached_engine_id_2";
    }

    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        // An opaque surface means content behind the fragment is not blended through.
        return FlutterView.TransparencyMode.opaque;
    }

    @Override
    public void finishContainer(Map<String, Object> result) {

    }

    public void invokeChannelWithParams(String method) {
        if (PatchProxy.proxy(new Object[]{method}, this, changeQuickRedirect, false, 326, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        // The field is read directly here, so the value is the one parseExtras set in onCreate.
        result.put("initialRoute", mInitialRoute);
        result.put("uniqueId", mUniqueId);
        Log.d("RunnerFlutterFragment", "invokeChannelWithParams: " + method);
        ChannelBridge.invokeMethod(method, result);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // A fragment reports start as "onResume", so Dart receives the same event name from both
        // container kinds.
        invokeChannelWithParams("onResume");
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 329, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public void onDetach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container is unregistered before super.onDestroy runs.
        RunnerManager.getInstance().getContainerManager().removeContainer(this);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only sends the event; popping or finishing is left to the event's receiver.
        invokeChannelWithParams("onBackPressed");
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dart receives "onDestroy" when the view is torn down, which happens before the fragment
        // itself is destroyed, and the event is sent while the view still exists.
        invokeChannelWithParams("onDestroy");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 334, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // super is not called, and the result goes straight to Dart as a map.
        onContainerResult(requestCode, resultCode, data);
    }

    @Override
    public String uniqueId() {
        return mUniqueId;
    }

    @Override
    public String initialRoute() {
        return mInitialRoute;
    }

    @Override
    public Activity getContainerActivity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 335, new Class[0], Activity.class);
        if (patchResult.isSupported) {
            return (Activity) patchResult.result;
        }
        // getActivity returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public Fragment getContainerFragment() {
        return this;
    }

    /**
     * Builds the map {"_requestCode_", "_resultCode_"} and adds "_resultData_" only when the
     * "_flutter_result_" extra is a Map; a null intent yields just the two codes.
     */
    public void onContainerResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 336, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("_requestCode_", requestCode);
        result.put("_resultCode_", resultCode);
        Serializable serializable = data != null ? data.getSerializableExtra("_flutter_result_") : null;

        if (serializable instanceof Map) {
            result.put("_resultData_", serializable);
        }
        ChannelBridge.invokeMethod("onActivityResult", result);
    }
}
