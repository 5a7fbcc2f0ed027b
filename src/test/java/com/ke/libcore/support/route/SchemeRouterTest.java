/*
 * Tests SchemeRouter.openScheme and Router method routes in Robolectric. Each test starts
 * activities, toasts, dialogs or clipboard writes from a plain activity, then inspects what came
 * out through Robolectric shadows. setUp must run Router.init before any route is opened.
 * nextStarted reads the started intent from the activity first, then from the application.
 */
package com.ke.libcore.support.route;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cydetec.router2.Router;
import com.cydetec.designer.activity.login.LoginActivity;
import com.ke.flutter.view.FlutterPageActivity;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.support.map.MapChooserDialog;
import com.ke.libcore.support.photo.addtag.AddTagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SchemeRouter.openScheme / routeScheme and the router tables behind it (engine, libcore, flutter). */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The router keeps the first Application it saw in a static field; each test has a new one.
        Router.init(app);
        // A started activity that routes can start screens from, and that shadowOf(activity) can
        // inspect.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A route may start its screen through the activity or through the application context, so
     * both queues are checked; the result is null if neither started anything.
     */
    private Intent nextStarted() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i != null ? i : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirTargetsWithTheQueryParams() {
        // Each row is: link, expected class name (or data string for a dial), extra name, and
        // expected extra value; a null extra name skips the extra check.
        String[][] routes = {
                // link, started screen (or dialled number), extra name, extra value
                {"http://127.0.0.1:1/h5/join?a=1", JsBridgeWebViewActivity.class.getName(), "url", "http://127.0.0.1:1/h5/join?a=1"},
                {"beikedesigner://photo/addtag?data=%5B%5D&index=0&callback=cb", AddTagActivity.class.getName(), "callback", "cb"},
                {"beikedesigner://openflutter?url=flutter%3A%2F%2Fhome", FlutterPageActivity.class.getName(), null, null},
                // decorate/login goes through method/onelogin
                {"beikedesigner://decorate/login", LoginActivity.class.getName(), null, null},
                {"beikedesigner://callphone?phone=10086", "tel:10086", null, null},
                // percent-encoded values arrive decoded: the link opennativepage opens, and its own parameter
                {"beikedesigner://opennativepage?url=" + Uri.encode("beikedesigner://photo/addtag?callback=" + Uri.encode("cb 2")),
                        AddTagActivity.class.getName(), "callback", "cb 2"},
        };
        for (String[] route : routes) {
            // openScheme must return true for each handled link.
            assertTrue(route[0], SchemeRouter.openScheme(activity, route[0]));
            Intent next = nextStarted();
            // Screens are compared by component class name; the dial row has no component, so its
            // data string, the tel: URI, is compared instead.
            assertEquals(route[0], route[1], next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
            if (route[2] != null) {
                assertEquals(route[0], route[3], next.getStringExtra(route[2]));
            }
        }
    }

    @Test
    public void methodRoutesRunTheirMethods() {
        // Stores v1 under k1 and then reads it back by key through the disk-read route, so the two
        // method routes share one store.
        Router.create("beikedesigner://method/cache/putstr").with("context", activity)
                .with("params", "{\"key\":\"k1\",\"value\":\"v1\"}").call();
        assertEquals("v1", Router.create("beikedesigner://method/cache/getstrbydisk").with("context", activity)
                .with("params", "{\"key\":\"k1\"}").call());
        Router.create("beikedesigner://method/toast").with("context", activity)
                .with("params", "{\"msg\":\"hello\"}").call();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyToClipboardLinkTellsItsTipAndCopiesItsTextDecoded() {
        // Uri.encode escapes the & and % in the text, so the text is not split into another
        // parameter; the route has to decode them back.
        assertTrue(SchemeRouter.openScheme(activity, "beikedesigner://copytoclipboard?tipStr=" + Uri.encode("已复制")
                + "&text=" + Uri.encode("A&B 100%")));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A&B 100%", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mapRouteWithoutAnyMapAppSaysSo() {
        // With no matching package installed, the route still returns true but only shows the
        // toast and starts nothing.
        assertTrue(SchemeRouter.openScheme(activity, "beikedesigner://callthirdpartmap?lat=39.9&lon=116.4&address=store"));
        assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void mapRouteWithAnInstalledMapAppOffersIt() {
        // Installing this package makes the same link show the chooser dialog instead of the
        // toast.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        assertTrue(SchemeRouter.openScheme(activity, "beikedesigner://callthirdpartmap?lat=39.9&lon=116.4&address=store"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(chooser), chooser instanceof MapChooserDialog && chooser.isShowing());
    }

    @Test
    public void unknownSchemesAreRefused() {
        // A foreign scheme, an empty string and an unknown path all return false and start
        // nothing.
        assertFalse(SchemeRouter.openScheme(activity, "other://webbrowser"));
        assertFalse(SchemeRouter.openScheme(activity, ""));
        assertFalse(SchemeRouter.openScheme(activity, "beikedesigner://no/such/page"));
        assertNull(nextStarted());
    }
}
