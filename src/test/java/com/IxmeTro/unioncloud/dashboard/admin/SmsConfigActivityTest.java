/*
 * Checks the SMS and email alert settings screen against the Backend helper. Values saved from the
 * form must come back when the screen is opened again, and a failed save or load must show the
 * common error toast. open() waits until one of the two mode radio buttons is checked, because
 * that only happens once the remote settings have loaded. Tests therefore go through it before
 * reading or changing any field.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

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
public class SmsConfigActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static SmsConfigActivity open() {
        SmsConfigActivity activity = Robolectric.setupActivity(SmsConfigActivity.class);
        RadioButton stop = activity.findViewById(R.id.rbstopsms);
        RadioButton email = activity.findViewById(R.id.rbinoutemail);
        // A freshly loaded company has one of these two modes checked. Before the load finishes
        // neither is, and edits made then could be overwritten by the load.
        waitFor(() -> stop.isChecked() || email.isChecked());
        return activity;
    }

    @Test
    public void savesTheCompanysAlertSettings() {
        SmsConfigActivity activity = open();
        // A company with no saved settings starts in stop-SMS mode.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbstopsms)).isChecked());
        ((RadioButton) activity.findViewById(R.id.rbinoutemail)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_in_sms_text)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_in_sms_text)).setText("In at {time}");
        ((EditText) activity.findViewById(R.id.enter_smtp)).setText("smtp.acme.example");
        ((EditText) activity.findViewById(R.id.enter_port)).setText("587");
        activity.findViewById(R.id.save).performClick();
        // The save is asynchronous, so reopening before its toast could read the old settings.
        waitFor(() -> "Sms Config Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        SmsConfigActivity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.rbinoutemail)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_in_sms_text)).isChecked());
        // The late-SMS box was never ticked, so this proves a save stores each option separately
        // rather than switching everything on.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_late_sms)).isChecked());
        assertEquals("In at {time}", ((EditText) again.findViewById(R.id.et_in_sms_text)).getText().toString());
        assertEquals("smtp.acme.example", ((EditText) again.findViewById(R.id.enter_smtp)).getText().toString());
        assertEquals("587", ((EditText) again.findViewById(R.id.enter_port)).getText().toString());
    }

    @Test
    public void aSaveOrALoadThatFailsSaysSo() {
        SmsConfigActivity activity = open();
        // The server is stopped only after the first load succeeded, so only the save and the
        // second load fail.
        backend.server.stop();
        String error = "Some error occured!! Please try again.";
        assertEquals(error, Backend.toastAfter(() -> activity.findViewById(R.id.save).performClick()));
        // setupActivity runs inside toastAfter so the load error raised during start-up is the
        // toast captured.
        assertEquals(error, Backend.toastAfter(() -> Robolectric.setupActivity(SmsConfigActivity.class)));
    }
}
