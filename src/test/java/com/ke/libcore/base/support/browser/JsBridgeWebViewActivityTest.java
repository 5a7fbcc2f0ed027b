package com.ke.libcore.base.support.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container: the webbrowser route opens a served page, and the page drives the screen through HybridBridgeLJ. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void servedPageLoadsAndBridgeSetsTitleAndCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.getBaseUrl() + "h5/help";
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://webbrowser?url=" + android.net.Uri.encode(url)));
        Intent started = shadowOf(from).getNextStartedActivity();
        JsBridgeWebViewActivity web = Robolectric.buildActivity(JsBridgeWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertNotNull(webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        assertNotNull(bridge);

        bridge.setPageTitle("帮助中心");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(web.getWindow().getDecorView(), "帮助中心"));

        bridge.closeWeb("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
