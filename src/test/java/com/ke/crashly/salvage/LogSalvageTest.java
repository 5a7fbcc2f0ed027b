/*
 * Checks that the salvage route fetches the gateway's open log requests for this device's udid,
 * uploads the matching stored network rows to the tracker route, and marks each request finished.
 * Setup points the gateway base URI and the "netstats" upload URL at the test backend, and
 * teardown clears the base URI.
 */
package com.ke.crashly.salvage;

import com.cydetec.designer.TestBackend;
import com.cydetec.router2.Router;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ServicesRoutes;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.gateway.LJGatewayConstants;
import com.ke.httpserver.upload.LJQUploadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Log salvage: the route haishen://salvage (LocalLogSalvage) pulls the gateway's requests for this device and sends the logs. */
@RunWith(RobolectricTestRunner.class)
public class LogSalvageTest {
    private BackendServer server;
    private ServicesRoutes gateway;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        gateway = ServicesRoutes.of(server);
        LJGatewayConstants.setBaseUri(server.getBaseUrl());
        String url = ServicesRoutes.url(server, "tracker/apm.gif");
        LJQUploadUtils.getInstance().updateUrl("netstats", url, url);
    }

    @After
    public void tearDown() {
        LJGatewayConstants.setBaseUri(null);
        server.stop();
    }

    @Test
    public void requestedNetworkLogIsUploadedAndTheRequestFinished() throws Exception {
        // A netstats_detail row stamped one second ago carries a known URL in its payload, so the
        // upload can be recognised.
        LJQDBBean row = LJQDBBean.newInstance("netstats_detail", "[{\"url\":\"/app/home/tabs\",\"cost\":42}]");
        row.recordTag = "1";
        row.s3filepath = "0";
        row.timestamp = System.currentTimeMillis() - 1000;
        LJQDbUtils.insertLJQInfo(row);
        // Two open requests are made, one for this device's udid and one for a different id; only
        // the first may be served.
        ServicesRoutes.SalvageRecord request = gateway.requestSalvage(LJQDigDependencyManager.getUdid(), 1);
        ServicesRoutes.SalvageRecord other = gateway.requestSalvage("another-device", 1);

        Router.create("haishen://salvage").call();

        // Waiting on finished makes sure the request has ended, so exactly one upload to apm.gif
        // is expected by then.
        TestBackend.idleUntil(() -> request.finished);
        assertEquals(1, gateway.trackerUploads.size());
        assertEquals("tracker/apm.gif", gateway.trackerUploads.get(0).path);
        assertTrue(gateway.trackerUploads.get(0).bean.get("listJson").getAsString().contains("/app/home/tabs"));
        assertTrue(!other.finished); // another device's request stays open
    }
}
