/*
 * Runs an H5 page's photo selection end to end against the test backend with a logged-in session.
 * The page's bridge receives a photo/select link and starts the picker grid. The test adds one
 * image to the media store, picks it and confirms, then hands the grid's result back to the web
 * activity. It waits until the page is called back with the upload url and checks the backend
 * holds the file. withText is a depth-first search for a view by its exact text.
 */
package com.ke.libcore.support.imagepicker;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.cydetec.sdk.chatui.conv.chat.gallery.TestMediaStore;
import com.ke.libcore.R;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest;
import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.imagepicker.activity.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 photo/select: the picker grid opens, the chosen photo is compressed, uploaded to the stand-in and handed to the page. */
@RunWith(RobolectricTestRunner.class)
public class ImagePicker2Test {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The upload needs a signed-in session, so login comes before the page opens.
        TestSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedPhotoIsUploadedAndReturnedToThePage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JsBridgeWebViewActivity.class)
                .putExtra("url", server.getBaseUrl() + "h5/photos");
        ActivityController<JsBridgeWebViewActivity> controller = Robolectric.buildActivity(JsBridgeWebViewActivity.class, open).setup();
        JsBridgeWebViewActivity web = controller.get();
        // Lets the page finish loading so the bridge interface is attached before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = JsBridgeWebViewActivityTest.find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");

        // callback names the page function to call with the result, and limitCount caps the
        // selection at 3.
        bridge.actionWithUrl("beikedesigner://photo/select?callback=onPhotos&limitCount=3");
        shadowOf(Looper.getMainLooper()).idle();
        Intent grid = shadowOf(web).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());

        // Added before the grid is built, so the grid's media query finds the image.
        TestMediaStore.addImages("room.jpg");
        ImageGridActivity gridActivity = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
        GridView cells = JsBridgeWebViewActivityTest.find(gridActivity.getWindow().getDecorView(), GridView.class);
        // The grid counts the camera cell plus one photo, so 2 means the image has loaded.
        TestBackend.idleUntil(() -> cells.getCount() == 2);  // the camera cell, then the photo
        // Position 1 is the photo, because position 0 is the camera cell.
        cells.performItemClick(null, 1, 1);
        // The done button's text holds the count chosen and the limit, so 1 and 3 must match the
        // selection and limitCount.
        withText(gridActivity.getWindow().getDecorView(), gridActivity.getString(R.string.lib_picker_done, 1, 3)).performClick();
        assertTrue(gridActivity.isFinishing());
        // Robolectric does not return results by itself, so the grid's result is handed to the web
        // activity by hand.
        shadowOf(web).receiveResult(grid, shadowOf(gridActivity).getResultCode(), shadowOf(gridActivity).getResultIntent());
        // The pause and resume cycle gives the web activity the lifecycle pass after receiving a
        // result.
        controller.pause().resume();

        // The callback runs only after compression and upload finish, so this polls for the
        // JavaScript call.
        TestBackend.idleUntil(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith("onPhotos(");
        });
        // Takes the first quoted http string in the callback's arguments as the uploaded photo's
        // url.
        Matcher m = Pattern.compile("\"(http[^\"]+)\"").matcher(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(m.find());
        // A non-empty file under that url shows the upload reached the backend.
        byte[] stored = LibcoreRoutes.getFile(server, m.group(1));
        assertNotNull(stored);
        assertTrue(stored.length > 0);
    }

    /**
     * Depth-first, returning the first TextView whose whole text equals the given text, or null
     * when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
