/*
 * Covers the employee's own tracking screen. The employee presses the tracking button, and the
 * test waits for the dialog shown during the request to close. Under the admin sign-in, the grid
 * read through trackerShownToAdmin must then show the tracker on. The second test stops the server
 * between the switch-on and the switch-off, so only the switch-off fails and is reported by toast.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsUser;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackerActivityTest {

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

    /**
     * Opens the admin grid and reads the status text of its first cell, the only employee staffed
     * in setUp; the caller must already be signed in as admin.
     */
    private static String trackerShownToAdmin() {
        ActiveGpsEmpGrid grid = Robolectric.setupActivity(ActiveGpsEmpGrid.class);
        GridView cells = grid.findViewById(R.id.grid);
        // The adapter appears once the list has loaded, so the cell is read only after that.
        waitFor(() -> cells.getAdapter() != null);
        return ((TextView) cells.getAdapter().getView(0, null, cells).findViewById(R.id.grid_text_status)).getText().toString();
    }

    @Test
    public void employeeSwitchesHisTrackerOnAndTheAdminSeesIt() {
        backend.signIn("E1", "CE1", "Emp");
        GpsTrackerActivity screen = Robolectric.setupActivity(GpsTrackerActivity.class);
        Button tracking = screen.findViewById(R.id.trackingButton);
        assertEquals("Tracking is OFF", tracking.getText().toString());
        tracking.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Tracking is ON", tracking.getText().toString());

        // Only the sign-in changes, so the grid can show the tracker on only from the status the
        // server stored.
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        assertEquals("Tracker:ON", trackerShownToAdmin());
    }

    @Test
    public void aSwitchOffTheServerDoesNotTakeIsReported() {
        backend.signIn("E1", "CE1", "Emp");
        Button tracking = Robolectric.setupActivity(GpsTrackerActivity.class).findViewById(R.id.trackingButton);
        tracking.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Stopped after the switch-on succeeded, so the failure belongs to the switch-off alone.
        backend.server.stop();
        tracking.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Gps Tracker unable to Update Status", ShadowToast.getTextOfLatestToast());
    }
}
