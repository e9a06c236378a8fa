/*
 * Tests the open-gate screen. It lists registered machines, selects the first, and keeps its
 * download and gate controls off until Connect succeeds for the chosen machine. Process Data turns
 * the day's punches into the present-today report. Machines are registered with Backend.machine as
 * serial/type, and backend.terminals sets how the terminal side answers, such as a switched-off
 * machine or a punch line. connect wraps the click in toastAfter so the test reads the toast that
 * click produced.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.DeviceManagement.DownloadAttendanceActivity;
import com.IxmeTro.unioncloud.DeviceManagement.SingleMachineData;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenGateConnectDeviceTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private OpenGateConnectDevice open() {
        OpenGateConnectDevice activity = Robolectric.setupActivity(OpenGateConnectDevice.class);
        // With no machines the serial box stays empty, so a toast is the other way out of the
        // wait; without it the no-machine test could never satisfy the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || !text(activity, R.id.selectMcNoOpenGate).isEmpty());
        return activity;
    }

    private static String text(OpenGateConnectDevice activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void connect(OpenGateConnectDevice activity) {
        Backend.toastAfter(() -> Backend.click(activity, "Connect"));
    }

    @Test
    public void connectsTheFirstMachineAndOpensItsLog() throws Exception {
        Backend.machine("T52-0001/Main Gate");
        OpenGateConnectDevice activity = open();
        // The number box shows 1 for the first machine and the serial box that machine's serial.
        assertEquals("1", text(activity, R.id.machListOpenGate));
        assertEquals("T52-0001", text(activity, R.id.selectMcNoOpenGate));
        assertFalse(activity.findViewById(R.id.dwnDataControl).isClickable());

        connect(activity);
        assertEquals("Connected", ShadowToast.getTextOfLatestToast());
        // Only a successful connect turns on the download control that was off before.
        assertTrue(activity.findViewById(R.id.dwnDataControl).isClickable());
        activity.findViewById(R.id.dwnDataControl).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttendanceActivity.class.getName(), download.getComponent().getClassName());
        // The download screen receives the chosen serial as the MachineSrNo extra.
        assertEquals("T52-0001", download.getStringExtra("MachineSrNo"));
    }

    @Test
    public void opensTheGateScreenWithTheChosenMachinesData() throws Exception {
        Backend.machine("T52-0001/Main Gate");
        Backend.machine("T52-0002/Back Door");
        Backend.machine("T52-0003/Store");
        OpenGateConnectDevice activity = open();
        // Opens the machine picker; item 1 (zero-based) chooses the second of the three machines.
        activity.findViewById(R.id.machListOpenGate).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Connect must come after the choice, since the controls stay off until a successful
        // connect.
        connect(activity);
        activity.findViewById(R.id.openGateControl).performClick();
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals("T52-0002", gate.getStringExtra("MachineSrNo"));
        // The gate screen gets the whole machine as a serializable extra, whose type is the part
        // after the slash in the registered string.
        SingleMachineData machine = (SingleMachineData) gate.getSerializableExtra("SingleMachineData");
        assertEquals("T52-0002", machine.getSerialNo());
        assertEquals("Back Door", machine.getType());
    }

    @Test
    public void keepsTheControlsOffForASwitchedOffMachine() throws Exception {
        Backend.machine("T52-0001");
        // The machine is registered but its terminal answers as off, so Connect fails and the gate
        // control stays unclickable.
        backend.terminals("T52-0001|off");
        OpenGateConnectDevice activity = open();
        connect(activity);
        assertEquals("Selected device is disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.openGateControl).isClickable());
    }

    @Test
    public void asksForAMachineWhenThereIsNone() {
        OpenGateConnectDevice activity = open();
        connect(activity);
        assertEquals("select machine first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void processesTheDaysPunchesOfTheMachines() throws Exception {
        Backend.staff("E1:Ravi");
        Backend.machine("T52-0001");
        // A punch at 9:02 today for the card of the first staff member; Backend.day writes today's
        // date in the terminal line's form.
        backend.terminals("T52-0001|CE1|" + Backend.day(LocalDate.now()) + " 9:02");
        OpenGateConnectDevice activity = open();
        assertEquals("Record Process successfully", Backend.toastAfter(() -> Backend.click(activity, "Process Data")));
        // Processing is checked through the present-today report, where the punch shows
        // zero-padded as 09:02.
        RecyclerView present = Backend.presentToday().findViewById(R.id.lv_report);
        waitFor(() -> column(present, R.id.inTime).size() == 1);
        assertEquals(Arrays.asList("09:02"), column(present, R.id.inTime));

        // With the server stopped, the same button must report the generic error toast instead.
        backend.server.stop();
        assertEquals("Some error occurred please try again.", Backend.toastAfter(() -> Backend.click(activity, "Process Data")));
    }
}
