/*
 * Takes a picture from pick to browse. chooseFunction opens GalleryActivity for a result, a tap
 * selects the picture, and GalleryPreviewActivity sends it. Each result is passed back by hand
 * with receiveResult, first from preview to gallery and then from gallery to chat. The server
 * should then hold one uploaded image and one image message. setUp creates a single conversation
 * with PEER, clears cached function menus and grants storage permissions so the gallery can read
 * TestMediaStore's pictures.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sending a picture from the chat's function panel: gallery, preview, upload and send; then browsing it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private static final String PEER = "3000000001";
    private BackendServer server;
    private ImRoutes im;
    private long conv;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        im.addUser(PEER, "王先生");
        conv = im.singleConv(ConvTestSupportAccess.myUcid(server), PEER);
        ChatScreens.resetFunctionMenus();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    @Test
    public void pickedPictureIsPreviewedUploadedSentAndBrowsed() throws Exception {
        TestMediaStore.addImages("house.jpg");
        FragmentActivity chat = ChatScreens.openChat(conv);

        ChatScreens.chooseFunction(chat, "相册");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        // The test waits on both the adapter holding the image and the grid having laid out a
        // child to tap.
        ConvTestSupportAccess.until(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.sl_container).performClick();
        assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_selected_num)).getText().toString());

        gallery.findViewById(R.id.tv_preview).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(gallery).getNextStartedActivityForResult();
        Activity previewScreen = Robolectric.buildActivity(GalleryPreviewActivity.class, preview.intent).setup().get();
        previewScreen.findViewById(R.id.tv_send).performClick();
        assertEquals(GalleryPreviewActivity.SEND, shadowOf(previewScreen).getResultCode());
        // The preview's result code and intent go to the gallery, which then finishes with
        // RESULT_OK. The gallery's result intent is what the chat receives next.
        shadowOf(gallery).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(),
                shadowOf(previewScreen).getResultIntent());
        ConvTestSupportAccess.until(gallery::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        ConvTestSupportAccess.until(() -> im.messages(conv).size() == 1);
        ImRoutes.Message sent = im.messages(conv).get(0);
        assertEquals(ImRoutes.MSG_IMAGE, sent.type);
        assertEquals(1, im.received("/upload/image").size());
        // Pulls the quoted http URL that contains im-files/ out of the payload. Because the
        // leading .* is greedy, the last such URL is taken when there are several. If nothing
        // matches, replaceAll returns the whole payload, which im.file is then asked for.
        String url = sent.payload.replaceAll(".*\"(http[^\"]*im-files/[^\"]*)\".*", "$1");
        assertNotNull(sent.payload, im.file(url));

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        // The last child is taken as the sent picture's row, and the wait holds until that row has
        // inflated its image view.
        ConvTestSupportAccess.until(() -> list.getChildCount() > 0
                && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatui_chat_image) != null);
        View image = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatui_chat_image);
        ChatScreens.clickable(image).performClick();
        // Queued main-looper work is run before the started intent is read, in case the click
        // posts the start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(ChatImageBrowseActivity.class, browse).setup().get();
        assertEquals("1", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
        // Index and total are separate views, reading "1" and "/1" for the only picture in the
        // conversation.
        assertEquals("/1", ((TextView) browser.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void selectionStopsAtTheMaximumCount() throws Exception {
        TestMediaStore.addImages("a.jpg", "b.jpg");
        ConvTestSupportAccess.login();
        // Built directly with 1 as the last argument, the same count the expected toast is
        // formatted with, so the second tap goes past the limit.
        Intent intent = GalleryActivity.buildStartIntent(RuntimeEnvironment.getApplication(), null, 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        ConvTestSupportAccess.until(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.sl_container).performClick();
        grid.getChildAt(1).findViewById(R.id.sl_container).performClick();
        // The second tap is refused with the limit toast, and the selected count stays at 1.
        assertEquals(gallery.getString(R.string.chatui_send_pic_number_limit, 1), ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_selected_num)).getText().toString());
    }
}
