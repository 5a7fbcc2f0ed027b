package com.ke.libcore.support.imagepicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivity;
import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.imagepicker.activity.ImageGridActivity;
import com.ke.libcore.support.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest.find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");

        bridge.actionWithUrl("beikedesigner://photo/select?callback=onPhotos&limitCount=3");
        shadowOf(Looper.getMainLooper()).idle();
        Intent grid = shadowOf(web).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());

        File photo = new File(web.getCacheDir(), "room.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(web).receiveResult(grid, 1004, new Intent().putExtra("extra_result_items", items));
        controller.pause().resume();

        TestBackend.idleUntil(() -> {
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith("onPhotos(");
        });
        Matcher m = Pattern.compile("\"(http[^\"]+)\"").matcher(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(m.find());
        byte[] stored = LibcoreRoutes.getFile(server, m.group(1));
        assertNotNull(stored);
        assertTrue(stored.length > 0);
    }
}
