/*
 * Runs the path from an employee phone to the admin's map. With a simulated GPS fix,
 * GpsTrackerAlarmReceiver asks for LiveTrackingService, which is built and run until it stops
 * itself. Then, signed in as admin, UserGoogleLoc for that employee must show one marker at the
 * reported coordinates. Before the map opens, the test stores today's day-first date under
 * Choose_date_Route, so the map is asked about the day the fix was sent.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin.UserGoogleLoc;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingServiceTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void trackerAlarmSendsThePhonesPlaceToTheAdminsMap() throws Exception {
        backend.signIn("E1", "CE1", "Emp");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix carries the current time, so it belongs to today's date.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        // The intent action must be the GpsTrackerAlarmReceiver string; the receiver only requests
        // the service, which Robolectric records rather than runs.
        new GpsTrackerAlarmReceiver().onReceive(app, new Intent("GpsTrackerAlarmReceiver"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LiveTrackingService.class.getName(), started.getComponent().getClassName());
        LiveTrackingService service = Robolectric.buildService(LiveTrackingService.class, started).create()
                .startCommand(0, 1).get();
        // The service stops itself when its work ends, so its stop marks the upload as done.
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        // Must come before the map activity is built.
        Backend.installGooglePlay();
        CommonMethod.setPrefsData(app, "Choose_date_Route", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
        UserGoogleLoc screen = Robolectric.buildActivity(UserGoogleLoc.class,
                new Intent(app, UserGoogleLoc.class).putExtra("EmpSelect", "E1:Asha Rao")).setup().get();
        // One-element array so the callback lambda can store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals(new LatLng(12.9716, 77.5946), map[0].getMarkers().get(0).getPosition());
    }
}
