package com.cydetec.sdk.chatui.component.voip;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.component.ComponentTestSupport;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.PermissionActivity;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.server.BackendServer;
import com.google.gson.Gson;
import com.tencent.mars.stn.StnLogic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice calls from IM open (CallMgr registered by ChatUiSdk): the call commands travel only over
 * the Mars long link, which the stand-in never connects, so each command ends with a link error.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ComponentTestSupport.startServer();
        ComponentTestSupport.login();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        ChatUiSdk.closeIM();
        server.stop();
    }

    @Test
    public void outgoingCallOpensCallScreenClosesItOnLinkErrorAndTimesOutToIdle() throws Exception {
        DialingRequestBean request = new DialingRequestBean(null, ComponentTestSupport.myUcid(server), "u-lin",
                "", "林晓", null, null);
        CallMgr.getInstance().makeCall(request, "13900000000");
        grantThroughPermissionScreen();

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("林晓", screen.getStringExtra(com.cydetec.sdk.chatui.component.voip.ui.BaseCallActivity.CALL_VIEW_NAME));
        assertTrue(CallMgr.getInstance().isBusyState());

        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, screen).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        // the request never left, so the caller stays busy until the 60 s dialing time-out
        assertTrue(CallMgr.getInstance().isBusyState());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(CallMgr.getInstance().isBusyState());
    }

    private void grantThroughPermissionScreen() {
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        Robolectric.buildActivity(PermissionActivity.class, permission).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What the long link would hand over: a MessagePack {"data": json} push for the command id. */
    private static void push(int cmdId, String json) throws Exception {
        Field f = StnLogic.class.getDeclaredField("sCallBack");
        f.setAccessible(true);
        ((StnLogic.ICallBack) f.get(null)).onPush(cmdId,
                MsgPackParseUtil.toMsgPackData(Collections.singletonMap("data", json)));
    }
}
