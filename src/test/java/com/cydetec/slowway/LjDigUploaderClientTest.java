/*
 * Tests that the slow-way uploader holds cached entries until its cache reaches the configured
 * count or its expire time passes, then posts them as one batch to the test backend. Each test
 * starts a fresh backend, and the assertions read the request bodies it recorded in
 * stats.slowwayBodies. The client helper builds the uploader with an inline config that points at
 * that backend's slow-way route.
 */
package com.cydetec.slowway;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The slow-way uploader used by the IM and RTC monitors: cached entries go out when the cache is full or expires. */
@RunWith(RobolectricTestRunner.class)
public class LjDigUploaderClientTest {
    private BackendServer server;
    private ServicesRoutes stats;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        stats = ServicesRoutes.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The count and expire time choose which trigger a test exercises: a small count with a long
     * expiry tests the count trigger, and a large count with a short expiry tests the timer.
     */
    private LjDigUploaderClient client(int maxCount, int expireMs) {
        String url = ServicesRoutes.url(server, ServicesRoutes.SLOWWAY_PATH);
        return new LjDigUploaderClient(RuntimeEnvironment.getApplication(), new LjDigUploaderConfig() {
            public String getServerUrl() { return url; }
            public String getSdkVersion() { return "1.0"; }
            public int getCacheMaxCount() { return maxCount; }
            public int getCacheExpireTime() { return expireMs; }
            public String getDataUnifiedMark() { return "im_monitor"; }
            public boolean isPrintLog() { return false; }
        });
    }

    @Test
    public void fullCacheIsSentAsOneBatch() throws Exception {
        LjDigUploaderClient client = client(3, 60_000);
        // A two-element array adds two entries, so with maxCount 3 the cache is one short and
        // nothing may be posted during the 200 ms wait.
        client.cacheThenUploadData("[{\"k\":1},{\"k\":2}]");
        Thread.sleep(200);
        assertTrue(stats.slowwayBodies.isEmpty());
        // The third entry fills the cache, so the single body must carry all three entries in its
        // data array, plus the configured mark and the app's package name.
        client.cacheThenUploadData("{\"k\":3}");
        TestBackend.idleUntil(() -> stats.slowwayBodies.size() == 1);
        JsonObject body = stats.slowwayBodies.get(0);
        assertEquals("im_monitor", body.get("mark").getAsString());
        assertEquals(3, body.getAsJsonArray("data").size());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.get("pkg_name").getAsString());
    }

    @Test
    public void partialCacheIsSentWhenItExpires() throws Exception {
        // With room for 100 entries the cache never fills, so the one entry can only reach the
        // server through the 300 ms expiry.
        client(100, 300).cacheThenUploadData("{\"k\":\"late\"}");
        TestBackend.idleUntil(() -> stats.slowwayBodies.size() == 1);
        assertEquals(1, stats.slowwayBodies.get(0).getAsJsonArray("data").size());
    }
}
