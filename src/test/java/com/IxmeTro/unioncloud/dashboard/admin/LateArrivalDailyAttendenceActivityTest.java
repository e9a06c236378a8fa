/*
 * Checks the daily late-arrival report, opened with value 3 and with its date taken from
 * date_Daily. The report lists only employees whose in time is past the shift start plus the grace
 * period. It gives the same error toast whether the reply cannot be read or the server is gone.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import asmx.Reply;

@RunWith(RobolectricTestRunner.class)
public class LateArrivalDailyAttendenceActivityTest {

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
    public void listsWhoCamePastTheShiftStartAndTheGrace() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar", "E003:Meena Das");
        // shift GEN starts at 9:00 with 15 minutes of grace
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate", "5/3/2025",
                "intime", "9:15", "OutTime", "18:0");
        // Asha Rao at 9:15 is within 9:00 plus 15 minutes of grace, so only Ravi Kumar at 9:40 is
        // late.
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E002:Ravi Kumar", "punchdate", "5/3/2025",
                "intime", "9:40", "OutTime", "17:30");
        // as the admin board's late tile opens it
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), "date_Daily", "5/3/2025");
        LateArrivalDailyAttendenceActivity report = Robolectric.buildActivity(LateArrivalDailyAttendenceActivity.class,
                new Intent().putExtra("value", "3")).setup().get();
        assertEquals("Late Report", ((TextView) report.findViewById(R.id.tv_nav)).getText().toString());
        RecyclerView list = report.findViewById(R.id.lv_report);
        waitFor(() -> column(list, R.id.tv_employee_code).size() == 1);
        assertEquals(Arrays.asList("E002"), column(list, R.id.tv_employee_code));
        assertEquals(Arrays.asList("09:40"), column(list, R.id.inTime));
        // The hours column counts lateness from the shift start, not from the end of the grace
        // period: 09:40 − 09:00 = 00:40.
        assertEquals(Arrays.asList("00:40"), column(list, R.id.tv_hours));
    }

    @Test
    public void saysSoWhenTheReportCannotBeRead() throws Exception {
        // One intent is used for both openings below.
        Intent late = new Intent().putExtra("value", "3");
        // A plain-text reply in place of the expected answer makes the report unreadable.
        backend.answer("DailyLateAttendance", Reply.text("Server is busy"));
        String error = "Some error occured!! Please try again.";
        assertEquals(error, Backend.toastAfter(() ->
                Robolectric.buildActivity(LateArrivalDailyAttendenceActivity.class, late).setup()));

        // The same report with no server at all must give the same toast.
        backend.server.stop();
        assertEquals(error, Backend.toastAfter(() ->
                Robolectric.buildActivity(LateArrivalDailyAttendenceActivity.class, late).setup()));
    }
}
