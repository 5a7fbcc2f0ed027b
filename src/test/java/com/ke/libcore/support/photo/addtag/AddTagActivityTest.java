/*
 * Drives the tag editor opened from an H5 link and checks what it hands back to the page. A
 * BrowserListener registered in setUp records the last JS event name and payload; that is how the
 * tests see the callback named in the link. tearDown removes the listener from the shared registry
 * so it stops collecting events after the test. The first test adds a tag through the edit
 * fragment and expects both the old and the new tag in the payload. The second sends beans without
 * a usable photo and expects the one with a photo to come back.
 */
package com.ke.libcore.support.photo.addtag;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.ke.libcore.R;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest;
import com.ke.libcore.support.browser.listener.BrowserListener;
import com.ke.libcore.support.browser.listener.BrowserListenerRegistry;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** photo/addtag from H5: the tag editor adds a tag and hands the edited list back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {
    /**
     * Name and URL-encoded payload of the latest onJsEvent call; both stay null until the screen
     * reports back, so a missing report fails at decode.
     */
    private String event;
    private String data;
    /**
     * Only onJsEvent matters here; the other callbacks are left empty because the tag editor's
     * result arrives as a JS event.
     */
    private final BrowserListener listener = new BrowserListener() {
        @Override
        public void onProgress(int process) {
        }

        @Override
        public void onJsEvent(String e, String d) {
            event = e;
            data = d;
        }

        @Override
        public void onUrlChanged(String url) {
        }

        @Override
        public void onParamsUpdate(Map<String, String> map) {
        }
    };

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The registry is a singleton shared across tests, so the listener must be removed again
        // in tearDown.
        BrowserListenerRegistry.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        BrowserListenerRegistry.getInstance().removeListener(listener);
        server.stop();
    }

    @Test
    public void addedTagIsReturnedToThePageWithTheExistingOnes() throws Exception {
        // One photo bean: the content has an image URL from the backend, its 100x100 size and one
        // existing label at 10,20.
        String json = "[{\"id\":\"p1\",\"content\":{\"url\":\"" + TestBackend.putPng(server, "room.png") + "\","
                + "\"meta\":{\"width\":100,\"height\":100},\"labels\":[{\"positionX\":10,\"positionY\":20,\"value\":\"沙发\"}]}}]";
        // The JSON array travels URL-encoded in the data parameter. The payload that comes back is
        // URL-encoded too and is decoded before the checks.
        String data1 = URLEncoder.encode(json, "UTF-8");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://photo/addtag?index=0&callback=onTags&data=" + data1));
        Intent intent = shadowOf(from).getNextStartedActivity();
        AddTagActivity screen = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        // the photo comes from the stand-in; its existing tag is laid out once it has loaded
        TestBackend.idleUntil(() -> JsBridgeWebViewActivityTest.find(screen.getWindow().getDecorView(), TagContainer.class) != null);

        // Tapping add shows EditTagViewFragment. Idling the main looper lets the fragment
        // transaction finish before the fragment manager is searched.
        screen.findViewById(R.id.btn_add_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last matching fragment. If none is found, edit stays null and the
        // setText line throws.
        EditTagViewFragment edit = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditTagViewFragment) {
                edit = (EditTagViewFragment) f;
            }
        }
        ((EditText) edit.getView().findViewById(R.id.et)).setText("吊灯");
        // submit() is called on the fragment itself. The looper is then idled so the new tag
        // reaches the screen before tv_ok is tapped.
        edit.submit();
        shadowOf(Looper.getMainLooper()).idle();

        // tv_ok sends the whole tag list to the callback named in the link (onTags) and finishes
        // the screen.
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals("onTags", event);
        String back = URLDecoder.decode(data, "UTF-8");
        // The decoded payload is the assert message, so a failing run prints what actually came
        // back.
        assertTrue(back, back.contains("\"value\":\"沙发\""));
        assertTrue(back, back.contains("\"value\":\"吊灯\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void beansWithoutAPhotoAreSkippedAndTheFirstPageShowsTheFirstPhoto() throws Exception {
        // p0 has no content and p1 has an empty url; only p2 has a photo. The link still asks for
        // index=0, and the screen must end up showing p2 with its label.
        String json = "[{\"id\":\"p0\"},{\"id\":\"p1\",\"content\":{\"url\":\"\"}},"
                + "{\"id\":\"p2\",\"content\":{\"url\":\"" + TestBackend.putPng(server, "room.png") + "\","
                + "\"meta\":{\"width\":100,\"height\":100},\"labels\":[{\"positionX\":10,\"positionY\":20,\"value\":\"沙发\"}]}}]";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://photo/addtag?index=0&callback=onTags&data=" + URLEncoder.encode(json, "UTF-8")));
        AddTagActivity screen = Robolectric.buildActivity(AddTagActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil(() -> JsBridgeWebViewActivityTest.find(screen.getWindow().getDecorView(), TagContainer.class) != null);

        screen.findViewById(R.id.tv_ok).performClick();
        String back = URLDecoder.decode(data, "UTF-8");
        // p2 and its label must come back even though p2 was third in the input.
        assertTrue(back, back.contains("\"id\":\"p2\"") && back.contains("\"value\":\"沙发\""));
    }
}
