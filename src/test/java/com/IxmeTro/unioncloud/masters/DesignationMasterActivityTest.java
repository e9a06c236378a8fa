/*
 * Exercises the designation master screen against an admin-signed-in backend that is started
 * before the screen opens and stopped after each test. Saves fill the designation field and click
 * save, then waitFor polls the list or the latest toast, since answers arrive asynchronously; a
 * save is expected to reload the list.
 */
package com.IxmeTro.unioncloud.masters;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DesignationMasterActivityTest {

    private Backend backend;
    private DesignationMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Signing in first matters: creating the activity starts its list load against this
        // backend.
        backend = Backend.adminSignedIn();
        activity = Robolectric.setupActivity(DesignationMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name) {
        ((EditText) activity.findViewById(R.id.et_designation)).setText(name);
        activity.findViewById(R.id.btn_save_designation_master).performClick();
    }

    @Test
    public void savesTwoAndListsBoth() {
        ListView list = activity.findViewById(R.id.des_list);
        save("Manager");
        // Polls until the reloaded list holds one name, which proves the first save was both
        // stored and listed.
        waitFor(() -> column(list, R.id.tv_designation_name).size() == 1);
        assertEquals("Designation Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("Clerk");
        waitFor(() -> column(list, R.id.tv_designation_name).size() == 2);
        // Manager precedes Clerk, so the list keeps insertion order rather than sorting by name.
        assertEquals(Arrays.asList("Manager", "Clerk"), column(list, R.id.tv_designation_name));
    }

    @Test
    public void refusesAnEmptyName() {
        // A blank of one space is rejected on the click itself, so no wait is needed before
        // reading the toast.
        save(" ");
        assertEquals("Please Enter Designation Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheName() {
        // The opening load reports an empty list; waiting for it keeps that load from being the
        // call that fails once the server stops.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("Manager");
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the typed name in the field for another try.
        assertEquals("Manager", ((EditText) activity.findViewById(R.id.et_designation)).getText().toString());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        // Passes only if closing the screen during its list load also dismisses the wait dialog.
        assertFalse(Backend.waitDialogOutlives(DesignationMasterActivity.class));
    }
}
