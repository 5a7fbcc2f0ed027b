/*
 * Checks that the conversation search fragment lists only conversations whose name contains the
 * keyword, first for the keyword it is created with and then for another passed to performSearch.
 * The backend is seeded with two single chats and the IM SDK logs in. The test waits until the
 * SDK's own conversation list holds both before hosting the fragment in a bare FragmentActivity.
 */
package com.cydetec.sdk.chatui.conv.search;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
        // Each user sends one message, so both single conversations exist for the SDK to sync.
        im.send("3000000001", im.singleConv(me, "3000000001"), -1, "你好");
        im.send("3000000002", im.singleConv(me, "3000000002"), -1, "在吗");
        ConvTestSupportAccess.login();
        // the fragment keeps the first list it fetches, so search once the IM SDK has synced both
        int[] synced = new int[1];
        // Every poll fetches again; the callback writes the latest count, treating a null list as
        // 0, and the poll ends once it reads 2.
        ConvTestSupportAccess.until(() -> {
            IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
                @Override
                public void onResponse(List<ConvBean> list) {
                    synced[0] = list == null ? 0 : list.size();
                }

                @Override
                public void onError(IMException e) {
                }
            });
            return synced[0] == 2;
        });

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchConversationFragment search = SearchConversationFragment.newInstance("王", ChatUiSdk.getChatConvListDependency());
        // commitNow attaches the fragment synchronously, so its views exist before the text is
        // awaited.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        View decor = host.getWindow().getDecorView();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("王先生"));
        // Created with the first keyword, the list must leave out the other user's name.
        assertFalse(ConvTestSupportAccess.texts(decor).contains("李女士"));

        // The new keyword replaces the results: the other name appears and the first one goes.
        search.performSearch("女士");
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("李女士"));
        assertFalse(ConvTestSupportAccess.texts(decor).contains("王先生"));
    }
}
