/*
 * Checks the version check the admin board makes as it opens. The fake backend's app.version
 * setting plays the server's version: a newer one must raise an "Update available" dialog whose
 * positive button opens the app's store page, and an equal one must raise no dialog. Each test
 * gets a fresh Backend with an admin signed in from setUp, which tearDown stops. openBoard returns
 * only after the check has answered.
 */
package com.IxmeTro.unioncloud.utils;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;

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

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the admin board, with the installed 1.0, once the server's version is the given one. */
    private AdminBoardActivity openBoard(String serverVersion) {
        // The setting is made before the activity is created, because the board asks for the
        // version while it starts up.
        backend.settings.setProperty("app.version", serverVersion);
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        // the app's tasks run one after another: once this one is over, the board's version check has answered
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute();
        // Without this wait the dialog assertion could run before the check answered and find no
        // dialog, and theCurrentVersionIsLeftAlone would then pass for the wrong reason.
        waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        return board;
    }

    @Test
    public void aNewerVersionOnTheServerAsksToUpdateFromTheStore() {
        AdminBoardActivity board = openBoard("2.0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the store intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(board).getNextStartedActivity();
        assertEquals("market://details?id=com.IxmeTro.unioncloud", store.getDataString());
    }

    @Test
    public void theCurrentVersionIsLeftAlone() {
        openBoard("1.0");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
