/*
 * Exercises voice calls from both sides against a backend server. The app calls or is called
 * through CallMgr, and the test plays the peer by reading the pushes routed to CALLEE and
 * answering with routes.command. Each test follows the same order: place or receive the call, pass
 * the microphone screen with grantThroughPermissionScreen, open the call screen with open so it is
 * torn down later, then drive the exchange with awaitPush and command codes. tearDown destroys
 * every tracked screen, closes IM, signs out and resets the static RTC, statistics and A/B
 * settings.
 */
package com.cydetec.sdk.chatui.component.voip;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.abtest.ABTestApiClient;
import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.ComponentTestSupport;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.RtcCallbackBean;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallNewActivity;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.view.PermissionActivity;
import com.cydetec.sdk.rtc.net.api.RtcUri;
import com.cydetec.sdk.rtc.trtc.dig.RtcDigStatisticsManager;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ComponentRoutes;
import com.cydetec.server.ImRoutes;
import com.cydetec.server.ServicesRoutes;
import com.ke.libcore.base.support.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice calls from IM open (CallMgr registered by ChatUiSdk): the call commands go over the Mars
 * stand-in to the call routes of the IM stand-in, where the test answers as the callee; the RTC
 * room signature comes from the stand-in through RtcUri's base URL setting. Calls also start from
 * the chat's "+" menu and from a call's record in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    /**
     * The ucid the test answers as; calls placed by the app go to it, and the test sends commands
     * in its name.
     */
    private static final String CALLEE = "3000000000";
    private BackendServer server;
    private ComponentRoutes routes;
    private Application app;
    /**
     * Every activity controller a test opens, kept so tearDown can destroy them all even when an
     * assertion fails midway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ComponentTestSupport.startServer();
        routes = ComponentRoutes.of(server);
        // The room signature request goes to this server because RtcUri takes its base from this
        // static field; tearDown sets it back to null.
        RtcUri.sUriBase = server.getBaseUrl();
        ComponentTestSupport.login();
        // Granted before any call, so the permission screen each call opens finds the microphone
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Empties the queue so the first started activity a test reads is the one its call starts.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // a call or chat screen left open stays subscribed to the IM event bus, which outlives the test: a call screen
        // would take the next test's sticky CloseDialingUIEvent before that test's screen is there to get it
        for (ActivityController<?> screen : screens) {
            // Each screen is walked through pause, stop and destroy in that order.
            screen.pause().stop().destroy();
        }
        com.cydetec.sdk.chatui.conv.ConvTestSupportAccess.closeIM();
        // signed out, so the next test's application start opens no IM (whose late IM service would start without
        // the Mars link that test's setUp releases, and never poll)
        LoginManager.getInstance().clearLoginData();
        RtcUri.sUriBase = null;
        // These are process-wide statics set only by the volume test, so they are cleared after
        // every test.
        RtcDigStatisticsManager.slowwayUrl = "";
        ABTestApiClient.setABTestFlags(null);
        server.stop();
    }

    @Test
    public void callIsRungAcceptedConnectedInTheRoomAndHungUp() throws Exception {
        // Every media source reports a 2000 ms duration, so the ring player can prepare and report
        // playing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        String me = ComponentTestSupport.myUcid(server);
        // The request names the signed-in ucid as caller and CALLEE as callee; nothing reaches the
        // call screen until the permission screen below is passed.
        CallMgr.getInstance().makeCall(new DialingRequestBean(null, me, CALLEE, "", "林晓", null, null), "13900000000");
        grantThroughPermissionScreen();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), screen.getComponent().getClassName());
        // The caller's ring must be playing right after the screen opens.
        VoiceCallActivity call = open(Robolectric.buildActivity(VoiceCallActivity.class, screen));
        // the caller hears the ring (the call_music.mp3 asset) while the callee is rung
        assertTrue(call.mMediaPlayer.isPlaying());

        // the callee is rung with the caller's request, and answers
        Map<String, Object> request = awaitPush(CALLEE, 768);
        // The call id created for this call ties every later command to it.
        String callId = (String) request.get("call_id");
        assertEquals(me, request.get("calling_ucid"));
        // The callee's answer takes two commands, 770 then 772, each carrying the call id and
        // accepted with result 0.
        assertEquals(0, routes.command(CALLEE, 770, "{\"call_id\":\"" + callId + "\"}"));
        assertEquals(0, routes.command(CALLEE, 772, "{\"call_id\":\"" + callId + "\"}"));

        // the caller enters the RTC room (signed by the stand-in) and tells the callee
        awaitPush(CALLEE, 774);
        // The server records the call as established once the caller's 774 has reached it.
        assertEquals("established", routes.call(callId).state);
        // Proves the room signature was requested from this server through RtcUri.sUriBase.
        assertTrue(routes.received().contains("/rtc/trtc/sig"));
        // the caller's call is established once the server's answer to 774 comes back: the screen shows it 2 s later
        TestBackend.idleUntil(() -> {
            // Each pass advances the main looper 100 ms, so the 2 s display delay elapses over
            // about 20 passes while the answer to 774 comes back.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return call.mCallViewState == 2;
        });
        // Busy while connected; the same check turns false after the hang-up below.
        assertTrue(CallMgr.getInstance().isBusyState());

        CallMgr.getInstance().endCall();
        // The callee receives 775 with a notice text, the hang-up as the peer sees it.
        assertEquals("对方已挂断", awaitPush(CALLEE, 775).get("notice"));
        // the screen shows the hang-up for 800 ms, then closes
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of looper time covers the 800 ms the screen keeps the hang-up shown.
        assertTrue(call.isFinishing());
        assertFalse(CallMgr.getInstance().isBusyState());
    }

    @Test
    public void e2sCallOpensTheNewScreenWhoseMicIconMutesTheMicOnceConnected() throws Exception {
        DialingRequestBean dialing = new DialingRequestBean(null, ComponentTestSupport.myUcid(server), CALLEE, "",
                "林晓", null, null);
        // Setting calling_type to e2s is what makes the started screen VoiceCallNewActivity
        // instead of VoiceCallActivity.
        dialing.calling_type = "e2s";
        CallMgr.getInstance().makeCall(dialing, "13900000000");
        grantThroughPermissionScreen();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceCallNewActivity.class.getName(), screen.getComponent().getClassName());
        VoiceCallNewActivity call = open(Robolectric.buildActivity(VoiceCallNewActivity.class, screen));
        ImageView mic = call.findViewById(R.id.iv_mic_icon);
        // The mic icon is not clickable before the call connects.
        assertFalse(mic.isClickable());

        // the callee answers; the screen shows the call connected (enabling the mic icon) 2 s after the room
        String callId = (String) awaitPush(CALLEE, 768).get("call_id");
        assertEquals(0, routes.command(CALLEE, 770, "{\"call_id\":\"" + callId + "\"}"));
        assertEquals(0, routes.command(CALLEE, 772, "{\"call_id\":\"" + callId + "\"}"));
        awaitPush(CALLEE, 774);
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The icon becoming clickable is the sign that the connected state has been shown.
            return mic.isClickable();
        });

        // a tap reads the mic as on (errno 11), so it mutes: the icon shows "off" and RTC answers errno 12
        mic.performClick();
        // The icon's drawable is checked by the resource it was created from, the mic-off image.
        assertEquals(R.drawable.chatui_voice_call_new_mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        AtomicReference<String> state = new AtomicReference<>();
        // getMicState answers through a callback; the assertion below relies on it having run
        // before getMicState returns.
        CallMgr.getInstance().getMicState(state::set);
        assertEquals(12, JsonUtil.fromJson(state.get(), RtcCallbackBean.class).errno);

        CallMgr.getInstance().endCall();
        awaitPush(CALLEE, 775);
        // The same second of looper time as in the first test, for the screen to close after the
        // hang-up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
    }

    @Test
    public void volumeSamplesOfTheCallsRoomReachTheSlowwayServer() throws Exception {
        // RTC volume statistics are on by the A/B flag ab-test-exp-604; they go to the slow-way server set at runtime
        RtcDigStatisticsManager.slowwayUrl = ServicesRoutes.url(server, ServicesRoutes.SLOWWAY_PATH);
        // The flag's JSON sets timeInterval to 100, the sampling period in ms.
        ABTestApiClient.setABTestFlags(Collections.singletonMap("ab-test-exp-604", "{\"timeInterval\":\"100\"}"));
        CallMgr.getInstance().makeCall(new DialingRequestBean(null, ComponentTestSupport.myUcid(server), CALLEE, "",
                "林晓", null, null), "13900000000");
        grantThroughPermissionScreen();
        // the callee answers the ring; the caller enters the room, whose volume is sampled every 100 ms
        String callId = (String) awaitPush(CALLEE, 768).get("call_id");
        assertEquals(0, routes.command(CALLEE, 770, "{\"call_id\":\"" + callId + "\"}"));
        assertEquals(0, routes.command(CALLEE, 772, "{\"call_id\":\"" + callId + "\"}"));

        ServicesRoutes stats = ServicesRoutes.of(server);
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Each pass advances 100 ms of looper time, giving the sampler its ticks until a batch
            // reaches the server.
            return !stats.slowwayBodies.isEmpty();
        });
        JsonObject batch = stats.slowwayBodies.get(0);
        assertEquals("LJTrtcMonitor", batch.get("mark").getAsString());
        // Only the batch's mark and its size, 60 entries, are fixed by the test.
        assertEquals(60, batch.getAsJsonArray("data").size());
        // Hangs up so the sampler and the call end before tearDown.
        CallMgr.getInstance().endCall();
    }

    @Test
    public void incomingCallIsAckedToTheCallerAndRejectingItEndsTheCall() throws Exception {
        DialingRequestBean request = new DialingRequestBean(null, CALLEE, ComponentTestSupport.myUcid(server), "",
                "王先生", null, null);
        // Here the test is the caller: it sends 768 as CALLEE with a request addressed to the
        // signed-in user, and the server pushes it to the app.
        assertEquals(0, routes.command(CALLEE, 768, new Gson().toJson(request)));
        // the request is pushed to the app: microphone check, then the ack to the caller and the call screen
        TestBackend.idleUntil(() -> isNext(PermissionActivity.class));
        grantThroughPermissionScreen();
        // After the permission, the app acknowledges with 770, which reaches CALLEE as the caller.
        String callId = (String) awaitPush(CALLEE, 770).get("call_id");
        // The call screen is only checked as started, not opened, so it is not tracked in screens.
        TestBackend.idleUntil(() -> isNext(VoiceCallActivity.class));
        assertTrue(CallMgr.getInstance().isBusyState());

        CallMgr.getInstance().rejectCall();
        awaitPush(CALLEE, 773);
        // Rejecting sends 773, and the server moves the call to ended.
        assertEquals("ended", routes.call(callId).state);
        assertFalse(CallMgr.getInstance().isBusyState());
    }

    @Test
    public void callFromTheChatsPlusMenuRingsThePeerAndItsRefusalShowsInTheChat() throws Exception {
        Activity chat = openChatWith(CALLEE);
        // Picks the voice-call entry from the chat's function menu by its label.
        ChatScreens.chooseFunction(chat, "语音通话");
        TestBackend.idleUntil(() -> isNext(PermissionActivity.class));
        grantThroughPermissionScreen();
        Map<String, Object> request = awaitPush(CALLEE, 768);
        assertEquals(ComponentTestSupport.myUcid(server), request.get("calling_ucid"));

        // the callee refuses: the caller's chat shows the call's record
        assertEquals(0, routes.command(CALLEE, 773, "{\"call_id\":\"" + request.get("call_id") + "\"}"));
        // Waits on both conditions: the manager leaving busy and the refusal text showing in the
        // chat list.
        ConvTestSupportAccess.until(() -> !CallMgr.getInstance().isBusyState()
                && ConvTestSupportAccess.texts(chat.findViewById(R.id.chat_list_view)).contains("对方已拒绝"));
    }

    @Test
    public void callEndedOnThePhoneWithoutAHangUpIsRecordedWithItsDurationAndTheRecordCallsAgain() throws Exception {
        CallMgr.getInstance().makeCall(new DialingRequestBean(null, ComponentTestSupport.myUcid(server), CALLEE, "",
                "林晓", null, null), "13900000000");
        grantThroughPermissionScreen();
        VoiceCallActivity call = open(Robolectric.buildActivity(VoiceCallActivity.class,
                shadowOf(app).getNextStartedActivity()));
        String callId = (String) awaitPush(CALLEE, 768).get("call_id");
        assertEquals(0, routes.command(CALLEE, 770, "{\"call_id\":\"" + callId + "\"}"));
        assertEquals(0, routes.command(CALLEE, 772, "{\"call_id\":\"" + callId + "\"}"));
        TestBackend.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return call.mCallViewState == 2;
        });
        // no heartbeat goes either way (the callee sends none; the phone sends its own only over a connected long
        // link, which the Mars stand-in never reports): after 7 failed heartbeats, 2 s apart, the phone ends the
        // call without a hang-up request
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        assertFalse(CallMgr.getInstance().isBusyState());

        // 10 s after the call's last heartbeat the server ends it too: the chat shows its record
        Activity chat = openChatWith(CALLEE);
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        // Waits for the record the server writes after ending the call itself.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(list).contains("通话时长 00:00"));
        // The newest record is the list's last child, and its right-side call text is the view
        // that is tapped.
        TextView record = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_voice_call_right);
        assertEquals("通话时长 00:00", record.getText().toString());

        // tapping the record calls the peer again, who is no longer busy
        ChatScreens.clickable(record).performClick();
        grantThroughPermissionScreen();
        Map<String, Object> again = awaitPush(CALLEE, 768);
        // The second call is refused at once, so the test ends with the manager idle.
        assertEquals(0, routes.command(CALLEE, 773, "{\"call_id\":\"" + again.get("call_id") + "\"}"));
        TestBackend.idleUntil(() -> !CallMgr.getInstance().isBusyState());
    }

    /** Opens the chat with the peer through its router, with the function menu the server gives it. */
    private Activity openChatWith(String peer) throws Exception {
        // Function menus are reset so the chat loads the menu the server gives for this
        // conversation.
        ChatScreens.resetFunctionMenus();
        ActivityController<?> chat = ChatScreens.openSignedIn(ImRoutes.of(server).singleConv(ComponentTestSupport.myUcid(server), peer));
        // Tracked so tearDown destroys the chat and it stops listening on the event bus.
        screens.add(chat);
        return (Activity) chat.get();
    }

    private boolean isNext(Class<?> activity) {
        // Peeks without removing, so a later getNextStartedActivity still returns the same intent;
        // null while nothing has started.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && activity.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void failedCallRequestClosesTheScreenAndTimesOutToIdle() throws Exception {
        // nobody has this ucid: the server refuses the request
        CallMgr.getInstance().makeCall(new DialingRequestBean(null, ComponentTestSupport.myUcid(server), "u-nobody",
                "", "林晓", null, null), "13900000000");
        grantThroughPermissionScreen();
        Intent screen = shadowOf(app).getNextStartedActivity();
        VoiceCallActivity call = open(Robolectric.buildActivity(VoiceCallActivity.class, screen));
        // the answer comes on another thread; the screen shows the failure, then closes 1 s (looper time) later
        String failed = call.getString(R.string.chatui_voice_call_dialing_send_failed);
        // The failure toast is shown after an answer from another thread, so the test waits until
        // it is the latest toast.
        TestBackend.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        // the caller stays busy until the 60 s dialing time-out
        assertTrue(CallMgr.getInstance().isBusyState());
        // Sixty seconds of looper time runs out the dialing time-out, after which the manager is
        // idle again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(CallMgr.getInstance().isBusyState());
    }

    /** Waits for the push cmd to user ucid (earlier ones are dropped); returns its data. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> awaitPush(String ucid, int cmd) throws Exception {
        // A one-element array lets the lambda store its result, since a lambda may only capture
        // effectively final locals.
        Map<String, Object>[] found = new Map[1];
        TestBackend.idleUntil(() -> {
            // Each pass drains the queued pushes for the ucid; if several with this command arrive
            // in one pass, the last one wins.
            for (ComponentRoutes.Push p : routes.takePushes(ucid)) {
                if (p.cmd == cmd) {
                    // Gson with Map.class reads numbers as Double, so callers only read string
                    // fields such as call_id and notice.
                    found[0] = new Gson().fromJson(p.json, Map.class);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        // Added before setup, so tearDown still destroys the screen if setup throws.
        screens.add(screen);
        return screen.setup().get();
    }

    private void grantThroughPermissionScreen() {
        // Every call starts the permission screen first, so it must be the next started activity.
        Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        // Running the screen through setup, with RECORD_AUDIO granted in setUp, is what lets the
        // call go on.
        Robolectric.buildActivity(PermissionActivity.class, permission).setup();
        // Idles the main looper so the work the permission screen posts runs before the caller
        // looks at started activities.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
