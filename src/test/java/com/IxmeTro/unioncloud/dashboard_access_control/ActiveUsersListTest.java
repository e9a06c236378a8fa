/*
 * Checks that the active-users screen lists only users not blocked, shows each one's four week
 * time zones, and narrows its rows by a typed name. setUp signs in as admin and adds three staff.
 * It then saves validity for the first staff member (four zones, active) and for the third (one
 * zone, flag 0). The second has no saved validity yet is expected in the list, so only a saved
 * flag of 0 removes a user. tearDown stops the Backend obtained in setUp.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActiveUsersListTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Ravi", "E2:Asha", "E3:Ramesh");
        // as AssignValidity saves them: Ravi with four week time zones, Ramesh blocked
        Backend.callAsAdmin("TimeZone_AssignValidity", "empid", "1", "Validitystart", "1/1/2026", "Validityend", "31/12/2026",
                "WeekTimeZone", "1", "weektimeZone2", "2", "weektimeZone3", "3", "weektimeZone4", "4", "ActiveFlag", "1");
        // The third user is saved with flag 0 and blank extra zones, which is what keeps that user
        // out of the active list asserted below.
        Backend.callAsAdmin("TimeZone_AssignValidity", "empid", "3", "Validitystart", "1/1/2026", "Validityend", "31/12/2026",
                "WeekTimeZone", "1", "weektimeZone2", "", "weektimeZone3", "", "weektimeZone4", "", "ActiveFlag", "0");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheActiveUsersWithTheirTimeZonesAndSearchesByName() {
        ActiveUsersList activity = Robolectric.setupActivity(ActiveUsersList.class);
        RecyclerView list = activity.findViewById(R.id.recycle1);
        // The list fills asynchronously, so waiting for a non-null adapter keeps the column reads
        // from seeing an unfilled list.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Ravi", "Asha"), column(list, R.id.valUserName));
        // Reads row 0 (the first user) of each of the four zone columns, expecting zones 1 to 4 in
        // the order they were saved.
        assertEquals(Arrays.asList("1", "2", "3", "4"), Arrays.asList(column(list, R.id.weekZoneId).get(0),
                column(list, R.id.weekZoneId1).get(0), column(list, R.id.weekZoneId2).get(0), column(list, R.id.weekZoneId3).get(0)));

        ((EditText) activity.findViewById(R.id.searchBox)).setText("as");
        // Only the second name holds the letters, and only as "As" with a capital, so the search
        // ignores case. The same RecyclerView is refiltered in place.
        assertEquals(Collections.singletonList("Asha"), column(list, R.id.valUserName));
    }
}
