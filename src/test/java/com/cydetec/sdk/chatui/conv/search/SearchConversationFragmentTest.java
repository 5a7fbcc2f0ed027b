package com.cydetec.sdk.chatui.conv.search;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** Conversation search: the IM stand-in's conversations filtered by name, clicks handed to the app's list dependency. */
@RunWith(RobolectricTestRunner.class)
public class SearchConversationFragmentTest {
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
    public void searchShowsOnlyConversationsWhoseNameHasTheKeyword() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        im.addUser("3000000002", "李女士");
        im.send("3000000001", im.singleConv(me, "3000000001"), -1, "你好");
        im.send("3000000002", im.singleConv(me, "3000000002"), -1, "在吗");
        ConvTestSupportAccess.login();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchConversationFragment search = SearchConversationFragment.newInstance("王", ChatUiSdk.getChatConvListDependency());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        View decor = host.getWindow().getDecorView();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("王先生"));
        assertFalse(ConvTestSupportAccess.texts(decor).contains("李女士"));

        search.performSearch("女士");
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("李女士"));
        assertFalse(ConvTestSupportAccess.texts(decor).contains("王先生"));
    }
}
