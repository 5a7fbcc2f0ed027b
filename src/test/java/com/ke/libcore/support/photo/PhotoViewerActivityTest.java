/*
 * Checks the multi-photo viewer from link to saved file. Two PNGs are served by the test backend.
 * A photobrowser/multiple link lists them as a JSON array, and the intent it starts is used to
 * build PhotoViewerActivity. The viewer must open on the second photo. A long press, the confirm
 * button and the save must then leave that photo's bytes in the camera photos directory. The
 * backend is started before each test and stopped after it, so putPng only works inside a test.
 */
package com.ke.libcore.support.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.core.util.StorageUtils2;
import com.ke.libcore.R;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** photobrowser/multiple: the photo viewer pages through the photos; a long press saves the shown one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {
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
    public void opensAtTheGivenPhotoAndSavesItOnLongPress() throws Exception {
        String a = TestBackend.putPng(server, "a.png");
        String b = TestBackend.putPng(server, "b.png");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // index=1 is zero-based, so it picks b.png. That is why the counter reads "2" and the
        // saved bytes are compared with b. The JSON array is Uri-encoded so its quotes and commas
        // survive as one query value.
        assertTrue(SchemeRouter.openScheme(from,
                "beikedesigner://photobrowser/multiple?index=1&data=" + android.net.Uri.encode("[\"" + a + "\",\"" + b + "\"]")));
        // The router only starts the viewer from the plain activity, so the started intent is
        // taken from it and replayed into a real PhotoViewerActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/2", ((TextView) viewer.findViewById(R.id.tv_total)).getText().toString());

        // The long-press handler is called directly with a null view; the confirm dialog it shows
        // is then taken as the latest dialog.
        viewer.onLongClick(null);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        // Saving finishes after the click returns. The loop waits until the latest toast carries
        // the success text before the directory is read.
        TestBackend.idleUntil(() -> "保存成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first listed file is compared, so the directory is expected to hold nothing but
        // the photo just saved.
        java.io.File[] saved = new java.io.File(StorageUtils2.getPhoneExternalCamaraPhotosPath()).listFiles();
        assertArrayEquals(LibcoreRoutes.getFile(server, b), java.nio.file.Files.readAllBytes(saved[0].toPath()));
    }
}
