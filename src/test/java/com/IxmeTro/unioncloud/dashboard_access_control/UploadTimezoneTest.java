/*
 * Tests the time-zone upload screen opened from the hub. Day and week zones are saved under two
 * tabs, listed, and transferred to a connected machine. The transfer is offered only while the
 * chosen machine is the connected one. open builds the screen from the hub's started intent and
 * waits for the first machine's serial. page selects a tab, idles the main looper and returns the
 * visible fragment's view. rows waits until a zone list holds a count of rows and joins them one
 * per line. A week zone saves only once the day zones it names exist.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.toastAfter;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UploadTimezoneTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Upload Time Zone as the access-control hub opens it, with its first machine chosen. */
    private static UploadTimezone open() {
        AdminAccessControl hub = Robolectric.setupActivity(AdminAccessControl.class);
        Backend.click(hub, "Upload Time Zone");
        UploadTimezone screen = Robolectric.buildActivity(UploadTimezone.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        // The serial box fills once the machines have loaded and the first is chosen; until then
        // Connect has nothing to act on.
        waitFor(() -> !text(screen, R.id.serialNo).isEmpty());
        return screen;
    }

    private static String text(UploadTimezone screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The rows of the page's zone list once it holds that many. */
    private static String rows(View page, int list, int count) {
        ListView zones = page.findViewById(list);
        // Requires the exact count, so a list holding fewer rows keeps the wait going.
        waitFor(() -> zones.getAdapter() != null && zones.getAdapter().getCount() == count);
        StringBuilder rows = new StringBuilder();
        // Each row is the adapter item's string followed by a newline, so one zone gives a string
        // ending in "\n".
        for (int i = 0; i < count; i++) {
            rows.append(zones.getAdapter().getItem(i)).append('\n');
        }
        return rows.toString();
    }

    /** The page shown under the tab at that position, which must be of that type. */
    private static View page(UploadTimezone screen, int position, Class<? extends Fragment> type) {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Idling runs the posted tab-change work so the selected page is showing before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The shown page is found by its user-visible hint, which the pager sets true only on
            // the fragment it is showing.
            if (fragment.getUserVisibleHint()) {
                assertEquals(type, fragment.getClass());
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void savesTheDayAndWeekZonesAndTransfersThemToTheConnectedMachine() throws Exception {
        Backend.machine("T52-0001/Main Gate");
        UploadTimezone screen = open();
        assertEquals("T52-0001", text(screen, R.id.serialNo));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("Day Pass Time Zone", tabs.getTabAt(0).getText().toString());
        assertEquals("Week Pass Time Zone", tabs.getTabAt(1).getText().toString());

        // The week zone is tried first, before day zone 1 exists, so its save is refused naming
        // that day zone.
        View week = page(screen, 1, WeekPassTimeZoneFragment.class);
        type(week, R.id.et_week_zone_no, "1");
        type(week, R.id.et_monday, "1");
        type(week, R.id.et_tuesday, "1");
        assertEquals("Day time zone 1 is not saved", toastAfter(week.findViewById(R.id.btn_save_week_zone)::performClick));

        View day = page(screen, 0, DayPassTimeZoneFragment.class);
        type(day, R.id.et_day_zone_no, "1");
        // The times go in through the pickers, 9:00 to 18:30, and the list shows them zero-padded
        // as 09:00 - 18:30.
        Backend.pickTime(day.findViewById(R.id.et_day_zone_start), 9, 0);
        Backend.pickTime(day.findViewById(R.id.et_day_zone_end), 18, 30);
        assertEquals("Time Zone Saved Successfully", toastAfter(day.findViewById(R.id.btn_save_day_zone)::performClick));
        assertEquals("1: 09:00 - 18:30\n", rows(day, R.id.day_zone_list, 1));

        // The week page is looked up again after switching tabs. Its typed fields have kept their
        // values, since Save now succeeds with Mon and Tue at 1.
        week = page(screen, 1, WeekPassTimeZoneFragment.class);
        assertEquals("Time Zone Saved Successfully", toastAfter(week.findViewById(R.id.btn_save_week_zone)::performClick));
        // Days left blank are listed as 0, in order from Sunday.
        assertEquals("1: Sun 0, Mon 1, Tue 1, Wed 0, Thu 0, Fri 0, Sat 0\n", rows(week, R.id.week_zone_list, 1));

        // A successful connect makes the transfer control visible, and that control then sends the
        // saved zones.
        assertEquals("Connected", toastAfter(screen.findViewById(R.id.connectMachine)::performClick));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.transferTv).getVisibility());
        assertEquals("TimeZone Transfer Successfully", toastAfter(screen.findViewById(R.id.transferTv)::performClick));
    }

    @Test
    public void offersTheTransferOnlyForTheConnectedMachine() throws Exception {
        Backend.machine("T52-0001");
        Backend.machine("T52-0002");
        // Only the second machine's terminal answers as off; the first connects normally below.
        backend.terminals("T52-0002|off");
        UploadTimezone screen = open();
        // Before any connection the transfer control is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.transferTv).getVisibility());
        assertEquals("Connected", toastAfter(screen.findViewById(R.id.connectMachine)::performClick));

        // another machine chosen after connecting, and not connected itself
        screen.findViewById(R.id.tDeviceeSpinner).performClick();
        ListView machines = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1, the second machine, is clicked with a real row view; the spinner then shows 2
        // and the serial box the second serial.
        machines.performItemClick(machines.getAdapter().getView(1, null, machines), 1, 1);
        assertEquals(Arrays.asList("2", "T52-0002"), Arrays.asList(text(screen, R.id.tDeviceeSpinner), text(screen, R.id.serialNo)));
        // Choosing another machine leaves the transfer control visible, but the transfer fails
        // because the chosen machine is not the connected one.
        assertEquals("Error! Try again later", toastAfter(screen.findViewById(R.id.transferTv)::performClick));
        // it is switched off: it does not connect, and the transfer goes
        assertEquals("Selected device is disconnected", toastAfter(screen.findViewById(R.id.connectMachine)::performClick));
        // A failed connect hides the transfer control again.
        assertEquals(View.GONE, screen.findViewById(R.id.transferTv).getVisibility());

        // Exit starts the admin board rather than just finishing the screen.
        screen.findViewById(R.id.exitTz).performClick();
        assertEquals(AdminBoardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // up to the hub, its parent in the manifest (NavUtils throws without one)
        Backend.click(screen, "Back");
    }
}
