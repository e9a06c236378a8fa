/*
 * Tests the shift master screen, whose start and end times are chosen through Backend.pickTime
 * rather than typed. save() sets the code, picks the start at the given hour and minute 0 and the
 * end at the given hour and minute 30, then clicks save; tests poll until the reloaded list holds
 * the new row. Other tests cover a failed save, closing during the load, and a recycled row that
 * must not keep another shift's times.
 */
package com.IxmeTro.unioncloud.masters;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShiftMasterActivityTest {

    private Backend backend;
    private ShiftMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // Opened after sign-in, since creating the screen starts its shift list load.
        activity = Robolectric.setupActivity(ShiftMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String code, int startHour, int endHour) {
        ((EditText) activity.findViewById(R.id.et_shift_code)).setText(code);
        // The start minute is always 0 and the end minute always 30, whatever hours are passed.
        Backend.pickTime(activity.findViewById(R.id.et_start_time), startHour, 0);
        Backend.pickTime(activity.findViewById(R.id.et_end_time), endHour, 30);
        activity.findViewById(R.id.btn_save_shift_master).performClick();
    }

    @Test
    public void savesTwoShiftsWithPickedTimesAndListsBoth() {
        ListView list = activity.findViewById(R.id.shift_list);
        save("GEN", 9, 17);
        waitFor(() -> column(list, R.id.tv_shift).size() == 1);
        assertEquals("Shift Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The end hour 5 is earlier than the start hour 21, and the shift is still saved and
        // listed.
        save("NIGHT", 21, 5);
        waitFor(() -> column(list, R.id.tv_shift).size() == 2);
        assertEquals(Arrays.asList("GEN", "NIGHT"), column(list, R.id.tv_shift));
        // Times show as hour:minute without zero padding: 9 and 0 become "9:0", 21 and 0 become
        // "21:0".
        assertEquals(Arrays.asList("9:0", "21:0"), column(list, R.id.tv_start_time));
        // The end column adds minute 30 to each end hour: "17:30" and "5:30".
        assertEquals(Arrays.asList("17:30", "5:30"), column(list, R.id.tv_end_time));
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheShift() {
        // The opening load's empty-list toast is awaited so that the save is the call that meets
        // the stopped server.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("GEN", 9, 17);
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("GEN", ((EditText) activity.findViewById(R.id.et_shift_code)).getText().toString());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        assertFalse(Backend.waitDialogOutlives(ShiftMasterActivity.class));
    }

    @Test
    public void aReusedRowShowsNoTimesForAShiftWithoutThem() throws Exception {
        // Seeds a shift with empty times ahead of the save, so OPEN lists first and GEN second.
        Backend.callAsAdmin("Insert_Shift", "Shiftcode", "OPEN", "Starttime", "", "Endtime", "", "Duration", "");
        ListView list = activity.findViewById(R.id.shift_list);
        save("GEN", 9, 17);
        waitFor(() -> column(list, R.id.tv_shift).size() == 2);
        // GEN's row, holding times 9:0 and 17:30, is recycled for OPEN at position 0; both time
        // fields must come back empty.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("OPEN", ((TextView) row.findViewById(R.id.tv_shift)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
    }
}
