/*
 * Drives ChooseLocationMapActivity under Robolectric with fine-location permission granted and a
 * last-known GPS fix at 40.05°N 116.30°E. It then reads the result the page sets when the title
 * bar's right button is pressed. The list shows the current address first, then places around the
 * fix. Tapping a row picks it, and the send button finishes the page with RESULT_OK, a
 * LocationBean, a zoom level and a snapshot path. The helpers openAtFix, click and send are shared
 * by the later tests. openAtFix keeps its controller in opened so tearDown can pause, stop and
 * destroy it. After each action the main looper is idled for a second so posted work runs.
 */
package com.cydetec.sdk.chatui.component.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.sdk.chatui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a location from the chat: the map page lists the places around the device's fix and returns the picked one. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLocationMapActivityTest {
    /**
     * Only openAtFix sets this field; when it is null, tearDown has no page to take down.
     */
    private ActivityController<ChooseLocationMapActivity> opened;

    @After
    public void tearDown() {
        if (opened != null) {
            // The page is walked through pause, stop and destroy in lifecycle order rather than
            // simply dropped.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void listsPlacesAroundTheFixAndReturnsThePickedOneWithASnapshot() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the last-known fix are set before the activity is built, because
        // setup() creates and resumes the page at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.05);
        fix.setLongitude(116.30);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // as ChatFragment opens it from the function panel
        Intent intent = new Intent(app, ChooseLocationMapActivity.class);
        intent.putExtra("conv_id", 900000001L);
        intent.putExtra("conv_type", 1);
        ActivityController<ChooseLocationMapActivity> controller =
                Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup();
        ChooseLocationMapActivity page = controller.get();
        // Idling lets the work posted during setup fill the list before its count is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the current address first, then the three places the geocoder finds around it
        RecyclerView list = page.findViewById(R.id.rv_location_list);
        // 1 current-address row + 3 nearby places = 4 rows.
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Without a layout pass, findViewHolderForAdapterPosition returns no holder for position
        // 2.
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the current address, so position 2 is the second nearby place.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        page.findViewById(R.id.base_title_right_text_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // what ChatFragment.onActivityResult reads for REQ_SEND_LOCATION
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        LocationBean picked = result.getParcelableExtra("extra_location_bean");
        assertEquals("东侧地点", picked.name);
        assertEquals(40.05, picked.lat, 1e-9);
        // The picked place keeps the fix's latitude and lies 0.001° east of it: 116.30 + 0.001 =
        // 116.301.
        assertEquals(116.301, picked.lng, 1e-9);
        assertEquals("40°N116°E市", picked.city);
        // The address ends with the coordinates written to five decimals, which ties it to this
        // place's latitude and longitude.
        assertTrue(picked.address, picked.address.endsWith("40.05000°N 116.30100°E"));
        assertEquals(19, result.getIntExtra("extra_map_level", 0));
        // A non-empty file at the returned path shows the map snapshot was actually written.
        assertTrue(new File(result.getStringExtra("extra_map_thumbnail_path")).length() > 0);
    }

    /** Opens the page as ChatFragment does, with the device fixed at 40.05°N 116.30°E, and lets the list fill. */
    private ActivityController<ChooseLocationMapActivity> openAtFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.05);
        fix.setLongitude(116.30);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Intent intent = new Intent(app, ChooseLocationMapActivity.class);
        intent.putExtra("conv_id", 900000001L);
        // This intent carries no conv_type, unlike the first test; the controller is stored so
        // tearDown can destroy it.
        opened = Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return opened;
    }

    /**
     * Measures and lays the list out before every tap, because rows may have changed since the
     * last pass. It then idles so the tap's posted work finishes.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static LocationBean send(ChooseLocationMapActivity page) {
        page.findViewById(R.id.base_title_right_text_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reads the bean from the result intent the page set when it finished after the send tap.
        return shadowOf(page).getResultIntent().getParcelableExtra("extra_location_bean");
    }

    @Test
    public void draggingTheMapAfterASearchPickSendsTheNewCentre() {
        ChooseLocationMapActivity page = openAtFix().get();
        // Opens the search panel; setting the text starts a search, and the idle lets its results
        // fill the search list before the first result is picked.
        page.findViewById(R.id.chatui_base_title_ll_search).performClick();
        ((EditText) page.findViewById(R.id.et_search_location)).setText("公园");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click((RecyclerView) page.findViewById(R.id.rv_search_location_list), 0);

        View map = page.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        // Simulates a drag: down at (100,100), move to (100,300) after 50 ms, up after 100 ms. The
        // 200-pixel vertical drag moves the map centre away from the searched place.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The centre is read from the map's status after the drag. The sent bean must match it,
        // not the earlier search pick.
        LatLng centre = ((TextureMapView) map).getMap().getMapStatus().target;
        LocationBean sent = send(page);
        assertEquals(centre.latitude, sent.lat, 1e-9);
        assertEquals(centre.longitude, sent.lng, 1e-9);
    }

    @Test
    public void pickedPlaceIsStillSentAfterPauseAndResume() {
        ActivityController<ChooseLocationMapActivity> controller = openAtFix();
        ChooseLocationMapActivity page = controller.get();
        click((RecyclerView) page.findViewById(R.id.rv_location_list), 2);
        // A pause and resume between picking and sending must not reset the pick to the current
        // address.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        LocationBean sent = send(page);
        assertEquals("东侧地点", sent.name);
        assertEquals(116.301, sent.lng, 1e-9);
    }
}
