/*
 * Tests the "custom_event" path of LJQUploadUtils against a local tracker. A saved record is
 * uploaded and its row deleted. A failed upload keeps the row, marked isUpload -1, and a later
 * explicit upload sends it. A connectivity broadcast uploads what is pending. setUp resets the
 * singletons through LJQPageEventTest.startAgain and then sets the served tracker/pocevent.gif
 * url. Each test chooses success or failure by switching the type's url with updateUrl, between
 * that route and tracker/none.gif, which the backend does not serve.
 */
package com.ke.httpserver.upload;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.ke.httpserver.database.LJQDbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ke.httpserver.event.LJQBroadcastReceiver;
import com.ke.httpserver.event.LJQPageEventTest;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Analytics (LJQ) records: saved in the provider's table and uploaded to the tracker, as ReportInitializer starts it. */
@RunWith(RobolectricTestRunner.class)
public class LJQUploadTest {
    private BackendServer server;
    private ServicesRoutes tracker;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        tracker = ServicesRoutes.of(server);
        LJQPageEventTest.startAgain();
        String url = ServicesRoutes.url(server, "tracker/pocevent.gif");
        LJQUploadUtils.getInstance().updateUrl("custom_event", url, url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savedEventIsUploadedToTheTrackerAndRemoved() throws Exception {
        LJQUploadUtils.getInstance().asyncSaveAndUploadLJQData("custom_event", "{\"event\":\"open_home\"}");
        // Two waits: the first for the upload to reach the tracker, the second (below) for the row
        // to go, since deletion follows the tracker's answer.
        TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty());
        ServicesRoutes.TrackerUpload upload = tracker.trackerUploads.get(0);
        assertEquals("tracker/pocevent.gif", upload.path);
        assertTrue(upload.bean.get("listJson").getAsString().contains("open_home"));
        TestBackend.idleUntil(() -> LJQDbUtils.queryNotUploadedDataByType("custom_event").isEmpty());
    }

    @Test
    public void failedUploadKeepsTheRowAndTheNextUploadSendsIt() throws Exception {
        // No route on the backend answers this path, so every upload of the type fails while it is
        // set.
        String missing = ServicesRoutes.url(server, "tracker/none.gif");
        LJQUploadUtils.getInstance().updateUrl("custom_event", missing, missing);
        LJQUploadUtils.getInstance().asyncSaveAndUploadLJQData("custom_event", "{\"event\":\"retry_me\"}");
        TestBackend.idleUntil(() -> {
            List<com.ke.httpserver.bean.LJQDBBean> rows = LJQDbUtils.queryNotUploadedDataByType("custom_event");
            // Exactly one pending row, marked -1 after the failed attempt; the row was kept, not
            // dropped.
            return rows.size() == 1 && rows.get(0).isUpload == -1;
        });
        // The failed attempt recorded no upload at the tracker.
        assertTrue(tracker.trackerUploads.isEmpty());

        String url = ServicesRoutes.url(server, "tracker/pocevent.gif");
        LJQUploadUtils.getInstance().updateUrl("custom_event", url, url);
        // The explicit retry after the served url is restored; it must send the kept row.
        LJQUploadUtils.getInstance().uploadLJQDataByType("custom_event");
        // Exactly one upload: the row kept from the failure, sent once.
        TestBackend.idleUntil(() -> tracker.trackerUploads.size() == 1);
        assertTrue(tracker.trackerUploads.get(0).bean.get("listJson").getAsString().contains("retry_me"));
        TestBackend.idleUntil(() -> LJQDbUtils.queryNotUploadedDataByType("custom_event").isEmpty());
    }

    @Test
    public void networkChangeUploadsWhatIsPending() throws Exception {
        String missing = ServicesRoutes.url(server, "tracker/none.gif");
        LJQUploadUtils.getInstance().updateUrl("custom_event", missing, missing);
        LJQUploadUtils.getInstance().asyncSaveAndUploadLJQData("custom_event", "{\"event\":\"while_offline\"}");
        // Each query reads the table again, so both conditions see its current state.
        TestBackend.idleUntil(() -> LJQDbUtils.queryNotUploadedDataByType("custom_event").size() == 1
                && LJQDbUtils.queryNotUploadedDataByType("custom_event").get(0).isUpload == -1);

        // The receiver LJQUploadUtils registered on the app context hears the network go down, then come back.
        Context context = LJQUploadUtils.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The network first goes down and then comes back, so the second broadcast reports a
        // return to connected. The served url is set in between, so only an upload started by the
        // connected broadcast can reach the tracker.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The receiver's onReceive is called directly with the shadowed network state, with no
        // real system broadcast.
        LJQBroadcastReceiver.getInstance().onReceive(context, change);
        String url = ServicesRoutes.url(server, "tracker/pocevent.gif");
        LJQUploadUtils.getInstance().updateUrl("custom_event", url, url);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LJQBroadcastReceiver.getInstance().onReceive(context, change);

        TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty());
        assertTrue(tracker.trackerUploads.get(0).bean.get("listJson").getAsString().contains("while_offline"));
        // the sent row is removed once the tracker has answered (the table outlives this test)
        TestBackend.idleUntil(() -> LJQDbUtils.queryNotUploadedDataByType("custom_event").isEmpty());
    }
}
