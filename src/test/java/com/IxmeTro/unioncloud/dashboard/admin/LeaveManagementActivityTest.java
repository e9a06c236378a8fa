/*
 * Checks that the leave hub's two buttons open the leave screens: btn_daily starts
 * AdminLeaveActivity and btn_monthly starts AdminLeaveApproved, whatever the ids suggest.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaveManagementActivityTest {

    @Test
    public void reachesBothLeaveScreens() {
        LeaveManagementActivity hub = Robolectric.setupActivity(LeaveManagementActivity.class);
        hub.findViewById(R.id.btn_daily).performClick();
        // Each check takes the started intent off the queue, so the next click is read on its own.
        assertEquals(AdminLeaveActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.btn_monthly).performClick();
        assertEquals(AdminLeaveApproved.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
