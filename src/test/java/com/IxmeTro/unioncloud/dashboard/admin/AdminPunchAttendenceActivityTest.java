/*
 * Exercises the admin's manual punch form, where each test starts with three employees loaded in
 * the spinner. Each punch fills the date and the in and out times through the pickers and then
 * inserts. The punch helper relies on the form clearing its date field after a successful insert,
 * which also means a second punch needs a new date. Two successful punches are then read back
 * through the daily attendance report for the same day.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdminPunchAttendenceActivityTest {

    private Backend backend;
    private AdminPunchAttendenceActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar", "E003:Meena Das");
        activity = Robolectric.setupActivity(AdminPunchAttendenceActivity.class);
        Spinner employees = activity.findViewById(R.id.spinneremployee);
        // Setup waits for all three employees, so punch can select by position 0, 1 or 2.
        waitFor(() -> employees.getCount() == 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Punches on 5 March 2025 for the employee at the given spinner position, with the date and
     * times set through Backend's pickers rather than typed text.
     */
    private void punch(int employee, int inHour, int inMinute, int outHour, int outMinute) {
        ((Spinner) activity.findViewById(R.id.spinneremployee)).setSelection(employee);
        Backend.pickDate(activity.findViewById(R.id.et_chouse_calender), 2025, 3, 5);
        Backend.pickTime(activity.findViewById(R.id.et_intime), inHour, inMinute);
        Backend.pickTime(activity.findViewById(R.id.etoutime), outHour, outMinute);
        activity.findViewById(R.id.btn_insert).performClick();
        EditText date = activity.findViewById(R.id.et_chouse_calender);
        // An emptied date field marks the end of a successful insert, so the toast is read only
        // after it.
        waitFor(() -> date.getText().length() == 0);
        assertEquals("Inserted Punch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void punchesShowInThatDaysAttendance() {
        punch(0, 9, 5, 18, 0);
        punch(1, 9, 40, 17, 30);

        // The daily report takes its date from the date_Daily preference and its kind from the
        // value extra, here 2.
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), "date_Daily", "5/3/2025");
        DailyAttendenceActivity report = Robolectric.buildActivity(DailyAttendenceActivity.class,
                new Intent().putExtra("value", "2")).setup().get();
        RecyclerView rows = report.findViewById(R.id.lv_report);
        waitFor(() -> column(rows, R.id.tv_employee_code).size() == 3);
        assertEquals(Arrays.asList("E001", "E002", "E003"), column(rows, R.id.tv_employee_code));
        // E003 never punched, so its times are blank and its status is A.
        assertEquals(Arrays.asList("09:05", "09:40", ""), column(rows, R.id.inTime));
        assertEquals(Arrays.asList("18:00", "17:30", ""), column(rows, R.id.outTime));
        // Hours are out time minus in time: 18:00 − 09:05 = 08:55 and 17:30 − 09:40 = 07:50.
        assertEquals(Arrays.asList("08:55", "07:50", ""), column(rows, R.id.tv_hours));
        assertEquals(Arrays.asList("P", "P", "A"), column(rows, R.id.tv_status));
    }

    @Test
    public void refusesASecondPunchUntilADateIsChosen() {
        punch(0, 9, 5, 18, 0);
        // The first punch left the date empty, and only a time is picked here, so insert must
        // refuse with the date warning.
        Backend.pickTime(activity.findViewById(R.id.et_intime), 9, 0);
        activity.findViewById(R.id.btn_insert).performClick();
        assertEquals("Please Enter Date !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPunchThatFailsSaysSoAndKeepsTheForm() {
        Backend.pickDate(activity.findViewById(R.id.et_chouse_calender), 2025, 3, 6);
        Backend.pickTime(activity.findViewById(R.id.et_intime), 9, 0);
        // The server is stopped after the form is filled, so the insert request fails.
        backend.server.stop();
        assertEquals("Some error occurred!! Please try again.",
                Backend.toastAfter(() -> activity.findViewById(R.id.btn_insert).performClick()));
        // The failed insert keeps what was picked, and the in time reads back unpadded as 9:0.
        assertEquals("6/3/2025", ((EditText) activity.findViewById(R.id.et_chouse_calender)).getText().toString().trim());
        assertEquals("9:0", ((EditText) activity.findViewById(R.id.et_intime)).getText().toString());
    }
}
