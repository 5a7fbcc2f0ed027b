/*
 * Checks that opening a case-card scheme from inside an open chat ends with the backend posting
 * one card message per listed case id and the chat screen rendering each of them. The test backend
 * started in setUp is shared by the single test and stopped in tearDown. The test first creates
 * the other user and a one-to-one conversation, then opens the chat screen, fires the scheme, and
 * polls twice: once the backend's message list and once the visible text.
 */
package com.ke.libcore.base.support.im.chat2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Case cards picked in an H5 page (im/action/case) are made by the backend, sent into the open chat and shown there as cards. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageSenderTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, so conversations and messages from one run never leak
        // into the next.
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void caseLinkSendsOneCardPerCaseIntoTheOpenChat() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        im.addUser("3000000001", "王先生");
        // The conversation is made between the signed-in user and the user added just above; the
        // chat screen is opened on the id this returns.
        long conv = im.singleConv(ConvTestSupportAccess.myUcid(server), "3000000001");
        FragmentActivity chat = ChatScreens.openChat(conv);

        // openScheme returns true only if some route accepted the link; ids=7,8 should yield
        // exactly two cards.
        assertTrue(SchemeRouter.openScheme(chat, "beikedesigner://im/action/case?ids=7,8&type=1"));
        // Polls the backend rather than the screen, because the cards are created on the server.
        // Exactly 2 messages of type 330 matches the two ids, so neither a missing nor a duplicate
        // card passes.
        ConvTestSupportAccess.until(() -> im.messages(conv).stream().filter(m -> m.type == 330).count() == 2);
        assertTrue(im.messages(conv).stream().anyMatch(m -> m.type == 330 && m.payload.contains("case/8")));
        // each card is loaded from its message and shows its push content as the title
        View rows = chat.getWindow().getDecorView();
        // split with limit -1 keeps trailing empty pieces, so n occurrences of the marker always
        // give n+1 pieces: 3 pieces means exactly two cards are on screen, even when the text ends
        // with a marker.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(rows).split("\\[案例]", -1).length == 3);
        // The reload string appears only when a card failed to load, so its absence shows both
        // cards were filled from their messages.
        assertFalse(ConvTestSupportAccess.texts(rows).contains(chat.getString(com.cydetec.sdk.chatui.R.string.chatui_reload)));
    }
}
