/*
 * Tests the device setup screen without a server. The buttons are found by their labels, and each
 * one must open its screen with the serial number from its own intent. The clicks start activities
 * directly, so no waiting is needed.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Device_Mgmt_ActivityTest {

    @Test
    public void leadsToTheLogAndTheGateOfItsMachine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Device_Mgmt_Activity.class)
                .putExtra("MachineSrNo", "T52-0001");
        Device_Mgmt_Activity activity = Robolectric.buildActivity(Device_Mgmt_Activity.class, intent).setup().get();
        assertEquals("T52-0001", ((TextView) activity.findViewById(R.id.tv_machine_sr_no)).getText().toString());

        // Reading the next started activity consumes it, so the check after the second click sees
        // only the gate intent.
        Backend.click(activity, "Download Attendance");
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttendanceActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("T52-0001", download.getStringExtra("MachineSrNo"));

        Backend.click(activity, "Open Gate");
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessControlActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("T52-0001", gate.getStringExtra("MachineSrNo"));
    }
}
