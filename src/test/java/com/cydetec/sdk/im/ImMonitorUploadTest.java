/*
 * Checks that the IM monitor's traces of message sends are uploaded as one batch to the slow-way
 * address the test sets at runtime. setUp points the static IMMonitorManager.slowwayUrl at the
 * test server before logging in, and tearDown clears it. The test sends sixty text messages and
 * drives the main looper until the server has recorded an upload. It then inspects the first
 * recorded body.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.cydetec.server.ImRoutes;
import com.cydetec.server.ServicesRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cydetec.sdk.im.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IM monitor traces message sends and syncs; a full cache of traces goes to the slow-way server set at runtime. */
@RunWith(RobolectricTestRunner.class)
public class ImMonitorUploadTest {
    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // The field is static, so it is set before login; every trace upload made after this point
        // goes to this test's server.
        IMMonitorManager.slowwayUrl = ServicesRoutes.url(env.server, ServicesRoutes.SLOWWAY_PATH);
        env.login();
    }

    @After
    public void tearDown() {
        // Cleared because the static field outlives this test and would otherwise point later
        // tests at a stopped server.
        IMMonitorManager.slowwayUrl = "";
        env.stop();
    }

    @Test
    public void tracesOfSentMessagesReachTheSlowwayServerInABatch() throws Exception {
        long conv = env.im.singleConv(env.ucid, "3000000000");
        // 60 traces fill the monitor's cache
        for (int i = 0; i < 60; i++) {
            IM.getInstance().sendMsg(conv, new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_TEXT, "报价 " + i), null);
        }
        ServicesRoutes stats = ServicesRoutes.of(env.server);
        // Runs the main looper until the first upload arrives, failing after 15 s; nothing is
        // posted until the cache is full.
        waitFor(() -> !stats.slowwayBodies.isEmpty());
        JsonObject batch = stats.slowwayBodies.get(0);
        assertEquals("LJIMHTTPMonitor", batch.get("mark").getAsString());
        // Exactly 60 entries means all sixty sends landed in one batch, not split across several
        // uploads.
        assertEquals(60, batch.getAsJsonArray("data").size());
        // At least one trace in the batch names the send route.
        assertTrue(batch.toString().contains("/msg/send"));
    }
}
