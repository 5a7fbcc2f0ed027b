/*
 * Checks the house viewing prompt screen from start to finish. A host activity calls
 * MsgScreenPromptActivity.startActivity, and the test takes the intent that call queued on the
 * application and builds the prompt from it. It then taps the respond button and inspects the next
 * started intent. setUp starts the BackendServer and signs in before each test, and tearDown stops
 * the server, so each test runs against a new server.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen prompt of an online house viewing request: who asks, the house, and "respond now". */
@RunWith(RobolectricTestRunner.class)
public class MsgScreenPromptTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        ConvTestSupportAccess.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void respondingOpensTheRequestersChat() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The conversation id 900000001 passed here is read back later from the chat intent's
        // extras, which ties the respond button to the requester's conversation.
        MsgScreenPromptActivity.startActivity(host, "", "王先生", 900000001L, 1001L,
                "{\"communityName\":\"阳光花园\",\"houseType\":1,\"schemeUrl\":\"lianjia://house/detail?id=1\"}");
        // Under Robolectric, startActivity only records the intent, so the prompt is built from it
        // by hand on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity prompt = Robolectric.buildActivity(MsgScreenPromptActivity.class, intent).setup().get();
        String shown = ConvTestSupportAccess.texts(prompt.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王先生") && shown.contains(prompt.getString(R.string.chatui_request_online_daikan)));
        assertTrue(MsgScreenPromptActivity.sIsShowing);

        prompt.findViewById(R.id.ll_response_immediately).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(ChatActivity.class.isAssignableFrom(Class.forName(chat.getComponent().getClassName())));
        assertEquals(900000001L, ChatIntentExtrasAnalyser.analyseConvInfoExtras(chat.getExtras()).convId);
        assertTrue(prompt.isFinishing());
    }
}
