/*
 * Checks the admin grid of employee trackers, opened from the GPS tracker options. Its text
 * columns are read through column, and tap simulates a press on a cell. A press opens a dialog of
 * choices when that tracker is off and switches it straight off when it is on. The second test
 * rebuilds a cell from a recycled view, checking that an employee with an empty status keeps no
 * text or background from the first cell.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActiveGpsEmpGridTest {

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

    /**
     * Builds the cell's view from the adapter and hands it to performItemClick with the position
     * used as both position and id, as a real press would deliver it to the grid's listener.
     */
    private static void tap(GridView grid, int position) {
        View view = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(view, position, position);
    }

    @Test
    public void switchesAnEmployeesTrackerOnForTwoHoursAndOffAgain() {
        GpsTrackerOption option = Robolectric.setupActivity(GpsTrackerOption.class);
        option.findViewById(R.id.btn_gps_tracker2).performClick();
        ActiveGpsEmpGrid screen = Robolectric.buildActivity(ActiveGpsEmpGrid.class,
                shadowOf(option).getNextStartedActivity()).setup().get();
        GridView grid = screen.findViewById(R.id.grid);
        // The list loads in the background, so the test waits until both employees show the off
        // status.
        waitFor(() -> column(grid, R.id.grid_text_status).equals(Arrays.asList("Tracker:OFF", "Tracker:OFF")));
        assertEquals("E2", column(grid, R.id.grid_text_code).get(1));

        tap(grid, 1);
        // The tap opens a dialog whose second item switches E2's tracker on; the next assertion
        // confirms only E2's cell changed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "Tracker:ON".equals(column(grid, R.id.grid_text_status).get(1)));
        assertEquals("Tracker:OFF", column(grid, R.id.grid_text_status).get(0));

        // Tapping a tracker that is on switches it off again without any dialog.
        tap(grid, 1);
        waitFor(() -> "Tracker:OFF".equals(column(grid, R.id.grid_text_status).get(1)));

        // with the server gone, neither the switch nor the reload takes an earlier reply
        backend.server.stop();
        // E1 is off, so the tap opens the dialog again; choosing its first item sends an update
        // that fails.
        tap(grid, 0);
        assertEquals("Error occurred while updating. Please try again.",
                Backend.toastAfter(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)));
        assertEquals("Some error occured!! Please try again.", Backend.toastAfter(() -> {
            // onRefresh reloads the grid; idling the main looper for three seconds lets the
            // delayed reload run and show its error toast.
            screen.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }));
    }

    @Test
    public void aReusedCellShowsNoStatusForAnEmployeeWithoutOne() throws Exception {
        // Clears E2's status on the server before the grid loads.
        Backend.callAsAdmin("UpdateActiveGps", "empcode", "E2", "status", "");
        GpsTrackerOption option = Robolectric.setupActivity(GpsTrackerOption.class);
        option.findViewById(R.id.btn_gps_tracker2).performClick();
        GridView grid = Robolectric.buildActivity(ActiveGpsEmpGrid.class,
                shadowOf(option).getNextStartedActivity()).setup().get().findViewById(R.id.grid);
        waitFor(() -> column(grid, R.id.grid_text_code).size() == 2);
        // Passing the view made for position 0 as convertView makes the adapter reuse it for
        // position 1, so any field it does not reset would still show E1's values.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("E2", ((TextView) cell.findViewById(R.id.grid_text_code)).getText().toString());
        for (int id : new int[]{R.id.grid_text_status, R.id.grid_text_gps_status, R.id.grid_tv_internet_status}) {
            assertEquals("", ((TextView) cell.findViewById(id)).getText().toString());
        }
        // The GPS layout must carry no background either.
        assertNull(cell.findViewById(R.id.ll_gps_bg).getBackground());
    }
}
