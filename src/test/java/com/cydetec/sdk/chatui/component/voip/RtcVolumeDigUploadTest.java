package com.cydetec.sdk.chatui.component.voip;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.cydetec.common.abtest.ABTestApiClient;
import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.component.ComponentTestSupport;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.PermissionActivity;
import com.cydetec.sdk.rtc.net.api.RtcUri;
import com.cydetec.sdk.rtc.trtc.dig.RtcDigStatisticsManager;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ComponentRoutes;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * RTC volume statistics (on by the A/B flag ab-test-exp-604): the volume samples of a call's room go in a batch
 * to the slow-way server set at runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcVolumeDigUploadTest {
    private static final String CALLEE = "3000000000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ComponentTestSupport.startServer();
        RtcUri.sUriBase = server.getBaseUrl();
        RtcDigStatisticsManager.slowwayUrl = ServicesRoutes.url(server, ServicesRoutes.SLOWWAY_PATH);
        ABTestApiClient.setABTestFlags(Collections.singletonMap("ab-test-exp-604", "{\"timeInterval\":\"100\"}"));
        ComponentTestSupport.login();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        ChatUiSdk.closeIM();
        RtcUri.sUriBase = null;
        RtcDigStatisticsManager.slowwayUrl = "";
        ABTestApiClient.setABTestFlags(null);
        server.stop();
    }

    @Test
    public void volumeSamplesOfTheCallsRoomReachTheSlowwayServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentRoutes routes = ComponentRoutes.of(server);
        CallMgr.getInstance().makeCall(new DialingRequestBean(null, ComponentTestSupport.myUcid(server), CALLEE, "",
                "林晓", null, null), "13900000000");
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the callee answers the ring; the caller enters the room, whose volume is sampled every 100 ms
        String[] callId = {null};
        TestBackend.idleUntil(() -> {
            for (ComponentRoutes.Push p : routes.takePushes(CALLEE)) {
                if (p.cmd == 768) {
                    callId[0] = new Gson().fromJson(p.json, JsonObject.class).get("call_id").getAsString();
                }
            }
            return callId[0] != null;
        });
        assertEquals(0, routes.command(CALLEE, 770, "{\"call_id\":\"" + callId[0] + "\"}"));
        assertEquals(0, routes.command(CALLEE, 772, "{\"call_id\":\"" + callId[0] + "\"}"));

        ServicesRoutes stats = ServicesRoutes.of(server);
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !stats.slowwayBodies.isEmpty();
        });
        JsonObject batch = stats.slowwayBodies.get(0);
        assertEquals("LJTrtcMonitor", batch.get("mark").getAsString());
        assertEquals(60, batch.getAsJsonArray("data").size());
        CallMgr.getInstance().endCall();
    }
}
