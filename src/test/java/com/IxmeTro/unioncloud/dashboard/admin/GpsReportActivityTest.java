/*
 * Checks the GPS report as it is reached from its chooser: pick an employee and a date, press the
 * button, and build the report from the intent the chooser started. Punches are stored through the
 * call the employee's phone makes, with the time in temp2 and the address in temp1. An admin sees
 * every employee in the chooser, an employee signed in as itself sees only its own entry, and with
 * no employee nothing is started.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GpsReportActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A GPS punch as the employee's phone sends it. */
    private static void gpsPunch(String code, String time, String address) throws Exception {
        Backend.call("MarkGpsAttendancewithPhoto", "loginname", Backend.CORPORATE_ID, "username", code, "pwd", "C" + code,
                "lan", "12.97", "log", "77.59", "Photo", "", "Imei", "", "temp1", address, "temp2", time);
    }

    /** Chooses the employee (by position) and the day, and gives the list of the report the button starts. */
    private RecyclerView report(GpsReportActivity chooser, int employee, int rows) {
        ((Spinner) chooser.findViewById(R.id.spinneremp)).setSelection(employee);
        // The date is always 5 March 2025, so punches on other days are left out.
        Backend.pickDate(chooser.findViewById(R.id.gpsdate), 2025, 3, 5);
        chooser.findViewById(R.id.btn_gpsReport).performClick();
        // The report is built from the chooser's own intent, so it uses whatever employee and date
        // the chooser put there.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        GpsAttendenceActivity report = Robolectric.buildActivity(GpsAttendenceActivity.class, intent).setup().get();
        RecyclerView list = report.findViewById(R.id.lv_report);
        // Waits for the adapter to be set and to hold rows items, because the list can start with
        // no adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void listsAnEmployeesGpsPunchesOfTheDay() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        // The punches are stored out of order and one falls on 6 March, so Asha Rao's report must
        // show only her two 5 March punches, earliest first.
        gpsPunch("E001", "03/05/2025 17:55", "2 Side Street");
        gpsPunch("E001", "03/05/2025 09:10", "1 Main Road");
        gpsPunch("E002", "03/05/2025 09:20", "3 Hill Road");
        gpsPunch("E001", "03/06/2025 09:00", "1 Main Road");

        GpsReportActivity chooser = Robolectric.setupActivity(GpsReportActivity.class);
        Spinner employees = chooser.findViewById(R.id.spinneremp);
        waitFor(() -> employees.getCount() == 2);
        RecyclerView asha = report(chooser, 0, 2);
        // tv_intime holds the punch time and tv_outtime holds its address.
        assertEquals(Arrays.asList("09:10", "17:55"), column(asha, R.id.tv_intime));
        assertEquals(Arrays.asList("1 Main Road", "2 Side Street"), column(asha, R.id.tv_outtime));
        // The same chooser is used again for the second employee.
        assertEquals(Arrays.asList("Ravi Kumar"), column(report(chooser, 1, 1), R.id.tv_employee_name));
    }

    @Test
    public void anEmployeeReportsOnlyItself() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        gpsPunch("E002", "03/05/2025 09:20", "3 Hill Road");
        // Signs in as employee E002 with the Emp role in place of the admin, and sets its display
        // name.
        backend.signIn("E002", "CE002", "Emp");
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), Constants.PREF_DIsplayname, "Ravi Kumar");

        GpsReportActivity chooser = Robolectric.setupActivity(GpsReportActivity.class);
        Spinner employees = chooser.findViewById(R.id.spinneremp);
        // This is checked without waiting, so for an employee the spinner is already filled, with
        // only its own code and name, when setup returns.
        assertEquals(1, employees.getCount());
        assertEquals("E002:Ravi Kumar", employees.getSelectedItem());
        assertEquals(Arrays.asList("3 Hill Road"), column(report(chooser, 0, 1), R.id.tv_outtime));
    }

    @Test
    public void startsNoReportWithoutAnEmployee() {
        GpsReportActivity chooser = Robolectric.setupActivity(GpsReportActivity.class);
        // With no staff seeded the spinner gets an adapter but has nothing to select, so the click
        // must start no activity.
        waitFor(() -> ((Spinner) chooser.findViewById(R.id.spinneremp)).getAdapter() != null);
        chooser.findViewById(R.id.btn_gpsReport).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
