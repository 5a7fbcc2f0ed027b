/*
 * Opens VrWebviewActivity two ways, through the scheme router and with a direct key_url intent. It
 * checks the URL its WebView loads, the bridge registered as HybridBridgeLJ, the file chooser
 * round trip and the vibrate action. A local server supplies the page address, and bridge actions
 * are passed as scheme URLs that take effect once the main looper is idled.
 */
package com.cydetec.common.vr.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.webkit.WebView;

import com.cydetec.common.browser.HybridBridge;
import com.cydetec.common.vr.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VR page opened by SchemeRouter's common/startvrwebview, and its JS bridge actions and file chooser. */
@RunWith(RobolectricTestRunner.class)
public class VrWebviewTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void routeOpensThePageAndItsBridgeActionsRun() {
        String page = server.getBaseUrl() + "h5/vr/house-1";
        // The page address is encoded into the htmlurlstring value, so its own : / ? characters do
        // not split the outer route URL.
        assertTrue(SchemeRouter.openScheme(app, RouteUrls.SCHEME_FULL + "common/startvrwebview?htmlurlstring="
                + Uri.encode(page)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VrWebviewActivity.class.getName(), started.getComponent().getClassName());

        VrWebviewActivity activity = Robolectric.buildActivity(VrWebviewActivity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.lib_cwb_webview);
        assertNotNull(webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The page has no query of its own, so isnewimsdk is appended after a '?'.
        assertTrue(loaded, loaded.startsWith(page + "?isnewimsdk="));

        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        // The orientation goes in as its int value; once the posted action runs, the activity must
        // request that orientation.
        bridge.actionWithUrl("cydetec://common/setOrientation?orientation=" + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // goBack here must leave the activity finishing.
        bridge.actionWithUrl("cydetec://common/goBack");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkLoadsThePageWithThePlusAndPercentOfItsQuery() {
        // the link's htmlurlstring value is decoded once, by the router: the page's own query stays encoded
        String page = server.getBaseUrl() + "h5/vr/house-1?kw=C%2B%2B&rate=50%25";
        assertTrue(SchemeRouter.openScheme(app, RouteUrls.SCHEME_FULL + "common/startvrwebview?htmlurlstring="
                + Uri.encode(page)));
        VrWebviewActivity activity = Robolectric.buildActivity(VrWebviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.lib_cwb_webview)).getLastLoadedUrl();
        // The page already has a query, so isnewimsdk is joined with '&' and everything before it
        // must be unchanged.
        assertTrue(loaded, loaded.startsWith(page + "&isnewimsdk="));
    }

    @Test
    public void fileChosenForThePageReachesIt() {
        // Started with key_url directly, without going through the router.
        VrWebviewActivity activity = Robolectric.buildActivity(VrWebviewActivity.class,
                new Intent(app, VrWebviewActivity.class).putExtra("key_url", server.getBaseUrl() + "h5/vr/house-1")).setup().get();
        WebView webView = activity.findViewById(R.id.lib_cwb_webview);
        // A one-slot array lets the lambda store the value the chooser callback receives.
        Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        // The chooser intent the activity started for a result is answered with RESULT_OK and a
        // content URI, which must reach the callback as its first entry.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(chosen[0]);
        assertEquals(photo, chosen[0][0]);
    }

    @Test
    public void vibrateActionWithAFractionalTimeVibratesForOneSecond() {
        VrWebviewActivity activity = Robolectric.buildActivity(VrWebviewActivity.class,
                new Intent(app, VrWebviewActivity.class).putExtra("key_url", server.getBaseUrl() + "h5/vr/house-1")).setup().get();
        WebView webView = activity.findViewById(R.id.lib_cwb_webview);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        // times=1.5 must give a 1000 ms vibration, read back from the shadow Vibrator.
        bridge.actionWithUrl("cydetec://common/shock?times=1.5");
        ShadowLooper.idleMainLooper();
        assertEquals(1000, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
