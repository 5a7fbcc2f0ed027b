/*
 * Drives analytics end to end against a test backend. setUp points UrlConfig.digUrl at the
 * collector route, and any events still queued by earlier tests are sent and dropped from the
 * count. The tests cover a view click and a custom event sent in one batch, a full queue that
 * uploads by itself and is restored when refused, and a bad address whose event stays queued until
 * a later flush.
 */
package com.cydetec.sdk.analytics;

import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonObject;
import com.ke.libcore.core.appconfig.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Analytics events from the views' click bridge, queued and sent in batches (SdkInitializer.AnalyticsDependency). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {
    private BackendServer server;
    private ServicesRoutes collector;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The collector records each received batch as a list of event objects, in the order they
        // were sent.
        collector = ServicesRoutes.of(server);
        // The app's own upload address (UrlConfig.getDigUrl), pointed at the stand-in by its runtime setting.
        UrlConfig.digUrl = ServicesRoutes.url(server, ServicesRoutes.DIG_PATH);
        // Events queued by earlier tests in this JVM go out first.
        if (AnalyticsStorageManager.getInstance().size() > 0) {
            AnalyticsSdk.flush();
            TestBackend.idleUntil(() -> !collector.analyticsBatches.isEmpty());
        }
        // Cleared after the catch-up flush, so each test counts only its own batches.
        collector.analyticsBatches.clear();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test's backend.
        server.stop();
    }

    @Test
    public void viewClickIsRecordedAndSent() throws Exception {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("确定");
        // CONTINUE lets the click go on to its normal handling; the call also records a click
        // event carrying the view's text.
        assertEquals(AnalyticsEventsBridge.CONTINUE, AnalyticsEventsBridge.onViewClick(view, null));
        AnalyticsSdk.recordEvent("home_tab", Collections.singletonMap("tab", "customers"));
        AnalyticsSdk.flush();

        TestBackend.idleUntil(() -> collector.analyticsBatches.size() == 1);
        // Batch 0 holds the click first and the custom event second, the order in which they were
        // recorded.
        JsonObject click = collector.analyticsBatches.get(0).get(0);
        assertEquals("click", click.get("event").getAsString());
        assertEquals("YOUR_PRODUCT_ID", click.get("pid").getAsString());
        assertEquals("确定", click.getAsJsonObject("action").get("text").getAsString());
        JsonObject custom = collector.analyticsBatches.get(0).get(1);
        assertEquals("home_tab", custom.get("event_id").getAsString());
        assertEquals("customers", custom.getAsJsonObject("action").get("tab").getAsString());
    }

    @Test
    public void twentyEventsGoOutAloneAndAFailedBatchIsKeptForTheNextFlush() throws Exception {
        // A path with no route, so the server answers with a non-success code and the batch is
        // restored.
        UrlConfig.digUrl = ServicesRoutes.url(server, "dig/none");
        // Recording FLUSH_COUNT events with no explicit flush starts an upload by itself.
        for (int i = 0; i < AnalyticsStorageManager.FLUSH_COUNT; i++) {
            AnalyticsSdk.recordEvent("e" + i, null);
        }
        // The full queue was handed to the uploader, refused, and put back.
        TestBackend.idleUntil(() -> AnalyticsStorageManager.getInstance().size() == AnalyticsStorageManager.FLUSH_COUNT);

        UrlConfig.digUrl = ServicesRoutes.url(server, ServicesRoutes.DIG_PATH);
        // One more event fills the queue past FLUSH_COUNT again, so the restored events and this
        // one go out together: FLUSH_COUNT + 1 events, oldest first.
        AnalyticsSdk.recordEvent("next", null);
        TestBackend.idleUntil(() -> collector.analyticsBatches.size() == 1);
        assertEquals(AnalyticsStorageManager.FLUSH_COUNT + 1, collector.analyticsBatches.get(0).size());
        assertEquals("e0", collector.analyticsBatches.get(0).get(0).get("event_id").getAsString());
        // After a successful send nothing is left in the queue.
        assertTrue(AnalyticsStorageManager.getInstance().size() == 0);
    }

    @Test
    public void aBatchForAServerTypeInsteadOfAnAddressIsKept() throws Exception {
        // "online" is not a URL, so the send fails and the event goes back into the queue.
        UrlConfig.digUrl = "online";
        AnalyticsSdk.recordEvent("kept", null);
        AnalyticsSdk.flush();
        // Waits for the restore: exactly the one event is queued again.
        TestBackend.idleUntil(() -> AnalyticsStorageManager.getInstance().size() == 1);

        UrlConfig.digUrl = ServicesRoutes.url(server, ServicesRoutes.DIG_PATH);
        AnalyticsSdk.flush();
        TestBackend.idleUntil(() -> collector.analyticsBatches.size() == 1);
        // The kept event is the one sent by the second flush.
        assertEquals("kept", collector.analyticsBatches.get(0).get(0).get("event_id").getAsString());
    }
}
