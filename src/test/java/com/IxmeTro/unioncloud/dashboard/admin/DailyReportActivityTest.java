/*
 * Covers the daily report in its present, absent and full-attendance forms, each opened through
 * Backend.dailyReport with a button and a date. Setup seeds three employees and manual punches on
 * 5 March 2025 for two of them, one punch with no out time. The codes helper waits for the
 * expected row count before it reads, and the list checks depend on that because rows are waited
 * for rather than read at once.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar", "E003:Meena Das");
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate", "5/3/2025",
                "intime", "9:5", "OutTime", "18:0");
        // Ravi Kumar's punch has an empty out time, yet he still counts as present below.
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E002:Ravi Kumar", "punchdate", "5/3/2025",
                "intime", "9:40", "OutTime", "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the report for the given button on that day of March 2025.
     */
    private DailyAttendenceActivity open(int button, int day) {
        return Backend.dailyReport(button, LocalDate.of(2025, 3, day));
    }

    /**
     * Waits until the report lists exactly rows entries, then returns their employee codes in list
     * order.
     */
    private static List<String> codes(DailyAttendenceActivity report, int rows) {
        RecyclerView list = report.findViewById(R.id.lv_report);
        waitFor(() -> column(list, R.id.tv_employee_code).size() == rows);
        return column(list, R.id.tv_employee_code);
    }

    @Test
    public void eachReportListsItsRowsForTheChosenDate() {
        DailyAttendenceActivity present = open(R.id.btn_prasent_report, 5);
        assertEquals("Present Report", ((TextView) present.findViewById(R.id.tv_nav)).getText().toString());
        assertEquals(Arrays.asList("E001", "E002"), codes(present, 2));
        // In times are shown zero-padded, so the stored 9:5 reads back as 09:05.
        assertEquals(Arrays.asList("09:05", "09:40"), column((RecyclerView) present.findViewById(R.id.lv_report), R.id.inTime));

        DailyAttendenceActivity absent = open(R.id.btn_absent_report, 5);
        assertEquals("Absent Report", ((TextView) absent.findViewById(R.id.tv_nav)).getText().toString());
        // E003 has no punch that day, so it is the only absent row.
        assertEquals(Arrays.asList("E003"), codes(absent, 1));

        DailyAttendenceActivity all = open(R.id.btn_attendence_report, 5);
        assertEquals(Arrays.asList("E001", "E002", "E003"), codes(all, 3));
        assertEquals(Arrays.asList("P", "P", "A"), column((RecyclerView) all.findViewById(R.id.lv_report), R.id.tv_status));
    }

    @Test
    public void searchesTheReportByName() {
        DailyAttendenceActivity all = open(R.id.btn_attendence_report, 5);
        // Waiting for all three rows first means the search filters the loaded list.
        codes(all, 3);
        RecyclerView list = all.findViewById(R.id.lv_report);
        ((EditText) all.findViewById(R.id.searchBox)).setText("ra");
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), column(list, R.id.tv_employee_name));
    }

    @Test
    public void aReportThatFailsSaysSo() {
        // With the server stopped the report request fails, and the toast must match the screen's
        // text exactly, spelling included.
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.",
                Backend.toastAfter(() -> open(R.id.btn_attendence_report, 5)));
    }
}
