/*
 * Tests the leave master screen against a backend signed in as admin before each screen opens and
 * stopped after. save() fills the leave name and code and clicks save; the tests then poll with
 * waitFor, because each save is answered asynchronously and then reloads the list.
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
public class LeaveMasterActivityTest {

    private Backend backend;
    private LeaveMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // The activity's creation starts a list load, so it must come after the backend is ready.
        activity = Robolectric.setupActivity(LeaveMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name, String code) {
        ((EditText) activity.findViewById(R.id.et_leave_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_leave_code)).setText(code);
        activity.findViewById(R.id.btn_save_leave_master).performClick();
    }

    @Test
    public void savesTwoLeaveTypesAndListsBoth() {
        ListView list = activity.findViewById(R.id.leave_list);
        save("Casual Leave", "CL");
        // The code column is counted because it is what the first save should add: one row means
        // the save was stored and listed.
        waitFor(() -> column(list, R.id.tv_leave_code).size() == 1);
        assertEquals("Leave Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("Sick Leave", "SL");
        waitFor(() -> column(list, R.id.tv_leave_code).size() == 2);
        // Codes keep save order, CL then SL, and the name column below lines up with them row for
        // row.
        assertEquals(Arrays.asList("CL", "SL"), column(list, R.id.tv_leave_code));
        assertEquals(Arrays.asList("Casual Leave", "Sick Leave"), column(list, R.id.tv_leave_name));
    }

    @Test
    public void aSaveThatFailsSaysSo() {
        // The opening load's empty-list toast marks that load as done, so stopping the server
        // affects only the save.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("Casual Leave", "CL");
        // Unlike the other master tests, this one does not check that the form is kept after the
        // failure.
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        // Closing the screen while its list loads must also dismiss the wait dialog.
        assertFalse(Backend.waitDialogOutlives(LeaveMasterActivity.class));
    }
}
