/*
 * Checks the monthly salary report for March 2025, where pay is the month's pay spread over its
 * days and paid for present days and holidays. It also checks that a reused list row clears the
 * name of an employee who has none. marchReport picks the month, runs the report and waits for
 * both rows.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SalaryReportActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The salary report of March 2025, once it lists both employees. */
    private static ListView marchReport() {
        // The report screen holds the month picker and the button itself, and no separate chooser
        // is started.
        SalaryReportActivity report = Robolectric.setupActivity(SalaryReportActivity.class);
        Backend.pickDate(report.findViewById(R.id.et_date_report), 2025, 3, 5);
        report.findViewById(R.id.btn_salary_report).performClick();
        ListView list = report.findViewById(R.id.lv_report);
        waitFor(() -> column(list, R.id.tv_employee_code).size() == 2);
        return list;
    }

    @Test
    public void paysTheMonthLessTheDaysAbsent() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        // Gives Asha Rao three present days: 3, 4 and 6 March.
        for (String day : new String[]{"3/3/2025", "4/3/2025", "6/3/2025"}) {
            Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate", day,
                    "intime", "9:0", "OutTime", "18:0");
        }
        // The 5 March holiday counts once in the Leave,WO,HLD column for each employee.
        Backend.callAsAdmin("HolidayList", "CompanyNAme", "Founders Day", "addresss", "5/3/2025", "Phoneno", "");

        ListView list = marchReport();
        // March 2025 has 31 days; the month's pay (setting monthly.pay) is 31000
        assertEquals(Arrays.asList("Present: 3", "Present: 0"), column(list, R.id.tv_intime));
        // Absent days are 31 − 3 − 1 = 27 for Asha Rao and 31 − 0 − 1 = 30 for Ravi Kumar.
        assertEquals(Arrays.asList("Absent:27", "Absent:30"), column(list, R.id.tv_outtime));
        assertEquals(Arrays.asList("Leave,WO,HLD:1", "Leave,WO,HLD:1"), column(list, R.id.tv_status));
        assertEquals(Arrays.asList("Leave: 0", "Leave: 0"), column(list, R.id.tv_leave));
        // At 31000 / 31 = 1000 a day, Asha Rao is paid for 3 present days plus the holiday,
        // 4000.00, and Ravi Kumar for the holiday alone, 1000.00.
        assertEquals(Arrays.asList("Net Salary:4000.00", "Net Salary:1000.00"), column(list, R.id.tv_hours_work));
    }

    @Test
    public void aReusedRowShowsNoNameForAnEmployeeWithoutOne() throws Exception {
        Backend.staff("E001:Asha Rao");
        // E002 is added directly with an empty name after E001, so it is row 1.
        Backend.callAsAdmin("Insert_Employee", "Empcode", "E002", "Cardno", "CE002", "Employeename", "");
        ListView list = marchReport();
        // Row 0's view, which shows Asha Rao, is given back as convertView for row 1, so any name
        // left on it would still show.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("Employee Code: E002", ((TextView) row.findViewById(R.id.tv_employee_code)).getText().toString());
        // The name must be cleared rather than left as Asha Rao.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_employee_name)).getText().toString());
    }
}
