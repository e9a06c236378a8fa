/*
 * Checks the employee leave form against the Backend helper. Leave types created by the admin fill
 * the spinner, and an applied leave then appears in the admin's pending approvals with the
 * employee's name and from-date. The form clears the reason field after a successful send, and the
 * tests wait on that. A failed send shows the common error and keeps what was typed, while a form
 * that loaded no leave types refuses to send at all.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminLeaveApproved;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserLeaveActivityTest {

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
    public void anEmployeeAppliesForItsOwnLeave() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        Backend.callAsAdmin("Insert_Leave", "leavecode", "CL", "leavename", "Casual Leave");
        // Two leave types, so the spinner must reach a count of 2 once loaded.
        Backend.callAsAdmin("Insert_Leave", "leavecode", "SL", "leavename", "Sick Leave");
        // Signs in as the second employee, so the approval list must name that employee and not
        // the first.
        backend.signIn("E002", "CE002", "Emp");

        UserLeaveActivity activity = Robolectric.setupActivity(UserLeaveActivity.class);
        Spinner leaves = activity.findViewById(R.id.spinnerleave);
        waitFor(() -> leaves.getCount() == 2);
        // Picks the second leave type by position.
        leaves.setSelection(1);
        Backend.pickDate(activity.findViewById(R.id.leavefrom), 2025, 3, 10);
        // The from-date row reads back below in day/month/year form without a leading zero.
        Backend.pickDate(activity.findViewById(R.id.leaveto), 2025, 3, 11);
        EditText reason = activity.findViewById(R.id.et_shift_code);
        reason.setText("Fever");
        activity.findViewById(R.id.btn_leaveReport).performClick();
        waitFor(() -> reason.getText().length() == 0);
        assertEquals("Leave Apply successfully", ShadowToast.getTextOfLatestToast());

        // Switches the session to the admin and never back, so all employee actions come before
        // this.
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        // Exactly one row: the single leave just applied.
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 1);
        assertEquals(Arrays.asList("Ravi Kumar"), column(pending, R.id.tv_EmpName));
        assertEquals(Arrays.asList("10/3/2025"), column(pending, R.id.tv_FromDate));
    }

    @Test
    public void aLeaveNotSentIsNotShownAsApplied() throws Exception {
        Backend.staff("E001:Asha Rao");
        Backend.callAsAdmin("Insert_Leave", "leavecode", "CL", "leavename", "Casual Leave");
        backend.signIn("E001", "CE001", "Emp");
        UserLeaveActivity form = Robolectric.setupActivity(UserLeaveActivity.class);
        Spinner leaves = form.findViewById(R.id.spinnerleave);
        waitFor(() -> leaves.getCount() == 1);
        EditText reason = form.findViewById(R.id.et_shift_code);
        reason.setText("Fever");
        form.findViewById(R.id.btn_leaveReport).performClick();
        // The first send succeeds, and the same form is reused below after the server stops.
        waitFor(() -> reason.getText().length() == 0);

        backend.server.stop();
        // a form opened now gets no leave codes: it sends nothing
        UserLeaveActivity empty = Robolectric.setupActivity(UserLeaveActivity.class);
        ((EditText) empty.findViewById(R.id.et_shift_code)).setText("Fever");
        // toastAfter captures the refusal raised by the click itself.
        assertEquals("Please Enter Leave !", Backend.toastAfter(empty.findViewById(R.id.btn_leaveReport)::performClick));
        // the first form's next leave fails: it says so and keeps what was typed
        Backend.pickDate(form.findViewById(R.id.leavefrom), 2025, 3, 10);
        Backend.pickDate(form.findViewById(R.id.leaveto), 2025, 3, 11);
        // New dates and reason are entered so the failed send has a complete form to keep.
        reason.setText("Fever again");
        assertEquals(form.getString(R.string.some_error_occured_please_try_again),
                Backend.toastAfter(form.findViewById(R.id.btn_leaveReport)::performClick));
        // Both the reason and the dates survive the failure.
        assertEquals("Fever again", reason.getText().toString());
        assertEquals("10/3/2025", ((EditText) form.findViewById(R.id.leavefrom)).getText().toString());
    }
}
