/*
 * Checks the employee dashboard. It shows today's punch fetched from the server, and a tracker
 * icon that follows the employee's GPS status on the server. Logging out clears the stored user
 * type and name, turns off the tracking preference and returns to the registration screen. A pause
 * and resume must leave exactly one receiver registered for the "update_count_for_user" broadcast.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserBoardActivityTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao");
        backend.signIn("E001", "CE001", "Emp");
        // Granted before any board opens, so no test stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theBoardShowsTodaysPunchAndTheTracker() throws Exception {
        // The in-time is given as "9:5" with an empty out-time, and the board must show it
        // zero-padded as "09:05".
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate",
                Backend.day(LocalDate.now()), "intime", "9:5", "OutTime", "");
        // Status "1" is expected to switch the tracker icon to gps_on.
        Backend.callAsAdmin("UpdateActiveGps", "empcode", "E001", "status", "1");
        UserBoardActivity board = Robolectric.setupActivity(UserBoardActivity.class);
        ListView status = board.findViewById(R.id.lv_report);
        // Waits for exactly one row, since the list fills only after the remote load.
        waitFor(() -> column(status, R.id.tv_intime).size() == 1);
        assertEquals(Arrays.asList("IN : 09:05"), column(status, R.id.tv_intime));
        ImageView tracker = board.findViewById(R.id.Btn_bblink);
        // Compares the resource id the drawable was built from, because the drawable's pixels
        // cannot be compared here.
        waitFor(() -> shadowOf(tracker.getDrawable()).getCreatedFromResId() == R.drawable.gps_on);
    }

    @Test
    public void logoutClearsTheStoredUserAndStopsTracking() {
        // Set to true first, and read below with a default of true, so only an explicit false
        // written at logout passes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("currentlyTracking", true).apply();
        UserBoardActivity board = Robolectric.setupActivity(UserBoardActivity.class);
        board.findViewById(R.id.fl_logout).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_USER_TYPE, ""));
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_USER_NAME, ""));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("currentlyTracking", true));
    }

    @Test
    public void aBoardResumedAgainListensForTheCountOnce() {
        ActivityController<UserBoardActivity> board = Robolectric.buildActivity(UserBoardActivity.class).setup();
        board.pause().resume();
        // Registering again on each resume without unregistering on pause would give 2 here.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("update_count_for_user")).size());
    }
}
