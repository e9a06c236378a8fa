/*
 * Drives the admin leave-approval screen against a backend seeded with one leave type and two
 * pending casual-leave requests, one per employee. Each test opens the screen and waits until both
 * requests are listed. It then checks a box, presses approve, or does both, and reads back the
 * list and the latest toast. A backend signed in as admin is made before each test and stopped
 * after it.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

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
public class AdminLeaveApprovedTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        // The leave code CL has to exist before the two requests below can name it.
        Backend.callAsAdmin("Insert_Leave", "leavecode", "CL", "leavename", "Casual Leave");
        // Asha Rao's request is made first, and the tests treat it as position 0 of the list.
        Backend.callAsAdmin("LeaveApplyforadmin", "employeename", "E001:Asha Rao", "leavecode", "CL",
                "fromdate", "5/3/2025", "todate", "6/3/2025", "reason", "Family function");
        Backend.callAsAdmin("LeaveApplyforadmin", "employeename", "E002:Ravi Kumar", "leavecode", "CL",
                "fromdate", "5/3/2025", "todate", "5/3/2025", "reason", "Travel");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void approvesTheCheckedRequestAndListsTheOthersStillPending() {
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        // Row 0 holds Asha Rao's request, so once it is checked and approved, only Ravi Kumar's
        // remains.
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 2);
        ((CheckBox) pending.getAdapter().getView(0, null, pending).findViewById(R.id.cb_leave)).setChecked(true);
        approval.findViewById(R.id.btn_leave_approve).performClick();
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 1);
        // The number in the toast is how many requests were approved, here one.
        assertEquals("1 Leave Approved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ravi Kumar"), column(pending, R.id.tv_EmpName));
    }

    @Test
    public void refusesToApproveWhenNothingIsChecked() {
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 2);
        // Approve is pressed with both requests listed and none checked, so the screen must stop
        // at the warning toast.
        approval.findViewById(R.id.btn_leave_approve).performClick();
        assertEquals("Please Select Leave !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReusedRowShowsTheCheckOfItsOwnRequest() {
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 2);
        // getView is called by hand and given a used row back as convertView, the way ListView
        // reuses rows, so the check has to follow the request and not the view.
        View row = pending.getAdapter().getView(0, null, pending);
        ((CheckBox) row.findViewById(R.id.cb_leave)).setChecked(true);
        row = pending.getAdapter().getView(1, row, pending);
        // When the row is reused for position 1 (Ravi Kumar), it must show that request's own
        // unchecked state, not the check left on it from position 0.
        assertFalse(((CheckBox) row.findViewById(R.id.cb_leave)).isChecked());
        row = pending.getAdapter().getView(0, row, pending);
        // When the same view is given back to position 0, it must show the check again, which
        // shows the state is kept per request.
        assertTrue(((CheckBox) row.findViewById(R.id.cb_leave)).isChecked());
        // Approving acts on that kept check and removes Asha Rao's request.
        approval.findViewById(R.id.btn_leave_approve).performClick();
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 1);
        assertEquals(Arrays.asList("Ravi Kumar"), column(pending, R.id.tv_EmpName));
    }
}
