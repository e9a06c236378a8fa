/*
 * Checks the monthly report, made of a chooser that takes a month and the report it starts, which
 * totals each employee's days. One test traces a month of punches and a holiday into the columns.
 * The other holds back the report's request while the screen is recreated, to check that the wait
 * dialog goes away and the error toast still follows.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthlyReportActivityTest {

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
    public void totalsTheChosenMonthPerEmployee() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        for (String day : new String[]{"3/3/2025", "4/3/2025"}) {
            Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate", day,
                    "intime", "9:0", "OutTime", "18:0");
        }
        // Adds 5 March 2025 as a holiday through the call's fields as named, and it counts in the
        // leave column for both employees.
        Backend.callAsAdmin("HolidayList", "CompanyNAme", "Founders Day", "addresss", "5/3/2025", "Phoneno", "");

        MonthlyReportActivity chooser = Robolectric.setupActivity(MonthlyReportActivity.class);
        Backend.pickDate(chooser.findViewById(R.id.et_date_report), 2025, 3, 5);
        // The picker keeps only the month and year of the picked date.
        assertEquals("3/2025", ((EditText) chooser.findViewById(R.id.et_date_report)).getText().toString().trim());
        chooser.findViewById(R.id.btn_attendence_report).performClick();
        // The report is built from the intent the chooser started, so the chosen month reaches it.
        monthlyttendenceActivity report = Robolectric.buildActivity(monthlyttendenceActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();

        RecyclerView list = report.findViewById(R.id.lv_report);
        waitFor(() -> column(list, R.id.tv_employee_code).size() == 2);
        // March 2025: 31 days, one of them a holiday
        assertEquals(Arrays.asList("2", "0"), column(list, R.id.inTime));
        // outTime holds absent days: 31 − 2 − 1 = 28 and 31 − 0 − 1 = 30.
        assertEquals(Arrays.asList("28", "30"), column(list, R.id.outTime));
        assertEquals(Arrays.asList("1", "1"), column(list, R.id.tv_leaves));
        // tv_hours is present plus absent, 2 + 28 and 0 + 30, which is the 31 days less the
        // holiday.
        assertEquals(Arrays.asList("30", "30"), column(list, R.id.tv_hours));
    }

    @Test
    public void aReportThatFailsSaysSoAndARotationLeavesNoDialog() {
        backend.server.stop();
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected in tasks instead of run, so the request stays pending while the
        // dialog shows and through recreate.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<monthlyttendenceActivity> report = Robolectric.buildActivity(monthlyttendenceActivity.class).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Recreating the activity while the request is pending must dismiss the wait dialog.
        report.recreate();
        assertFalse(wait.isShowing());
        // Running the held tasks now lets the failed request finish and show its toast.
        assertEquals("Some error occured!! Please try again.", Backend.toastAfter(() -> tasks.forEach(Runnable::run)));
    }
}
