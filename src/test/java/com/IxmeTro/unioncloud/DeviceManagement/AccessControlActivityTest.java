/*
 * Tests the gate screen for a machine saved with a serial and a gate name and connected through
 * the server first. The screen shows the serial from its intent, and pressing open gate gives a
 * toast naming the gate. After the server stops, the same press gives the no-network toast
 * instead.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccessControlActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // The part after the slash is the gate name that appears in the success toast.
        Backend.machine("T52-0001/Main Gate");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensTheGateOfTheConnectedMachine() throws Exception {
        // OpenGateConnectDevice connects to the machine before it opens this screen
        Backend.callAsAdmin("TimeZone_Connect", "DeveiceIp", "T52-0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessControlActivity.class)
                .putExtra("MachineSrNo", "T52-0001");
        AccessControlActivity activity = Robolectric.buildActivity(AccessControlActivity.class, intent).setup().get();
        assertEquals("T52-0001", ((TextView) activity.findViewById(R.id.tv_machine_sr_no)).getText().toString());

        activity.findViewById(R.id.btn_open_gate).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Gate Main Gate opened", ShadowToast.getTextOfLatestToast());

        // Only the server is stopped; the proxy still points at its port, so the next press cannot
        // connect. toastAfter resets the earlier toast so that only the new one is compared.
        backend.server.stop();
        assertEquals("No network connection. Please connect with internet",
                Backend.toastAfter(() -> activity.findViewById(R.id.btn_open_gate).performClick()));
    }
}
