package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    private static String cell(GridView grid, int position, int id) {
        if (grid.getAdapter() == null || grid.getAdapter().getCount() <= position) {
            return "";
        }
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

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
        waitFor(() -> cell(grid, 1, R.id.grid_text_status).equals("Tracker:OFF"));
        assertEquals("E2", cell(grid, 1, R.id.grid_text_code));

        tap(grid, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> cell(grid, 1, R.id.grid_text_status).equals("Tracker:ON"));
        assertEquals("Tracker:OFF", cell(grid, 0, R.id.grid_text_status));

        tap(grid, 1);
        waitFor(() -> cell(grid, 1, R.id.grid_text_status).equals("Tracker:OFF"));
    }
}
