/*
 * Runs AdminLeaveActivity with an admin signed in, two staff and one leave type, CL "Casual
 * Leave", and waits until both spinners hold them before each test. Applying leave for the chosen
 * employee clears the reason field and puts the request into AdminLeaveApproved's pending list. A
 * missing reason is refused at once, and a failed submit toasts an error and keeps the reason.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdminLeaveActivityTest {

    private Backend backend;
    private AdminLeaveActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        Backend.callAsAdmin("Insert_Leave", "leavecode", "CL", "leavename", "Casual Leave");
        activity = Robolectric.setupActivity(AdminLeaveActivity.class);
        Spinner employees = activity.findViewById(R.id.spinneremployee);
        Spinner leaves = activity.findViewById(R.id.spinnerleave);
        waitFor(() -> employees.getCount() == 2 && leaves.getCount() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void appliesLeaveForTheChosenEmployee() {
        ((Spinner) activity.findViewById(R.id.spinneremployee)).setSelection(1);
        Backend.pickDate(activity.findViewById(R.id.leavefrom), 2025, 3, 5);
        Backend.pickDate(activity.findViewById(R.id.leaveto), 2025, 3, 6);
        EditText reason = activity.findViewById(R.id.et_shift_code);
        reason.setText("Family function");
        activity.findViewById(R.id.btn_leaveReport).performClick();
        // The reason field emptying marks a finished submit; the toast is read only after it.
        waitFor(() -> reason.getText().length() == 0);
        assertEquals("Leave Apply successfully.", ShadowToast.getTextOfLatestToast());

        // the request waits for approval
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 1);
        assertEquals(Arrays.asList("Ravi Kumar"), column(pending, R.id.tv_EmpName));
        // pickDate with 2025, 3, 5 shows in the list as "5/3/2025", day before month.
        assertEquals(Arrays.asList("5/3/2025"), column(pending, R.id.tv_FromDate));
        assertEquals(Arrays.asList("6/3/2025"), column(pending, R.id.tv_toDate));
    }

    @Test
    public void refusesLeaveWithoutAReason() {
        activity.findViewById(R.id.btn_leaveReport).performClick();
        // The refusal is read right after the click, without waiting.
        assertEquals("Please Enter Reason !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubmitThatFailsSaysSoAndKeepsTheReason() {
        EditText reason = activity.findViewById(R.id.et_shift_code);
        reason.setText("Family function");
        // With the server stopped the submit fails, and unlike a successful one it leaves the
        // reason field filled.
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.",
                Backend.toastAfter(() -> activity.findViewById(R.id.btn_leaveReport).performClick()));
        assertEquals("Family function", reason.getText().toString());
    }
}
