package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdminLeaveApprovedTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        Backend.callAsAdmin("Insert_Leave", "leavecode", "CL", "leavename", "Casual Leave");
        Backend.callAsAdmin("LeaveApplyforadmin", "employeename", "E001:Asha Rao", "leavecode", "CL",
                "fromdate", "5/3/2025", "todate", "6/3/2025", "reason", "Family function");
        Backend.callAsAdmin("LeaveApplyforadmin", "employeename", "E002:Ravi Kumar", "leavecode", "CL",
                "fromdate", "5/3/2025", "todate", "5/3/2025", "reason", "Travel");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> statusOn(String date) {
        CommonMethod.setPrefsData(RuntimeEnvironment.getApplication(), "date_Daily", date);
        DailyAttendenceActivity report = Robolectric.buildActivity(DailyAttendenceActivity.class,
                new Intent().putExtra("value", "2")).setup().get();
        RecyclerView rows = report.findViewById(R.id.lv_report);
        waitFor(() -> column(rows, R.id.tv_status).size() == 2);
        return column(rows, R.id.tv_status);
    }

    @Test
    public void approvesTheCheckedRequestWhichTheReportsThenCount() throws Exception {
        assertEquals(Arrays.asList("A", "A"), statusOn("5/3/2025"));

        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 2);
        ((CheckBox) pending.getAdapter().getView(0, null, pending).findViewById(R.id.cb_leave)).setChecked(true);
        approval.findViewById(R.id.btn_leave_approve).performClick();
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 1);
        assertEquals("1 Leave Approved", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ravi Kumar"), column(pending, R.id.tv_EmpName));

        assertEquals(Arrays.asList("L", "A"), statusOn("5/3/2025"));
        assertEquals(Arrays.asList("L", "A"), statusOn("6/3/2025"));
        // and the month's leave, weekly off and holiday totals
        monthlyttendenceActivity month = Robolectric.setupActivity(monthlyttendenceActivity.class);
        RecyclerView totals = month.findViewById(R.id.lv_report);
        waitFor(() -> column(totals, R.id.tv_leaves).size() == 2);
        assertEquals(Arrays.asList("2", "0"), column(totals, R.id.tv_leaves));
    }

    @Test
    public void refusesToApproveWhenNothingIsChecked() {
        AdminLeaveApproved approval = Robolectric.setupActivity(AdminLeaveApproved.class);
        ListView pending = approval.findViewById(R.id.leave_list);
        waitFor(() -> column(pending, R.id.tv_EmpName).size() == 2);
        approval.findViewById(R.id.btn_leave_approve).performClick();
        assertEquals("Please Select Leave !", ShadowToast.getTextOfLatestToast());
    }
}
