/*
 * Exercises the admin's tracking screen under Robolectric against a local backend. Each test signs
 * in as an employee, opens GpsTrackerAdmin and presses its tracking button through toggle. It then
 * checks the button label, the latest toast and the alarms held by the shadow AlarmManager. setUp
 * grants the phone-state permission for every test, so the second test must deny it again before
 * the screen is built. Stopping backend.server between two presses makes only the later request
 * fail.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackerAdminTest {

    /**
     * Created in setUp and stopped in tearDown, so no server or sign-in state is carried from one
     * test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao");
        // Granted here for every test; the permission test revokes it before building its screen,
        // which is why the order of steps inside that test matters.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Presses the tracking button and waits until the server has answered. */
    private static void toggle(Button tracking) {
        tracking.performClick();
        // The click is expected to show a dialog while the request runs; the wait ends once that
        // latest dialog is hidden, so the label, toast and alarms are read only after the reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchesTheOwnTrackerOnWithItsAlarmAndOffAgain() {
        // the tracker is the signed-in user's own, by its code
        backend.signIn("E1", "CE1", "Emp");
        GpsTrackerAdmin screen = Robolectric.setupActivity(GpsTrackerAdmin.class);
        Button tracking = screen.findViewById(R.id.trackingButton);
        assertEquals("Tracking is OFF", tracking.getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));

        toggle(tracking);
        assertEquals("Tracking is ON", tracking.getText().toString());
        // the server took the status: no "unable to Update Status" toast
        assertNull(ShadowToast.getTextOfLatestToast());
        // Exactly one repeating alarm must be scheduled, every 15 * 60 * 1000 = 900000 ms, that is
        // 15 minutes, and its PendingIntent must carry the GpsTrackerAlarmReceiver action.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
        assertEquals("GpsTrackerAlarmReceiver", shadowOf(alarm.operation).getSavedIntent().getAction());

        toggle(tracking);
        assertEquals("Tracking is OFF", tracking.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The accepted switch-off cancels the alarm, leaving the shadow's list empty.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void opensWithoutPhonePermissionStartsNoAlarmWhileOffAndReportsAFailedSwitchOff() {
        backend.signIn("E1", "CE1", "Emp");
        // Denying after setUp's grant, and before setupActivity, makes the screen start without
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // as on a phone, the device id is refused without the permission
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        GpsTrackerAdmin screen = Robolectric.setupActivity(GpsTrackerAdmin.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // Pressing i60 while tracking is off must schedule nothing.
        screen.findViewById(R.id.i60).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        Button tracking = screen.findViewById(R.id.trackingButton);
        toggle(tracking);
        // The first toggle succeeds, so the failure toast can only come from the switch-off sent
        // after the server is gone.
        backend.server.stop();
        toggle(tracking);
        assertEquals("Gps Tracker unable to Update Status", ShadowToast.getTextOfLatestToast());
    }
}
