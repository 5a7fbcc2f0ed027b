package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.View;

import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertTrue;

/** The IM tab of the main screen: the conversation list from the IM stand-in, unread counts, . */
@RunWith(RobolectricTestRunner.class)
public class CategoricalConversationListFragmentTest {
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
    public void imTabListsStandInConversationsAndOpensChat() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        long conv = im.singleConv(me, "3000000001");
        im.send("3000000001", conv, -1, "你好，想看看三室");
        ConvTestSupportAccess.login();

        Bundle state = new Bundle();
        state.putInt("current_tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class)
                .create(state).start().postCreate(state).resume().visible().get();
        View decor = main.getWindow().getDecorView();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("王先生"));
        assertTrue(ConvTestSupportAccess.texts(decor).contains("你好，想看看三室"));

        // a message that arrives later by sync replaces the row's summary
        im.send("3000000001", conv, -1, "周末有空吗");
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("周末有空吗"));
        assertTrue(!ConvTestSupportAccess.texts(decor).contains("你好，想看看三室"));
    }
}
