/*
 * Drives the department master screen under Robolectric against a backend that each test signs in
 * as admin before the screen opens and stops afterwards. A test types a name, clicks save, then
 * polls with waitFor until the list or the latest toast shows the outcome, because the screen's
 * calls answer off the test thread.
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
public class DepartMasterActivityTest {

    private Backend backend;
    private DepartMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend comes before the activity so that the list load the screen starts on
        // creation already has a server to reach.
        backend = Backend.adminSignedIn();
        activity = Robolectric.setupActivity(DepartMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name) {
        ((EditText) activity.findViewById(R.id.et_dpt_name)).setText(name);
        activity.findViewById(R.id.btn_save_dpt_master).performClick();
    }

    @Test
    public void savesTwoAndListsBoth() {
        ListView list = activity.findViewById(R.id.dept_list);
        save("Accounts");
        // A row count of one shows the first save went through and the list was reloaded with it.
        waitFor(() -> column(list, R.id.tv_dept_name).size() == 1);
        assertEquals("Department Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("Stores");
        waitFor(() -> column(list, R.id.tv_dept_name).size() == 2);
        // Rows come back in save order, Accounts before Stores.
        assertEquals(Arrays.asList("Accounts", "Stores"), column(list, R.id.tv_dept_name));
    }

    @Test
    public void refusesAnEmptyName() {
        // A lone space is refused like an empty name, and the toast is read without waiting, so
        // the check happens on the click itself.
        save(" ");
        assertEquals("Please Enter Department Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheName() {
        // Waiting for the empty-list toast lets the opening list load finish first, so the save is
        // the call that meets the stopped server.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("Accounts");
        // This screen words a failed save as "Response is Null...", not the error text the other
        // masters use.
        waitFor(() -> "Response is Null...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Accounts", ((EditText) activity.findViewById(R.id.et_dpt_name)).getText().toString());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        // True would mean the wait dialog shown while the list loads is still showing after the
        // screen is closed.
        assertFalse(Backend.waitDialogOutlives(DepartMasterActivity.class));
    }
}
