/*
 * Tests the admin route screen. Places are reported out of time order for two employees; one
 * employee is then chosen in the map list and the route button opened. The route screen must place
 * one marker per place of that employee, in time order, and draw a single polyline through them in
 * the same order. The map arrives asynchronously, so the test waits until it exists and holds one
 * polyline.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionRouteTest {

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

    @Test
    public void routeGoesThroughTheEmployeesPlacesInTimeOrder() throws Exception {
        // E1's places are reported at 13:00, 09:00 and 11:00, so the expected order is the second
        // report, then the fourth, then the first. E2's place must not appear.
        UserListMapTest.report("E1", "13:00", "12.9352", "77.6245", "Koramangala");
        UserListMapTest.report("E1", "09:00", "12.9716", "77.5946", "MG Road");
        UserListMapTest.report("E2", "10:00", "13.0827", "80.2707", "Anna Salai");
        UserListMapTest.report("E1", "11:00", "12.9141", "77.6101", "BTM Layout");
        UserListMap list = UserListMapTest.openList();
        ((Spinner) list.findViewById(R.id.spinner_map_user)).setSelection(1);
        list.findViewById(R.id.btn_route_dirc).performClick();
        DirectionRoute route = Robolectric.buildActivity(DirectionRoute.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getPolylines().size() == 1);

        List<LatLng> places = Arrays.asList(new LatLng(12.9716, 77.5946), new LatLng(12.9141, 77.6101),
                new LatLng(12.9352, 77.6245));
        List<LatLng> markers = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) {
            markers.add(marker.getPosition());
        }
        assertEquals(places, markers);
        // each leg of the road ends where the next begins
        List<LatLng> road = new ArrayList<>();
        for (LatLng point : map[0].getPolylines().get(0).getPoints()) {
            // Legs share their endpoints, so consecutive duplicates are dropped: [A, B, B, C]
            // becomes [A, B, C]. That must equal the places in time order.
            if (road.isEmpty() || !road.get(road.size() - 1).equals(point)) {
                road.add(point);
            }
        }
        assertEquals(places, road);
    }
}
