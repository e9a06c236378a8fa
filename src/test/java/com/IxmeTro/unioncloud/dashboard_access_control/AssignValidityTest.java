/*
 * Tests the validity screen reached from the user list. Saving it with the active box unticked
 * moves the user into the blocked list with the saved dates and zones, and an end date before the
 * start is refused. openFromUserList waits for both staff in the user list and checks their names
 * and card numbers. It then binds and clicks one row, and builds AssignValidity from the intent
 * that click started. Dates go in through the date pickers, zones by typing.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AssignValidityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Ravi", "E2:Asha");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The validity screen of the user in that row of the user list (which lists every user), as a tap opens it. */
    private AssignValidity openFromUserList(int position) {
        UserValidity users = Robolectric.setupActivity(UserValidity.class);
        RecyclerView list = users.findViewById(R.id.recycle1);
        // Waits for 2 rows, matching the two staff added in setUp.
        waitFor(() -> column(list, R.id.valUserName).size() == 2);
        assertEquals(Arrays.asList("Ravi", "Asha"), column(list, R.id.valUserName));
        assertEquals(Arrays.asList("CE1", "CE2"), column(list, R.id.valCardNo));
        // A fresh holder is bound to the wanted position and clicked directly, so the tap goes
        // through the adapter's binding whether or not that row is laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
        // The intent the row click started carries the chosen user into AssignValidity.
        Intent intent = shadowOf(users).getNextStartedActivity();
        return Robolectric.buildActivity(AssignValidity.class, intent).setup().get();
    }

    private static void type(AssignValidity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void blockingAUserMovesItToTheBlockedList() {
        AssignValidity activity = openFromUserList(0);
        assertEquals("Ravi", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Card No : CE1", ((TextView) activity.findViewById(R.id.tv_card_no)).getText().toString());
        // A user with no saved validity opens with the active box ticked, so unticking it below is
        // what blocks the user.
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_active)).isChecked());
        Backend.pickDate(activity.findViewById(R.id.et_validity_start), 2026, 1, 1);
        Backend.pickDate(activity.findViewById(R.id.et_validity_end), 2026, 12, 31);
        type(activity, R.id.et_week_zone, "1");
        type(activity, R.id.et_week_zone1, "2");
        ((CheckBox) activity.findViewById(R.id.cb_active)).setChecked(false);
        // The save completes asynchronously; the toast is read only once the screen has finished
        // itself.
        Backend.click(activity, "Save");
        waitFor(activity::isFinishing);
        assertEquals("Validity Saved Successfully", ShadowToast.getTextOfLatestToast());

        // The blocked list is opened fresh, so its rows come from what Save stored, not from
        // anything held by the validity screen.
        BlockedUsers blocked = Robolectric.setupActivity(BlockedUsers.class);
        RecyclerView blockedList = blocked.findViewById(R.id.recycle1);
        waitFor(() -> blockedList.getAdapter() != null);
        assertEquals(Collections.singletonList("Ravi"), column(blockedList, R.id.valUserName));
        // Dates come back day/month/year without zero padding, as the pickers filled them.
        assertEquals(Collections.singletonList("1/1/2026"), column(blockedList, R.id.validityStart));
        assertEquals(Collections.singletonList("31/12/2026"), column(blockedList, R.id.validityEnd));
        // weekZoneId1 holds the second typed zone, "2", so the fields map in order onto the list's
        // zone columns.
        assertEquals(Collections.singletonList("2"), column(blockedList, R.id.weekZoneId1));
    }

    @Test
    public void refusesAnEndBeforeTheStart() {
        AssignValidity activity = openFromUserList(1);
        // The end is one day before the start, so Save must be refused and the screen stay open.
        Backend.pickDate(activity.findViewById(R.id.et_validity_start), 2026, 6, 1);
        Backend.pickDate(activity.findViewById(R.id.et_validity_end), 2026, 5, 31);
        // No wait follows the click: the refusal toast is expected as soon as Save is pressed.
        Backend.click(activity, "Save");
        assertEquals("Validity end must not be before its start", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
