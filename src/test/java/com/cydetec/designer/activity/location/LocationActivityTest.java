/*
 * Tests the store check-in page and the score page, using a simulated GPS fix and a local
 * BackendServer. openAt() grants location permissions, gives the LocationManager shadow a fix
 * before the activity starts, and returns the page once the sign button and its label show. Tests
 * then tap and read the designer's signRecords on the server, or check that nothing was sent at
 * all.
 */
package com.cydetec.designer.activity.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store check-in over the location stand-in, and the score page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocationActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    /** Opens the check-in page on a phone whose location is at the given position; returns it once the status shows. */
    private View openAt(double latitude, double longitude) throws Exception {
        // Permissions and the fix are set before the activity is built, so the page's first
        // location read already finds this position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the fix is not old.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for both the tappable button and the sign-in label before a test may tap.
        TestBackend.idleUntil(() -> root.findViewById(R.id.img_sign_bg) != null && ViewFinder.text(root, "签到") != null);
        return root;
    }

    @Test
    public void signInSendsThePositionAndListsTheRecord() throws Exception {
        View root = openAt(39.901, 116.401);    // about 140 m from the store
        assertNull(ViewFinder.text(root, "当前位置不在体验店范围内"));
        root.findViewById(R.id.img_sign_bg).performClick();
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // Exactly one record means the single tap sent a single request.
        TestBackend.idleUntil(() -> d.signRecords.size() == 1);
        Map<String, Object> rec = d.signRecords.get(0);
        assertEquals(1, rec.get("type"));
        // The server stores the coordinates as strings. They are parsed and compared to within
        // 0.0001 degrees of the simulated fix.
        assertEquals(39.901, Double.parseDouble((String) rec.get("latitude")), 0.0001);
        assertEquals(116.401, Double.parseDouble((String) rec.get("longitude")), 0.0001);
        // the page now offers sign-out
        TestBackend.idleUntil(() -> ViewFinder.text(root, "签退") != null);
    }

    @Test
    public void farFromTheStoreTheCheckInIsRefused() throws Exception {
        View root = openAt(31.23, 121.47);    // Shanghai, about 1,000 km from the store
        assertNotNull(ViewFinder.text(root, "当前位置不在体验店范围内"));
        root.findViewById(R.id.img_sign_bg).performClick();
        // the tap is refused on the spot: no loading, no sign request
        assertEquals(View.GONE, root.findViewById(R.id.ll_loading).getVisibility());
        // No sign record on the server confirms that no request was sent.
        assertTrue(server.findDesignerByPhone(TestSession.PHONE).signRecords.isEmpty());
    }

    @Test
    public void scorePageShowsTheServerScore() throws Exception {
        // Set on the server record before the page opens, so the page's first load already returns
        // 91.
        server.findDesignerByPhone(TestSession.PHONE).score = 91;
        View root = Robolectric.buildActivity(BeiwoScoreActivity.class).setup().get().getWindow().getDecorView();
        // The score is matched as an exact whole text, so 91 must stand alone in its view.
        TestBackend.idleUntil(() -> ViewFinder.text(root, "91") != null);
        TestBackend.idleUntil(() -> ViewFinder.allText(root).contains("优先派单"));
    }
}
