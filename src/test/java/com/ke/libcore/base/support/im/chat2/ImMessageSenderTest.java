package com.ke.libcore.base.support.im.chat2;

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

import static org.junit.Assert.assertTrue;

/** Case cards picked in an H5 page (im/action/case) are made by the backend and sent into the open chat. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageSenderTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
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
        long conv = im.singleConv(ConvTestSupportAccess.myUcid(server), "3000000001");
        FragmentActivity chat = ChatScreens.openChat(conv);

        assertTrue(SchemeRouter.openScheme(chat, "beikedesigner://im/action/case?ids=7,8&type=1"));
        ConvTestSupportAccess.until(() -> im.messages(conv).stream().filter(m -> m.type == 330).count() == 2);
        assertTrue(im.messages(conv).stream().anyMatch(m -> m.type == 330 && m.payload.contains("case/8")));
    }
}
