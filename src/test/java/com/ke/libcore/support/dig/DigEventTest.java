/*
 * Checks the analytics path: events the app posts are first written to the DbCache table, then
 * sent to the stats endpoint in one or more batches and deleted from the cache. setUp points
 * UrlConfig.digUrl at the test backend and empties the cache, and tearDown resets the url. The
 * test creates a page-view event by opening the photo viewer and a click event by posting one. It
 * then waits for both rows, fires the upload trigger, and checks the contents of every batch the
 * backend received.
 */
package com.ke.libcore.support.dig;

import android.app.Activity;

import com.cydetec.common.dig.DbCache;
import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.dig.UpLoadEventManager;
import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonObject;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.photo.PhotoViewerActivity;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dig events as the app posts them (a library screen's page view, a click): cached by DigSender, then sent in a
 * batch to the statistics server set through UrlConfig.digUrl, and removed from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DigEventTest {
    private BackendServer server;
    private ServicesRoutes stats;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        stats = ServicesRoutes.of(server);
        // Events are cached with the url current at posting time, so this must be set before any
        // event is created.
        UrlConfig.digUrl = ServicesRoutes.url(server, ServicesRoutes.DIG_PATH);
        // Empties the cache, up to 10000 rows, so rows from earlier tests cannot be counted or
        // uploaded here.
        DbCache.getInstance().delete(DbCache.getInstance().query(DigUtils.POLICY_MAIN, 10_000));
    }

    @After
    public void tearDown() {
        UrlConfig.digUrl = "";
        server.stop();
    }

    /**
     * Returns the first event with the given name; the error lists every sent event to show what
     * arrived instead.
     */
    private static JsonObject find(List<JsonObject> events, String event) {
        for (JsonObject e : events) {
            if (event.equals(e.get("event").getAsString())) {
                return e;
            }
        }
        throw new AssertionError(event + " not sent: " + events);
    }

    @Test
    public void pageViewAndClickAreCachedThenSentInABatchAndCleared() throws Exception {
        // The photo viewer (an EngineBaseActivity) records its page view when created.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://photobrowser/multiple?index=0&data=[\""
                + TestBackend.putPng(server, "a.png") + "\"]"));
        // Building the photo viewer from the started intent is what records its page-view event.
        Robolectric.buildActivity(PhotoViewerActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        new ClickEvent("12345").setUiCode("home_page").newBuilder().put("tab", "customers").post();

        // Both events must be cached before the upload trigger, or one could miss the batch.
        TestBackend.idleUntil(() -> DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50).size() >= 2);
        DbCache.Row row = DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50).get(0);
        // The cached row carries the target url, which shows the url set in setUp was used.
        assertEquals(UrlConfig.digUrl, row.url);
        // Nothing is sent before the trigger fires, so caching and sending are separate steps.
        assertTrue(stats.digBatches.isEmpty());

        // The periodic upload trigger that DigSender's client registered with.
        UpLoadEventManager.getInstance().fireUpLoadEvent();
        // Waits for both conditions: a batch arrived and the cache emptied, so rows are deleted
        // only after sending.
        TestBackend.idleUntil(() -> !stats.digBatches.isEmpty()
                && DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50).isEmpty());
        List<JsonObject> sent = new ArrayList<>();
        // Events may arrive in more than one batch, so all batches are merged before searching.
        for (ServicesRoutes.DigBatch batch : stats.digBatches) {
            sent.addAll(batch.events);
        }
        JsonObject pv = find(sent, "AppViewScreen");
        // The page view's uicode is the page id PageIdResolver gives the photo viewer class.
        assertEquals(PageIdResolver.pageIdOf(PhotoViewerActivity.class), pv.get("uicode").getAsString());
        JsonObject click = find(sent, "AppClick");
        assertEquals("12345", click.get("evt_id").getAsString());
        assertEquals("home_page", click.get("uicode").getAsString());
        assertEquals("customers", click.getAsJsonObject("action").get("tab").getAsString());
    }
}
