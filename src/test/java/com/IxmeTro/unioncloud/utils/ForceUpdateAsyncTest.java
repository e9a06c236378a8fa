package com.IxmeTro.unioncloud.utils;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.IxmeTro.unioncloud.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateAsyncTest {

    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void check(String installed) {
        AsyncTask<String, String, String> task = new ForceUpdateAsync(installed, activity).execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void anOlderAppIsAskedToUpdateFromTheStore() {
        check("0.9");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.IxmeTro.unioncloud", store.getDataString());
    }

    @Test
    public void theCurrentAppIsLeftAlone() {
        check("1.0");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
