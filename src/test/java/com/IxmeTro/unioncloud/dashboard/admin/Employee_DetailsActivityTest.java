/*
 * Checks the employee details list for the day set in date_Daily: it shows every employee whether
 * they punched or not, and it toasts when its request fails.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Employee_DetailsActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsEveryEmployeeWithTheDaysPunches() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E002:Ravi Kumar", "punchdate", "5/3/2025",
                "intime", "9:40", "OutTime", "17:30");
        // The screen reads its date from this preference, so the preference is set before the
        // activity is created.
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), "date_Daily", "5/3/2025");
        Employee_DetailsActivity details = Robolectric.setupActivity(Employee_DetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.lv_report);
        waitFor(() -> column(list, R.id.tv_employee_code).size() == 2);
        // Asha Rao has no punch on 5 March but still gets a row, with empty in and out times.
        assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar"), column(list, R.id.tv_employee_name));
        assertEquals(Arrays.asList("", "09:40"), column(list, R.id.inTime));
        assertEquals(Arrays.asList("", "17:30"), column(list, R.id.outTime));
    }

    @Test
    public void aListThatFailsSaysSo() {
        // The server is stopped before the screen opens, so its first request fails and the
        // assertion checks the toast that follows setup.
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.",
                Backend.toastAfter(() -> Robolectric.setupActivity(Employee_DetailsActivity.class)));
    }
}
