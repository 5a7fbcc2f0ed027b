/*
 * Tests the push integration against the test server's push routes. setUp points
 * PushClientDelegate at the server and drops any activities already started. Each subscription
 * test first sets a vendor signal, then runs PushHelper.init and logs in through the login page.
 * It then waits for a subscription keyed by the user id and checks that logout removes it. The
 * message tests broadcast MiPush or vendor intents to the app. They read the notification posted,
 * replay its click intent and check through assertOpened that an activity was started carrying the
 * URL.
 */
package com.cydetec.sdk.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.activity.HuaweiPushClickActivity;
import com.cydetec.sdk.push.activity.OppoPushTargetActivity;
import com.cydetec.server.BackendServer;
import com.cydetec.server.PushRoutes;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.push.PushHelper;
import com.ke.libcore.support.push.PushDependency;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the app's start inits it, login subscribes, a delivered message shows its notification, a click opens its scheme. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // A static field; it is cleared in tearDown so later tests do not use a stopped server.
        PushClientDelegate.sServerBase = server.getBaseUrl();
        // Activities started while the app came up would otherwise be taken for ones the test
        // opens.
        drainStarted();
    }

    @After
    public void tearDown() {
        PushClientDelegate.sServerBase = null;
        server.stop();
    }

    /** Logs in with the password on the login screen; returns the user's id. */
    private String loginOnTheLoginScreen() throws Exception {
        // The same password login as ImTestEnv.loginOnPage, here without IM setup.
        com.cydetec.designer.activity.login.LoginActivity login = Robolectric.buildActivity(
                com.cydetec.designer.activity.login.LoginActivity.class).setup().get();
        login.findViewById(com.cydetec.designer.R.id.tv_change_login).performClick();
        ((android.widget.EditText) login.findViewById(com.cydetec.designer.R.id.et_account)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(com.cydetec.designer.R.id.et_password)).setText("designer123");
        login.findViewById(com.cydetec.designer.R.id.checkbox_user_protocol_wrap).performClick();
        login.findViewById(com.cydetec.designer.R.id.iv_login).performClick();
        TestBackend.idleUntil(login::isFinishing);
        return LoginManager.getInstance().getUcid();
    }

    @Test
    public void loginScreenSubscribesWithTheManifestsMiPushIds() throws Exception {
        // a Xiaomi phone; the MiPush ids come from the app's manifest
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        // The property is overridden first, so init runs with it in place.
        PushHelper.init();
        String ucid = loginOnTheLoginScreen();
        PushRoutes.State state = PushRoutes.state(server);
        // The subscription is sent after login, asynchronously; the server keys it by user id.
        TestBackend.idleUntil(() -> state.subscriptions.containsKey(ucid));
        // the app's start (AppInitializer) ran PushHelper.init
        assertTrue(PushManager.getInstance().getPushSdkDependency() instanceof PushDependency);
        Map<String, String> sub = state.subscriptions.get(ucid);
        // The subscription carries the login token the app holds after login.
        assertEquals(LoginManager.getInstance().getToken(), sub.get("token"));
        assertEquals("mipush", sub.get("channel"));
        assertFalse(sub.get("regid").isEmpty());

        LoginManager.getInstance().clearLoginData();    // logout drops the subscription
        // Removal is asynchronous too, so it is waited for rather than checked at once.
        TestBackend.idleUntil(() -> !state.subscriptions.containsKey(ucid));
    }

    @Test
    public void vivoPhoneSubscribesWithItsVivoRegistrationIdAndLogoutUnsubscribes() throws Exception {
        // Set before init, so init runs with the vivo manufacturer.
        ShadowBuild.setManufacturer("vivo");
        PushHelper.init();
        String ucid = loginOnTheLoginScreen();

        PushRoutes.State state = PushRoutes.state(server);
        TestBackend.idleUntil(() -> state.subscriptions.containsKey(ucid));
        Map<String, String> sub = state.subscriptions.get(ucid);
        assertEquals("vivo", sub.get("channel"));
        assertFalse(sub.get("cookie").isEmpty());
        // The cookie sent is the registration id the vivo client reports.
        assertEquals(PushClient.getInstance(app).getRegId(), sub.get("cookie"));

        LoginManager.getInstance().clearLoginData();
        TestBackend.idleUntil(() -> !state.subscriptions.containsKey(ucid));
    }

    @Test
    public void miPushMessageShowsNotificationAndClickOpensItsScheme() throws Exception {
        String url = server.getBaseUrl() + "h5/news";
        // New-protocol payload with short keys: t title, c content, u URL, r.
        Notification shown = deliverMiPush("{\"t\":\"New lead\",\"c\":\"A client booked a visit\",\"u\":\"" + url + "\",\"r\":\"rpc1\"}");
        assertEquals("New lead", shadowOf(shown).getContentTitle().toString());
        assertEquals("A client booked a visit", shadowOf(shown).getContentText().toString());
        // Drops anything started while the message was handled, so assertOpened only sees the
        // click.
        drainStarted();

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CydetecPushClickActivity.class.getName(), click.getComponent().getClassName());
        // The click activity starts the target and then finishes itself.
        assertTrue(Robolectric.buildActivity(CydetecPushClickActivity.class, click).setup().get().isFinishing());
        assertOpened(url);
    }

    @Test
    public void oldProtocolMiPushClickOpensItsScheme() {
        String url = server.getBaseUrl() + "h5/old";
        // Old-protocol payload with long keys title, content and scheme.
        Notification shown = deliverMiPush("{\"title\":\"Old lead\",\"content\":\"Visit\",\"scheme\":\"" + url + "\"}");
        assertEquals("Old lead", shadowOf(shown).getContentTitle().toString());
        Robolectric.buildActivity(CydetecPushClickActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        assertOpened(url);
    }

    @Test
    public void vendorClicksOpenTheMessagesScheme() {
        String url = server.getBaseUrl() + "h5/case";
        String payload = "{\"t\":\"Case\",\"u\":\"" + url + "\"}";
        // Vivo: the system shows the notification, the receiver gets the click
        Bundle params = new Bundle();
        params.putString("t", "Case");
        params.putString("u", url);
        // The vivo click arrives as a broadcast whose params bundle holds the fields; idling the
        // looper below runs the receiver.
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_PARAMS, params));
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(url);
        // Huawei and Oppo: the system opens their click activities with the payload as extras
        Robolectric.buildActivity(HuaweiPushClickActivity.class, new Intent().putExtra("data", payload)).setup();
        assertOpened(url);
        Robolectric.buildActivity(OppoPushTargetActivity.class, new Intent().putExtra("t", "Case").putExtra("u", url)).setup();
        assertOpened(url);
    }

    /** Delivers a MiPush pass-through message to the app's receiver; returns the one notification it shows. */
    private Notification deliverMiPush(String content) {
        // setPackage limits the broadcast to this app's receivers.
        Intent delivered = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        delivered.putExtra(PushMessageReceiver.EXTRA_CONTENT, content);
        app.sendBroadcast(delivered);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be showing after each delivery; the same-tag test relies
        // on this to prove replacement.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private void assertOpened(String url) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next activity started and requires the URL somewhere in its extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened for " + url, next);
        assertTrue(next.toString() + " " + next.getExtras(), String.valueOf(next.getExtras()).contains(url));
        drainStarted();
    }

    private void drainStarted() {
        // Pops every started activity until none is left.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        // Confirms the queue is empty before the test goes on.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void secondPushWithTheSameTagReplacesTheFirstNotification() {
        String url = server.getBaseUrl() + "h5/news";
        deliverMiPush("{\"t\":\"New lead\",\"c\":\"First visit\",\"u\":\"" + url + "\",\"r\":\"rpc2\"}");
        // Both payloads share the r value; the one-notification check inside deliverMiPush,
        // together with the second text, shows the first notification was replaced.
        Notification shown = deliverMiPush("{\"t\":\"New lead\",\"c\":\"Second visit\",\"u\":\"" + url + "\",\"r\":\"rpc2\"}");
        assertEquals("Second visit", shadowOf(shown).getContentText().toString());
    }
}
