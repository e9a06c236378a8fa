/*
 * Tests the office time policy screen, whose form holds seven fields: a name plus six time values
 * typed as text. save() fills them in a fixed order and clicks save; after each save the tests
 * poll until the reloaded list shows the new row and then compare its columns. Other tests cover a
 * failed save, a list reply that is not XML, closing during the load, and a reused row view that
 * must not keep an earlier policy's late-arrival value.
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

import asmx.Reply;

@RunWith(RobolectricTestRunner.class)
public class OfficeMasterActivityTest {

    private Backend backend;
    private OfficeMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // Created after sign-in because creation starts the policy list load.
        activity = Robolectric.setupActivity(OfficeMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Values go in the order of ids: name, late arrival, early departure, maximum, present,
     * half-day and short-day hours; fewer than seven values throws on the missing index.
     */
    private void save(String... values) {
        int[] ids = {R.id.et_policy_name, R.id.et_late_arival_office, R.id.et_early_departure, R.id.et_maximam,
                R.id.et_prasent_hrs, R.id.et_half_hrs, R.id.et_short_day_hrs};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btn_save_office_time_master).performClick();
    }

    @Test
    public void savesTwoPoliciesAndListsBoth() {
        ListView list = activity.findViewById(R.id.office_list);
        save("General", "00:15", "00:30", "10:00", "08:00", "04:00", "06:00");
        // tv_office_time shows the policy name, so its size counts the listed policies.
        waitFor(() -> column(list, R.id.tv_office_time).size() == 1);
        assertEquals("Office Time Policy Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("Strict", "00:05", "00:10", "09:00", "08:30", "04:30", "06:30");
        waitFor(() -> column(list, R.id.tv_office_time).size() == 2);
        assertEquals(Arrays.asList("General", "Strict"), column(list, R.id.tv_office_time));
        assertEquals(Arrays.asList("00:15", "00:05"), column(list, R.id.tv_late));
        assertEquals(Arrays.asList("00:30", "00:10"), column(list, R.id.tv_early));
        // tv_duration shows the present hours, the fifth value: 08:00 and 08:30, not the maximum
        // 10:00 and 09:00.
        assertEquals(Arrays.asList("08:00", "08:30"), column(list, R.id.tv_duration));
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheInput() {
        // Lets the opening empty-list load finish before the server stops.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("General", "00:15", "00:30", "10:00", "08:00", "04:00", "06:00");
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("General", ((EditText) activity.findViewById(R.id.et_policy_name)).getText().toString());
    }

    @Test
    public void aListReplyThatIsNotXmlIsReportedAsAFailure() throws Exception {
        // OfficeTimePolicyNameList calls now get a plain-text body, which a second screen loads
        // because setUp's screen loaded before the swap.
        backend.answer("OfficeTimePolicyNameList", Reply.text("Service unavailable"));
        Robolectric.setupActivity(OfficeMasterActivity.class);
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        assertFalse(Backend.waitDialogOutlives(OfficeMasterActivity.class));
    }

    @Test
    public void aReusedRowShowsNoLateHourForAPolicyWithoutOne() throws Exception {
        // Inserted straight through the backend with an empty late-arrival value, so the reload
        // after the save below lists Flexible first and General second.
        Backend.callAsAdmin("Insert_OfficeTimePolicy", "PolicyName", "Flexible", "LateArrival", "", "EarlyDept", "00:30",
                "MaxworkingHrs", "10:00", "PresentHRs", "08:00", "HalfDayhrs", "04:00", "ShortDayHrs", "06:00");
        ListView list = activity.findViewById(R.id.office_list);
        save("General", "00:15", "00:30", "10:00", "08:00", "04:00", "06:00");
        waitFor(() -> column(list, R.id.tv_office_time).size() == 2);
        // The row built for position 1 (General, late 00:15) is passed back as the recycled view
        // for position 0 (Flexible); an adapter that did not clear the late field would still show
        // 00:15.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("Flexible", ((TextView) row.findViewById(R.id.tv_office_time)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_late)).getText().toString());
    }
}
