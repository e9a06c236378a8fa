/*
 * Follows one employee phone through the status flow. The admin switches the tracker on and the
 * boot receiver restores an alarm from the currentlyTracking preference. The status alarm then
 * starts GpsStatusRecieverServic, and with both location providers disabled the admin grid shows
 * the tracker on and GPS off. Once the admin switches the tracker off, the phone's
 * SendToServerBroadCast clears every alarm and a later boot schedules none. The test switches
 * sign-ins, so each step runs under the user whose calls it makes.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerBootReceiver;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.SendToServerBroadCast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsStatusRecieverServicTest {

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
    public void phoneWithItsGpsOffIsShownSoAndStopsForGoodWhenTheAdminSwitchesItOff() throws Exception {
        // the admin switches the tracker on, as the grid sends it
        Backend.callAsAdmin("UpdateActiveGps", "empcode", "E1", "status", "1", "minuts", "60");
        backend.signIn("E1", "CE1", "Emp");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled so the service has only an off GPS to report.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // the employee had switched his own tracker on, and the phone restarts
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("currentlyTracking", true).apply();
        // With currentlyTracking stored as true, the boot receiver schedules exactly one alarm.
        new GpsTrackerBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Robolectric records started services without running them, so the broadcast is delivered
        // by idling the main looper and the recorded service is then built and started by hand.
        app.sendBroadcast(new Intent(app, GpsStatusAlarmReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GpsStatusRecieverServic service = Robolectric.buildService(GpsStatusRecieverServic.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Once the service has stopped itself, the scheduled alarm count has risen from one to
        // three.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        GridView cells = Robolectric.setupActivity(ActiveGpsEmpGrid.class).findViewById(R.id.grid);
        waitFor(() -> cells.getAdapter() != null);
        assertEquals("Tracker:ON", column(cells, R.id.grid_text_status).get(0));
        assertEquals("GPS:OFF", column(cells, R.id.grid_text_gps_status).get(0));
        // Status 0 switches the tracker off on the server; the phone learns of it only through the
        // broadcast sent below.
        Backend.callAsAdmin("UpdateActiveGps", "empcode", "E1", "status", "0", "minuts", "60");

        backend.signIn("E1", "CE1", "Emp");
        app.sendBroadcast(new Intent(app, SendToServerBroadCast.class));
        // The broadcast works in the background, so the test waits until every scheduled alarm is
        // cancelled.
        waitFor(() -> shadowOf(alarms).getScheduledAlarms().isEmpty());
        new GpsTrackerBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A second boot now schedules nothing, so the switch-off holds across restarts.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
