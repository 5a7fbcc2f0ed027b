package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A folded group of abnormal users lists only the chats with those users. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalUserConvListTest {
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
    public void listsOnlyTheFoldedUsersChats() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        im.addUser("3000000002", "赵女士");
        im.send("3000000001", im.singleConv(me, "3000000001"), ImRoutes.MSG_TEXT, "还在吗");
        im.send("3000000002", im.singleConv(me, "3000000002"), ImRoutes.MSG_TEXT, "明天量房");
        ConvTestSupportAccess.login();

        ConvUserFoldGroupInfo fold = new ConvUserFoldGroupInfo();
        fold.name = "异常用户";
        fold.ucid_list = Collections.singletonList("3000000001");
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(
                Robolectric.buildActivity(Activity.class).setup().get(), fold);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AbnormalUserConvListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(AbnormalUserConvListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(root).contains("王先生"));
        String shown = ConvTestSupportAccess.texts(root);
        assertFalse(shown, shown.contains("赵女士"));
        assertEquals("异常用户", ((android.widget.TextView) list.findViewById(R.id.base_title_center_title)).getText().toString());
    }
}
