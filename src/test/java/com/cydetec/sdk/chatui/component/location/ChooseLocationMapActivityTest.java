/*
 * Drives the location picker end to end under Robolectric. A granted fine-location permission and
 * a preset last known GPS fix feed the page, which builds its list of places around that fix. The
 * test then picks a row, confirms from the title bar and checks the result intent that the chat
 * reads back. The two main-looper idles let the page's posted work finish: first after setup, then
 * after the confirm click that finishes the page.
 */
package com.cydetec.sdk.chatui.component.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;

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

    @Test
    public void listsPlacesAroundTheFixAndReturnsThePickedOneWithASnapshot() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant comes before the activity is built, so the page's setup already sees the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.05);
        fix.setLongitude(116.30);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow returns this fix as the last known GPS location, which makes the expected
        // coordinates below known in advance.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // as ChatFragment opens it from the function panel
        Intent intent = new Intent(app, ChooseLocationMapActivity.class);
        intent.putExtra("conv_id", 900000001L);
        intent.putExtra("conv_type", 1);
        ActivityController<ChooseLocationMapActivity> controller =
                Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup();
        ChooseLocationMapActivity page = controller.get();
        // Lets the work the page posts during setup run on the main looper before the list is
        // counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the current address first, then the three places the geocoder finds around it
        RecyclerView list = page.findViewById(R.id.rv_location_list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Measuring and laying the list out at 1080x1920 makes sure a view holder exists for
        // position 2; findViewHolderForAdapterPosition gives null for a row with no bound view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the second found place after the current address, and its values are
        // checked below.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The title bar's right button confirms the choice; the idle that follows lets the page
        // finish with its result.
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
        // Longitude 116.301 is the fix's 116.30 plus 0.001 while latitude is unchanged, so the
        // picked place lies just east of the fix.
        assertEquals(116.301, picked.lng, 1e-9);
        assertEquals("40°N116°E市", picked.city);
        // The address ends with the coordinates at five decimals, 40.05 as 40.05000 and 116.301 as
        // 116.30100; the full address is the failure message.
        assertTrue(picked.address, picked.address.endsWith("40.05000°N 116.30100°E"));
        assertEquals(19, result.getIntExtra("extra_map_level", 0));
        // The map thumbnail must exist as a non-empty file at the returned path.
        assertTrue(new File(result.getStringExtra("extra_map_thumbnail_path")).length() > 0);
    }
}
