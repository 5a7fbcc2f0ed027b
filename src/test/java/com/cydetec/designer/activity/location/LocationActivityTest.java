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

    @Test
    public void signInSendsThePositionAndListsTheRecord() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestBackend.idleUntil(() -> root.findViewById(R.id.img_sign_bg) != null && ViewFinder.text(root, "签到") != null);
        root.findViewById(R.id.img_sign_bg).performClick();
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        TestBackend.idleUntil(() -> d.signRecords.size() == 1);
        Map<String, Object> rec = d.signRecords.get(0);
        assertEquals(1, rec.get("type"));
        assertEquals(39.91, Double.parseDouble((String) rec.get("latitude")), 0.001);
        assertEquals(116.41, Double.parseDouble((String) rec.get("longitude")), 0.001);
        // the page now offers sign-out
        TestBackend.idleUntil(() -> ViewFinder.text(root, "签退") != null);
    }

    @Test
    public void scorePageShowsTheServerScore() throws Exception {
        server.findDesignerByPhone(TestSession.PHONE).score = 91;
        View root = Robolectric.buildActivity(BeiwoScoreActivity.class).setup().get().getWindow().getDecorView();
        TestBackend.idleUntil(() -> ViewFinder.text(root, "91") != null);
        TestBackend.idleUntil(() -> ViewFinder.allText(root).contains("优先派单"));
    }
}
