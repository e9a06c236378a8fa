/*
 * Tests the admin's employee map. report stores today's positions through the SaveGpsLocation
 * call, and openList reaches UserListMap the way the GPS tracker options screen starts it. The
 * tests then check the employee spinner, the markers UserGoogleLoc draws, and the toasts shown for
 * a missing selection or a stopped server. installGooglePlay is called before the map screen is
 * built. In the fetch-failure test the server is stopped only after the map intent is captured, so
 * the list itself still loads.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UserListMapTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao", "E2:Ravi Kumar");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A place the employee's phone reports today at that time, as the tracking service sends it. */
    static void report(String code, String time, String lat, String lng, String place) throws Exception {
        // Month-first date joined with the given time: a report at 12:30 sends today's MM/dd/yyyy,
        // a space and 12:30 as temp2, while lat and lng go as the lan and log strings.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
        Backend.call("SaveGpsLocation", "loginname", Backend.CORPORATE_ID, "username", code, "lan", lat, "log", lng,
                "temp1", place, "temp2", today + " " + time);
    }

    /** The employee list of the map, opened from the GPS tracker options as the admin does. */
    static UserListMap openList() {
        GpsTrackerOption option = Robolectric.setupActivity(GpsTrackerOption.class);
        option.findViewById(R.id.btn_gps_tracker1).performClick();
        // The list is built from the intent the options screen actually started, so it receives
        // whatever extras that screen adds.
        return Robolectric.buildActivity(UserListMap.class, shadowOf(option).getNextStartedActivity()).setup().get();
    }

    @Test
    public void mapShowsTheLastPlaceOfEachEmployeeToday() throws Exception {
        // E1 reports twice, so the map must keep only its later 12:30 place, while E2 reports
        // once.
        report("E1", "09:00", "12.9716", "77.5946", "MG Road");
        report("E2", "10:15", "13.0827", "80.2707", "Anna Salai");
        report("E1", "12:30", "12.9352", "77.6245", "Koramangala");
        UserListMap list = openList();
        Spinner spinner = list.findViewById(R.id.spinner_map_user);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i));
        }
        // All comes first, followed by each staff entry in code:name form.
        assertEquals(Arrays.asList("All", "E1:Asha Rao", "E2:Ravi Kumar"), names);

        Backend.installGooglePlay();
        list.findViewById(R.id.btn_show_map).performClick();
        UserGoogleLoc map = Robolectric.buildActivity(UserGoogleLoc.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        // The map is ready asynchronously; two markers means one per employee, not one per report.
        waitFor(() -> map.mMap != null && map.mMap.getMarkers().size() == 2);
        assertFalse(map.isFinishing());
        // The marker title uses the day-first format, unlike the month-first date that report
        // sends.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        // The assertions fix the marker order: the first marker is E2's and the second is E1's.
        Marker ravi = map.mMap.getMarkers().get(0);
        Marker asha = map.mMap.getMarkers().get(1);
        assertEquals(new LatLng(13.0827, 80.2707), ravi.getPosition());
        assertEquals("Location: Anna Salai", ravi.getSnippet());
        assertEquals(new LatLng(12.9352, 77.6245), asha.getPosition());
        assertEquals("Date: " + today + ", Time: 12:30", asha.getTitle());

        // One press of the map-type button switches the map to hybrid.
        map.findViewById(R.id.Btn_type_map).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mMap.getMapType());
    }

    @Test
    public void routeAsksForOneEmployee() {
        UserListMap list = openList();
        // With the first spinner item, All, left selected, the route button refuses and starts no
        // activity.
        list.findViewById(R.id.btn_route_dirc).performClick();
        assertEquals("Please select single employee.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void showMapAfterAFailedListSaysThereIsNoEmployee() {
        // Stopping the server before openList makes the employee list fail, so show map has no
        // employee to pass on.
        backend.server.stop();
        UserListMap list = openList();
        assertEquals("Error While Getting Employee List", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn_show_map).performClick();
        assertEquals("No Employee Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void mapSaysWhenItsPlacesCannotBeFetched() throws Exception {
        UserListMap list = openList();
        Backend.installGooglePlay();
        list.findViewById(R.id.btn_show_map).performClick();
        // The intent is captured while the server is up, so stopping it afterwards makes only the
        // map screen's own fetch fail.
        Intent map = shadowOf(list).getNextStartedActivity();
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.",
                Backend.toastAfter(() -> Robolectric.buildActivity(UserGoogleLoc.class, map).setup()));
    }
}
