/*
 * Checks that showing the first activity of an app start makes the page event code write one
 * "basic" record, upload it to a local test backend and then delete it, and that a second activity
 * sends nothing more. setUp starts the backend, resets the LJQ singletons through startAgain so
 * they bind to this test's Application, and then points the "basic" upload at the backend's
 * tracker/t.gif route. tearDown stops the backend. LJQUploadTest reuses startAgain, so it must
 * stay public and static.
 */
package com.ke.httpserver.event;

import android.app.Activity;
import android.app.Application;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.libcore.base.init.ReportInitializer;
import com.ke.libcore.base.support.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Page events (LJQPageEventManager): the first screen of a start saves the start event in the LJQ table and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class LJQPageEventTest {
    private BackendServer server;
    private ServicesRoutes tracker;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        tracker = ServicesRoutes.of(server);
        startAgain();
        String url = ServicesRoutes.url(server, "tracker/t.gif");
        // Runs after startAgain, so the url goes to the instance the reset just created and not to
        // one that is then dropped.
        LJQUploadUtils.getInstance().updateUrl("basic", url, url);
    }

    /**
     * These singletons keep an earlier test's Application (and its lifecycle callbacks): start them again for this
     * test's Application, as ReportInitializer does on a real start.
     */
    public static void startAgain() {
        ReflectionHelpers.setStaticField(LJQPageEventManager.class, "mSelf", null);
        ReflectionHelpers.setStaticField(LJQCommonDataHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LJQUploadUtils.class, "mInstance", null);
        // The counter is a static field outside the nulled instances, so it is zeroed by hand; a
        // count left by an earlier test would carry over into this one.
        ReflectionHelpers.<AtomicInteger>getStaticField(LJQUploadUtils.class, "mAppEntryPage").set(0);
        Application app = RuntimeEnvironment.getApplication();
        LJQUploadUtils.init(app, true, AppConfig.isDebug, new ReportInitializer.ReportConfigApi());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstScreenUploadsTheStartEventOncePerStart() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // Waits for both conditions, because the row is deleted only after the tracker has
        // answered, which comes later than the upload itself.
        TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty()
                && LJQDbUtils.queryNotUploadedDataByType("basic").isEmpty());
        ServicesRoutes.TrackerUpload upload = tracker.trackerUploads.get(0);
        assertEquals("tracker/t.gif", upload.path);
        // listJson is a JSON string that holds an array; its first element carries the common
        // fields checked below.
        JsonObject common = JsonParser.parseString(upload.bean.get("listJson").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(LJQCommonDataHelper.getInstance().getSid(), common.get("sid").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), common.get("package_name").getAsString());

        // Another screen in the same start sends no second start event.
        Robolectric.buildActivity(Activity.class).setup();
        // Still exactly one upload and no pending row after the second activity.
        assertEquals(1, tracker.trackerUploads.size());
        assertEquals(0, LJQDbUtils.queryNotUploadedDataByType("basic").size());
    }
}
