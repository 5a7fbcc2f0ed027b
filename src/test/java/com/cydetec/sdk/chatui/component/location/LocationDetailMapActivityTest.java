/*
 * Opens the location detail page with extras built by the activity's own helper and checks that it
 * shows the place's name and address. It then checks the navigation button: with no map app to
 * hand off to, the click starts an ACTION_VIEW web route whose destination is the place's
 * coordinates converted by MapUtils.map_bd2hx.
 */
package com.cydetec.sdk.chatui.component.location;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A location message opened on the map page (Baidu map stand-in), and the hand-off to navigation. */
@RunWith(RobolectricTestRunner.class)
public class LocationDetailMapActivityTest {

    @Test
    public void showsThePlaceAndNavigatesThroughTheWebRouteWithoutAMapApp() {
        Application app = RuntimeEnvironment.getApplication();
        LocationBean place = new LocationBean();
        place.name = "设计中心";
        place.address = "北京市海淀区上地十街10号";
        place.city = "北京市";
        place.lat = 40.05;
        place.lng = 116.30;
        Intent intent = new Intent(app, LocationDetailMapActivity.class);
        // buildIntentExtras packs the level 17 and the place in the form the page reads them, so
        // the test does not depend on the extra keys.
        intent.putExtras(LocationDetailMapActivity.buildIntentExtras(17, place));
        LocationDetailMapActivity page = Robolectric.buildActivity(LocationDetailMapActivity.class, intent).setup().get();

        assertEquals("设计中心", ((TextView) page.findViewById(R.id.tv_location_name)).getText().toString());
        assertEquals(place.address, ((TextView) page.findViewById(R.id.tv_location_address)).getText().toString());

        // Clearing first makes getNextStartedActivity return the intent started by the click, not
        // anything queued during setup.
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.btn_navigation).performClick();
        Intent route = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString(), route.getDataString().startsWith("http://uri.amap.com/navigation?"));
        double[] gcj = MapUtils.map_bd2hx(40.05, 116.30);
        // The destination is written longitude first, then latitude, then the address, which is
        // why gcj[1] comes before gcj[0]; it carries the converted pair, not the 40.05/116.30
        // stored in the bean.
        assertTrue(route.getDataString(), route.getDataString().contains("&to=" + gcj[1] + "," + gcj[0] + "," + place.address));
    }
}
