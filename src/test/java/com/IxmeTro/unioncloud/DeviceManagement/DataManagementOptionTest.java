/*
 * Tests the machine chooser, which loads the saved machines into a spinner in the background.
 * Connecting the selected machine shows "Device Connected" and opens the device setup screen with
 * the full machine string. With no machines saved, a load-error toast is followed by a prompt to
 * select a machine. A connect that fails after a successful one shows the error toast and opens
 * nothing.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class DataManagementOptionTest {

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
    public void connectsTheChosenMachineAndOpensItsDeviceSetup() throws Exception {
        Backend.machine("T52-0001");
        Backend.machine("T52-0002/Back Door");
        DataManagementOption activity = Robolectric.setupActivity(DataManagementOption.class);
        Spinner machines = activity.findViewById(R.id.spnr_machine);
        // The spinner fills only after the background load finishes, so the selection must wait
        // for both entries.
        waitFor(() -> machines.getCount() == 2);
        // Position 1 is the second machine, and its "/Back Door" part travels in the extra
        // unchanged.
        machines.setSelection(1);

        activity.findViewById(R.id.btn_process_data1).performClick();
        // peek leaves the intent in place, so the get on the next line returns that same intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(Device_Mgmt_Activity.class.getName(), setup.getComponent().getClassName());
        assertEquals("T52-0002/Back Door", setup.getStringExtra("MachineSrNo"));
        assertEquals("Device Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForAMachineWhenThereIsNone() {
        DataManagementOption activity = Robolectric.setupActivity(DataManagementOption.class);
        // Waiting for this toast makes sure the load has finished before the click. The prompt
        // toast that follows is checked with no wait, since it appears at once.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btn_download_data1).performClick();
        assertEquals("Please Select Machine !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedConnectAfterASuccessfulOneOpensNoScreen() throws Exception {
        Backend.machine("T52-0001");
        DataManagementOption activity = Robolectric.setupActivity(DataManagementOption.class);
        Spinner machines = activity.findViewById(R.id.spnr_machine);
        waitFor(() -> machines.getCount() == 1);
        activity.findViewById(R.id.btn_download_data1).performClick();
        // get consumes the first screen's intent, so the assertNull below sees only what the
        // failed connect might have started.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);

        backend.server.stop();
        assertEquals("Some error occured!! Please try again.",
                Backend.toastAfter(() -> activity.findViewById(R.id.btn_process_data1).performClick()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
