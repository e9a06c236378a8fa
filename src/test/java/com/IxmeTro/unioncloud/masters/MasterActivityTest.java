/*
 * Checks the masters hub screen, where each tile click starts one master screen. The tile ids and
 * target classes sit in two arrays matched by index, and after every click the next started
 * activity recorded by the shadow is compared by class name.
 */
package com.IxmeTro.unioncloud.masters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AddEmp.EmployeesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

    @Test
    public void eachTileOpensItsMaster() {
        MasterActivity hub = Robolectric.setupActivity(MasterActivity.class);
        // Position i of tiles must match position i of screens, and both arrays need the same
        // length.
        int[] tiles = {R.id.fl_company_master, R.id.fl_branch_master, R.id.fl_department_master, R.id.fl_designation,
                R.id.fl_office_time_policy, R.id.fl_shift_master, R.id.fl_employee_master, R.id.fl_holiday_master,
                R.id.fl_leave_master, R.id.fl_add_machine};
        Class<?>[] screens = {CompanyMasterActivity.class, BranchMasterActivity.class, DepartMasterActivity.class,
                DesignationMasterActivity.class, OfficeMasterActivity.class, ShiftMasterActivity.class,
                EmployeesListActivity.class, HolidayMasterActivity.class, LeaveMasterActivity.class,
                AddMachineActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each click is compared
            // only with its own start.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
