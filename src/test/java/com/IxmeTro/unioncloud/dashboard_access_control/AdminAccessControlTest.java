/*
 * Drives the access-control hub as the admin board opens it. Its buttons carry user counts that
 * must match the lists they open, and each button must start its own screen. open clicks the
 * board's access-control entry, builds the hub from the intent that click started, and waits for
 * the blocked-users label as the sign the counts have arrived. usersBehind clicks a hub button,
 * builds whatever screen it started and returns that screen's loaded list.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
import com.IxmeTro.unioncloud.dashboard.admin.SelectDataAccessReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminAccessControlTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The hub as the admin board opens it, once its counts have come (the blocked users' label is written with a space then). */
    private static AdminAccessControl open(String blockListLabel) {
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        board.findViewById(R.id.ll_access_control).performClick();
        // The hub is built from the intent the board started rather than with setupActivity, so it
        // receives whatever the board put in that intent.
        AdminAccessControl hub = Robolectric.buildActivity(AdminAccessControl.class, shadowOf(board).getNextStartedActivity())
                .setup().get();
        // The wait matches the whole label, count included, so a label still showing an older
        // count keeps it going; the tests then read the other labels without waiting.
        waitFor(() -> ((Button) hub.findViewById(R.id.blockList)).getText().toString().equals(blockListLabel));
        return hub;
    }

    /** The screen the click starts, set up, with its rows loaded. */
    private static RecyclerView usersBehind(Activity hub, int button, Class<? extends Activity> screen) {
        hub.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the hub's queue, so each call gets the
        // intent its own click produced.
        Intent next = shadowOf(hub).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(screen, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycle1);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void countsAgreeWithTheActiveAndBlockedLists() throws Exception {
        Backend.staff("E1:Ravi", "E2:Asha", "E3:Ramesh");
        // Asha blocked, as AssignValidity saves it
        Backend.callAsAdmin("TimeZone_AssignValidity", "empid", "2", "Validitystart", "1/1/2026", "Validityend", "31/12/2026",
                "WeekTimeZone", "1", "weektimeZone2", "", "weektimeZone3", "", "weektimeZone4", "", "ActiveFlag", "0");
        // With 3 staff and 1 blocked, the labels read 3 users and 2 active (3 − 1); only the
        // blocked label has a space before its parenthesis.
        AdminAccessControl hub = open("Block Users List (1)");
        assertEquals("User List(3)", ((Button) hub.findViewById(R.id.userValidity)).getText().toString());
        assertEquals("Active Users(2)", ((Button) hub.findViewById(R.id.activeUserList)).getText().toString());

        // The count on each label must equal the rows in the list behind it: 2 active, 1 blocked.
        assertEquals(2, column(usersBehind(hub, R.id.activeUserList, ActiveUsersList.class), R.id.valUserName).size());
        assertEquals(1, column(usersBehind(hub, R.id.blockList, BlockedUsers.class), R.id.valUserName).size());
    }

    @Test
    public void eachButtonReachesItsScreen() {
        // No staff are added here, so every count is 0.
        AdminAccessControl hub = open("Block Users List (0)");
        Object[][] buttons = {{"Upload Time Zone", UploadTimezone.class}, {"User List(0)", UserValidity.class},
                {"Active Users(0)", ActiveUsersList.class}, {"Block Users List (0)", BlockedUsers.class},
                {"Open Gate", OpenGateConnectDevice.class}, {"Access Report", SelectDataAccessReportActivity.class}};
        // Each click is followed by taking the next started intent, so the loop checks that the
        // matching screen, and no other, followed each button.
        for (Object[] button : buttons) {
            Backend.click(hub, (String) button[0]);
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // Reports starts no screen and only shows a toast, while Back finishes the hub itself.
        Backend.click(hub, "Reports");
        assertEquals("Currently this option is disabled", ShadowToast.getTextOfLatestToast());
        Backend.click(hub, "Back");
        assertTrue(hub.isFinishing());
    }
}
