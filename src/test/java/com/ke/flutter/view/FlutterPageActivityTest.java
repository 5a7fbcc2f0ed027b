/*
 * Opens FlutterPageActivity through the openflutter scheme and sends method calls straight into
 * its Flutter engine's Dart executor, as the Dart side would. Answers come back through one shared
 * MethodChannel.Result that stores each reply in a field. The first test stores a value and reads
 * it back through the router plugin's cache methods; the second denies the phone-call permission
 * and checks that launchPhone answers with an error.
 */
package com.ke.flutter.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cydetec.router2.Router;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** openflutter → flutter/page opens FlutterPageActivity; the page's router channel reaches the app's method routes. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageActivityTest {
    /**
     * reply holds the last answer: the success value, "error:" followed by the code, or
     * "notImplemented".
     */
    private Object reply;

    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object r) {
            reply = r;
        }

        @Override
        public void error(String code, String message, Object details) {
            reply = "error:" + code;
        }

        @Override
        public void notImplemented() {
            reply = "notImplemented";
        }
    };

    private void call(FlutterPageActivity page, String channel, String method, Map<String, Object> args) {
        // The reply is cleared before each call, so a call that never answers leaves null instead
        // of the previous reply.
        reply = null;
        page.getFlutterEngine().getDartExecutor().dispatchMethodCall(channel, new MethodCall(method, args), result);
    }

    @Test
    public void flutterPageRunsRouterMethodsThroughItsChannel() {
        // The router is initialised so the scheme and method routes can be found.
        Router.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The flutter URL is percent-encoded inside the query; openScheme must return true and
        // start an intent naming FlutterPageActivity.
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://openflutter?url=flutter%3A%2F%2Fcase%2Fdetail"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FlutterPageActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from that same intent, so it sees the extras the scheme route put in.
        FlutterPageActivity page = Robolectric.buildActivity(FlutterPageActivity.class, intent).setup().get();

        Map<String, Object> put = new HashMap<>();
        put.put("url", "beikedesigner://method/cache/putstr");
        // Router arguments nest a params map whose own "params" value is a JSON string.
        put.put("params", map("params", "{\"key\":\"draft\",\"value\":\"v2\"}"));
        call(page, "prirevio_flutter_router_plugin", "callRouterMethod", put);

        Map<String, Object> get = new HashMap<>();
        get.put("url", "beikedesigner://method/cache/getstrbydisk");
        get.put("params", map("params", "{\"key\":\"draft\"}"));
        call(page, "prirevio_flutter_router_plugin", "callRouterMethod", get);
        // A putstr followed by getstrbydisk on the key "draft" must give back "v2", showing the
        // write went through the cache route.
        assertEquals("v2", reply);

        // An unknown method name on the same channel must end in notImplemented.
        call(page, "prirevio_flutter_router_plugin", "noSuchMethod", new HashMap<>());
        assertEquals("notImplemented", reply);
    }

    private static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void callPermissionDeniedAnswersLaunchPhoneWithAnError() {
        Router.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://openflutter?url=flutter%3A%2F%2Fcase%2Fdetail"));
        FlutterPageActivity page = Robolectric.buildActivity(FlutterPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // denied once before, so the system would show a rationale
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);

        Map<String, Object> args = new HashMap<>();
        args.put("phoneNumber", "10086");
        args.put("headers", new HashMap<String, String>());
        call(page, "flutter_phone_plugin", "launchPhone", args);
        // Idling the main looper lets the permission request run and add its fragment before any
        // result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Every framework fragment gets the denied result with request code 1, so whichever one
        // holds the pending request answers, and the reply must be an error with code
        // PERMISSION_DENIED.
        for (android.app.Fragment f : page.getFragmentManager().getFragments()) {
            f.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertEquals("error:PERMISSION_DENIED", reply);
    }
}
