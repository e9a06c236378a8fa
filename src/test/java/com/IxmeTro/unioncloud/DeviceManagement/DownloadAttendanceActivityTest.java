/*
 * Tests the attendance download for one connected machine whose terminal lines are written in
 * setup. Downloading lists today's punches in file order, unknown cards included. The known card's
 * first and last punch then show up as the employee's in and out times in today's present report.
 * Other tests check a reused log row with an empty card, a switched-off machine, and a call that
 * fails after a successful download.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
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

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadAttendanceActivityTest {

    private Backend backend;
    /**
     * Both dates are computed in the app's d/M/yyyy form, so they match both the terminal lines
     * and the text in the date field.
     */
    private final String today = Backend.day(LocalDate.now());
    private final String yesterday = Backend.day(LocalDate.now().minusDays(1));

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Ravi");
        Backend.machine("T52-0001");
        // Of the four lines, yesterday's punch falls outside today's download, so three rows
        // remain. Card 9999 belongs to no employee. "CE1" matches the card that staff gives E1.
        backend.terminals("T52-0001|CE1|" + yesterday + " 9:30", "T52-0001|CE1|" + today + " 9:02",
                "T52-0001|9999|" + today + " 9:40", "T52-0001|CE1|" + today + " 18:10");
        // DataManagementOption connects to the machine before it opens this screen
        Backend.call("connectT52", "DeviceID", "T52-0001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static DownloadAttendanceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadAttendanceActivity.class)
                .putExtra("MachineSrNo", "T52-0001");
        return Robolectric.buildActivity(DownloadAttendanceActivity.class, intent).setup().get();
    }

    private static String download(DownloadAttendanceActivity activity) {
        return Backend.toastAfter(() -> activity.findViewById(R.id.btn_download).performClick());
    }

    @Test
    public void downloadsTheDaysLogAndTheReportsShowItsPunches() throws Exception {
        DownloadAttendanceActivity activity = open();
        assertEquals("T52-0001", ((TextView) activity.findViewById(R.id.Text_Machine_sr)).getText().toString());

        activity.findViewById(R.id.btn_download).performClick();
        ListView log = activity.findViewById(R.id.listView_mm);
        waitFor(() -> log.getAdapter() != null);
        assertEquals("Attendance Log download successfully", ShadowToast.getTextOfLatestToast());
        // The rows follow the file order with yesterday's line removed.
        assertEquals(Arrays.asList("Card No : CE1", "Card No : 9999", "Card No : CE1"), column(log, R.id.tv_card_no));
        assertEquals("Punch Date Time :  " + today + " 9:02", column(log, R.id.tv_punch_date_time).get(0));

        // the known card's punches are the employee's attendance of the day
        RecyclerView present = Backend.presentToday().findViewById(R.id.lv_report);
        waitFor(() -> column(present, R.id.inTime).size() == 1);
        // The in and out times are the known card's 9:02 and 18:10 punches, zero-padded. The
        // unknown card's 9:40 punch is not among them.
        assertEquals(Arrays.asList("09:02"), column(present, R.id.inTime));
        assertEquals(Arrays.asList("18:10"), column(present, R.id.outTime));
    }

    @Test
    public void aReusedLogRowShowsNoCardForAPunchWithoutOne() throws Exception {
        // Appending a fifth line gives four rows for today, so index 3 is the punch with no card.
        // It is rendered into row 0's view, which showed "CE1", and the card text must come out
        // empty.
        backend.terminals("T52-0001||" + today + " 9:45");
        DownloadAttendanceActivity activity = open();
        activity.findViewById(R.id.btn_download).performClick();
        ListView log = activity.findViewById(R.id.listView_mm);
        waitFor(() -> log.getAdapter() != null);
        View row = log.getAdapter().getView(3, log.getAdapter().getView(0, null, log), log);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_card_no)).getText().toString());
        assertEquals("Punch Date Time :  " + today + " 9:45", ((TextView) row.findViewById(R.id.tv_punch_date_time)).getText().toString());
    }

    @Test
    public void aSwitchedOffMachineGivesAnErrorAndKeepsTheDates() throws Exception {
        // A line of the form "<serial>|off" marks the machine as switched off.
        backend.terminals("T52-0001|off");
        DownloadAttendanceActivity activity = open();
        assertEquals("Some error occured!! Please try again.", download(activity));
        // After the failed download, the from-date field still shows today.
        assertEquals(today, ((TextView) activity.findViewById(R.id.data_from)).getText().toString().trim());
    }

    @Test
    public void aFailedCallAfterADownloadGivesAnError() {
        DownloadAttendanceActivity activity = open();
        assertEquals("Attendance Log download successfully", download(activity));
        LocalDate now = LocalDate.now();
        // Both dates are picked again as today before the server stops, so the second download
        // asks for the same range and differs only in failing to connect.
        Backend.pickDate(activity.findViewById(R.id.data_from), now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        Backend.pickDate(activity.findViewById(R.id.data_to), now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.", download(activity));
    }
}
