/*
 * Checks the crash handler installed as the default uncaught-exception handler. It writes each
 * crash to the local store, sends it to the tracker route, and keeps any row it could not send for
 * a later upload. Each test points the "crash" upload type at a backend URL through
 * LJQUploadUtils.updateUrl before raising the crash, then reads the tracker uploads the backend
 * recorded. The handler is called directly with a new, unstarted thread, so no real thread dies.
 */
package com.ke.crashly.crash;

import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.support.report.UserInfoReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Crash report: the uncaught-exception handler that LJCrashReport.init (ReportInitializer) installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private BackendServer server;
    private ServicesRoutes tracker;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        tracker = ServicesRoutes.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uncaughtExceptionIsWrittenWithGlobalInfoAndUploaded() throws Exception {
        String url = ServicesRoutes.url(server, "tracker/t.gif");
        // The same URL is given for both arguments, so whichever one the uploader uses reaches the
        // backend.
        LJQUploadUtils.getInstance().updateUrl("crash", url, url);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // This is checked first because the handler is put in place when the app starts, not by
        // this test.
        assertTrue(handler instanceof LJUncaughtExceptionHandler);

        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom in worker"));

        TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty());
        JsonObject bean = tracker.trackerUploads.get(0).bean;
        assertEquals("LJBaseCrashReporter", bean.get("cydetec_base_framework").getAsString());
        // listJson is a JSON string inside the bean, so it is parsed a second time to reach each
        // row's report.
        JsonArray list = JsonParser.parseString(bean.get("listJson").getAsString()).getAsJsonArray();
        JsonObject report = list.get(0).getAsJsonObject().getAsJsonObject("report");
        assertEquals("JAVA_CRASH", report.get("crashCategory").getAsString());
        assertEquals("java.lang.IllegalStateException", report.get("crashType").getAsString());
        // The thread name is followed by "(", so startsWith checks the name without depending on
        // what the report adds after it.
        assertTrue(report.get("crashThread").getAsString().startsWith("worker("));
        assertTrue(report.get("crashStack").getAsString().contains("boom in worker"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.get("packageName").getAsString());
        // An uploaded crash row is kept, flagged as sent.
        assertTrue(LJQDbUtils.queryNotUploadedDataByType("crash").isEmpty());
    }

    @Test
    public void crashThatCouldNotBeSentIsUploadedOnTheNextStart() throws Exception {
        // The backend does not serve this path, so the upload fails and the crash row must stay
        // marked as not uploaded.
        String missing = ServicesRoutes.url(server, "tracker/none.gif");
        LJQUploadUtils.getInstance().updateUrl("crash", missing, missing);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("main2"), new RuntimeException("offline crash"));
        assertFalse(LJQDbUtils.queryNotUploadedDataByType("crash").isEmpty());
        assertTrue(tracker.trackerUploads.isEmpty());

        String url = ServicesRoutes.url(server, "tracker/t.gif");
        LJQUploadUtils.getInstance().updateUrl("crash", url, url);
        // The next start: ReportInitializer runs LJQUploadUtils.init again, which uploads what is pending.
        LJQUploadUtils.getInstance().uploadLJQData();
        TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty());
        assertTrue(tracker.trackerUploads.get(0).bean.get("listJson").getAsString().contains("offline crash"));
    }

    @Test
    public void crashOfALoggedInUserIsUploadedWithoutTheToken() throws Exception {
        TestSession.login();
        try {
            // The token is read before the crash so the sent body can be searched for it
            // afterwards.
            String token = LoginManager.getInstance().getToken();
            // User info is reported for the signed-in user first; the sent body must then mention
            // user_login but must not contain the token string.
            UserInfoReporter.reportUserInfo();
            String url = ServicesRoutes.url(server, "tracker/t.gif");
            LJQUploadUtils.getInstance().updateUrl("crash", url, url);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("main3"), new RuntimeException("logged-in crash"));

            TestBackend.idleUntil(() -> !tracker.trackerUploads.isEmpty());
            String sent = tracker.trackerUploads.get(0).bean.toString();
            assertTrue(sent, sent.contains("user_login"));
            assertFalse(sent, sent.contains(token));
        } finally {
            // The finally block keeps a failed assertion from leaving the user signed in for other
            // tests.
            TestSession.clear();
        }
    }
}
