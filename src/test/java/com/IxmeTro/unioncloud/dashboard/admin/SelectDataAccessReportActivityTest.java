/*
 * Checks the admin access report from end to end. The picker screen turns a chosen day into an
 * intent for the report screen, which lists one row per employee with the first punch, its gate,
 * the last punch, a status and the punch date. setUp seeds two staff, two named machines and six
 * punches through the Backend helper, then downloads every machine's logs. The second test stops
 * the server and queues the report's AsyncTask work instead of running it, so the wait dialog can
 * be checked across a recreate before the failure is delivered.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectDataAccessReportActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Ravi", "E2:Asha");
        Backend.machine("T52-0001/Main Gate");
        Backend.machine("T52-0002/Back Door");
        // Each entry reads machine, card code and punch time. On the picked day, CE1 has three
        // punches (9:02 and 14:05 on the first machine, 13:00 on the second) and CE2 has two (9:15
        // and 17:45, both on the second machine). The sixth punch is a day later and must not
        // appear in the report.
        backend.terminals("T52-0001|CE1|3/2/2026 9:02", "T52-0002|CE1|3/2/2026 13:00", "T52-0001|CE1|3/2/2026 14:05",
                "T52-0002|CE2|3/2/2026 9:15", "T52-0002|CE2|3/2/2026 17:45", "T52-0001|CE2|4/2/2026 9:00");
        // the logs as the download screen fetches them, twice from the first machine
        for (String machine : new String[]{"T52-0001", "T52-0001", "T52-0002"}) {
            Backend.call("connectT52", "DeviceID", machine);
            // The date range spans both seeded days, so every punch is downloaded and the report
            // alone must filter by day.
            Backend.callAsAdmin("DownloadLogfromT52", "FromDate", "1/2/2026", "toDate", "28/2/2026", "srno", machine);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsEachEmployeesGatesOfThePickedDay() {
        SelectDataAccessReportActivity select = Robolectric.setupActivity(SelectDataAccessReportActivity.class);
        // Picks the day that holds five of the six punches.
        Backend.pickDate(select.findViewById(R.id.et_date), 2026, 2, 3);
        Backend.click(select, "Show Report");
        // Returns null if the click started nothing, and the next line would then fail with a
        // NullPointerException rather than an assertion.
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(AccessReportActivity.class.getName(), intent.getComponent().getClassName());

        // Building the report from the captured intent carries the chosen day across, the same as
        // a real launch.
        AccessReportActivity report = Robolectric.buildActivity(AccessReportActivity.class, intent).setup().get();
        RecyclerView list = report.findViewById(R.id.rlAccessReport);
        // The adapter is set only once the remote load finishes, so the rows are read only after
        // that.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Ravi", "Asha"), column(list, R.id.tv_employee_name));
        assertEquals(Arrays.asList("09:02", "09:15"), column(list, R.id.tv_intime));
        assertEquals(Arrays.asList("Main Gate", "Back Door"), column(list, R.id.tv_in_gate_name));
        assertEquals(Arrays.asList("14:05", "17:45"), column(list, R.id.tv_out));
        // CE1, with three punches, shows IN, and CE2, with two, shows OUT, while the first in and
        // last out are taken per employee across both gates.
        assertEquals(Arrays.asList("IN", "OUT"), column(list, R.id.tv_status));
        assertEquals(Arrays.asList("3/2/2026", "3/2/2026"), column(list, R.id.tv_punch_date));
    }

    @Test
    public void aReportThatFailsSaysSoAndARotationLeavesNoDialog() {
        backend.server.stop();
        List<Runnable> tasks = new ArrayList<>();
        // Queued rather than run, the task cannot finish before the recreate, so the dialog is
        // still showing at that point.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ActivityController<AccessReportActivity> report = Robolectric.buildActivity(AccessReportActivity.class).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Destroys and rebuilds the activity, and the wait dialog from the first instance must be
        // dismissed rather than left on screen.
        report.recreate();
        assertFalse(wait.isShowing());
        // Running the queued tasks only now delivers the failure to a recreated screen, and its
        // error toast must still appear.
        assertEquals("Some error occured!! Please try again.", Backend.toastAfter(() -> tasks.forEach(Runnable::run)));
    }
}
