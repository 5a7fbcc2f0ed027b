/*
 * Builds a DigHomeSendApiClient against a local server and empties the process-wide event cache.
 * It then checks how cached events reach the server: a home-back trigger sends them in batches,
 * while a send to a path the server does not accept leaves them cached. ServicesRoutes records
 * each batch the statistics route receives.
 */
package com.cydetec.common.dig;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Dig statistics events (DigSender's client): cached, then sent in batches to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class DigUploadTest {
    private BackendServer server;
    private ServicesRoutes stats;
    private DigHomeSendApiClient client;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        stats = ServicesRoutes.of(server);
        url = ServicesRoutes.url(server, ServicesRoutes.DIG_PATH);
        // getServerType reads the url field on every call, so a test that reassigns url redirects
        // later sends without rebuilding the client.
        client = new DigHomeSendApiClient(RuntimeEnvironment.getApplication(), null, new DigConfig() {
            @Override
            public String getServerType() {
                return url;
            }

            @Override
            public boolean isPrintLogCat() {
                return false;
            }
        }, false);
        // The cache is one SQLite table for the whole process: start each test from an empty one.
        DbCache.getInstance().delete(DbCache.getInstance().query(DigUtils.POLICY_MAIN, 10_000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<DigPostItemData> events(String prefix, int n) {
        List<DigPostItemData> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            DigPostItemData item = new DigPostItemData();
            item.setEventId(prefix + i);
            list.add(item);
        }
        return list;
    }

    @Test
    public void largeCacheGoesInBatchesOfFifty() throws Exception {
        // 120 events cached at once split into 50 + 50 + 20, so the last batch holds the
        // remainder.
        client.postMethod(events("e", 120), null, new DigParams());
        // Returning home is the trigger that starts the upload.
        client.onHomeBack();
        TestBackend.idleUntil(() -> stats.digBatches.size() == 3);
        assertEquals(50, stats.digBatches.get(0).events.size());
        assertEquals(50, stats.digBatches.get(1).events.size());
        assertEquals(20, stats.digBatches.get(2).events.size());
    }

    @Test
    public void failedBatchStaysCachedForTheNextTrigger() throws Exception {
        // Reassigned before the events are cached; the client picks it up when it sends.
        url = ServicesRoutes.url(server, "dig/none.gif");
        client.postMethod(events("kept_", 2), null, new DigParams());
        // The asserts follow at once with no wait: the failed send must record no batch and leave
        // both events queryable.
        DigUtils.uploadDatafromDB(DigUtils.POLICY_MAIN, new DigUploadApi(null), false);
        assertTrue(stats.digBatches.isEmpty());
        assertEquals(2, DbCache.getInstance().query(DigUtils.POLICY_MAIN, 50).size());
    }
}
