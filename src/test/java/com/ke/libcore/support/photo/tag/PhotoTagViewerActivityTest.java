/*
 * Opens the tagged-photo viewer through a photobrowser/tag link with two photos and index=1. It
 * then checks that the counter shows the second photo and that its label text appears somewhere in
 * the view tree. photo() builds each bean and registers its PNG with the backend, so it can only
 * run after setUp has started the server. hasLabel walks the whole decor view recursively to find
 * the label.
 */
package com.ke.libcore.support.photo.tag;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.ke.libcore.R;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** photobrowser/tag (from H5 through SchemeRouter): the tagged-photo viewer opens at the given photo with its tags. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTagViewerActivityTest {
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
    public void opensAtTheGivenPhotoWithItsTags() {
        // Two beans with one label each. Only the second label is searched for, so a viewer opened
        // at index 0 would fail the last assert.
        String json = "[" + photo("a.png", "沙发") + "," + photo("b.png", "吊顶") + "]";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://photobrowser/tag?index=1&data=" + Uri.encode(json)));
        PhotoTagViewerActivity viewer = Robolectric.buildActivity(PhotoTagViewerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Idling runs work posted to the main thread during setup before the counter and labels
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        // Here tv_total reads "2" with no slash, unlike the multi-photo viewer's "/2".
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_total)).getText().toString());
        assertTrue(hasLabel(viewer.getWindow().getDecorView(), "吊顶"));
    }

    /**
     * The name is used as the bean id and as the served file name. Each label sits at 50,50 on a
     * photo declared as 400x300.
     */
    private String photo(String name, String label) {
        return "{\"id\":\"" + name + "\",\"content\":{\"url\":\"" + TestBackend.putPng(server, name)
                + "\",\"meta\":{\"width\":400,\"height\":300},\"labels\":[{\"positionX\":50,\"positionY\":50,\"value\":\""
                + label + "\"}]}}";
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given
     * string; contentEquals compares characters, so styled text matches too. A leaf that is not a
     * matching TextView, or a group with no match below it, gives false.
     */
    private static boolean hasLabel(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasLabel(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
