/*
 * Exercises the holiday master screen, where the form's name, date and description are saved but
 * the list is only loaded when the screen is created. Each test signs in as admin first; save()
 * waits for the form to clear as its sign that the save was answered, so saving twice and then
 * opening a new screen shows both rows. Two tests stop the server or swap a reply to check that
 * failures raise the general error toast and keep the form.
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

import asmx.Reply;

@RunWith(RobolectricTestRunner.class)
public class HolidayMasterActivityTest {

    private Backend backend;
    private HolidayMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // Creating the screen starts its list load, so the signed-in backend has to exist first.
        activity = Robolectric.setupActivity(HolidayMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name, String date, String description) {
        // Held in a local so the wait after the click can read the same field.
        EditText nameField = activity.findViewById(R.id.et_holiday_name);
        nameField.setText(name);
        ((EditText) activity.findViewById(R.id.et_holiday_date)).setText(date);
        ((EditText) activity.findViewById(R.id.et_description)).setText(description);
        activity.findViewById(R.id.btn_save_holiday_master).performClick();
        // the screen clears the form once the save is answered
        waitFor(() -> nameField.getText().length() == 0);
    }

    @Test
    public void savesTwoHolidaysAndListsBothWhenOpenedAgain() {
        save("New Year", "1/1/2025", "closed");
        save("Founders Day", "5/3/2025", "");
        // the save reloads no list: the holidays show when the screen is opened again
        activity = Robolectric.setupActivity(HolidayMasterActivity.class);
        ListView list = activity.findViewById(R.id.holiday_list);
        waitFor(() -> column(list, R.id.tv_holiday_name).size() == 2);
        // Rows follow save order: New Year first, Founders Day second.
        assertEquals(Arrays.asList("New Year", "Founders Day"), column(list, R.id.tv_holiday_name));
        // The date column's id is tv_Holiday_date, capital H included.
        assertEquals(Arrays.asList("1/1/2025", "5/3/2025"), column(list, R.id.tv_Holiday_date));
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheForm() {
        // Lets the opening empty-list load finish before the server stops.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        EditText name = activity.findViewById(R.id.et_holiday_name);
        name.setText("New Year");
        ((EditText) activity.findViewById(R.id.et_holiday_date)).setText("1/1/2025");
        ((EditText) activity.findViewById(R.id.et_description)).setText("closed");
        // The fields are filled by hand rather than through save(), since save() waits for the
        // form to clear and a failed save leaves it filled.
        activity.findViewById(R.id.btn_save_holiday_master).performClick();
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("New Year", name.getText().toString());
    }

    @Test
    public void aListReplyThatIsNotXmlIsReportedAsAFailure() throws Exception {
        // HolidayList calls now get a plain-text body, so the screen's parser meets a reply that
        // is not XML.
        backend.answer("HolidayList", Reply.text("Service unavailable"));
        // A new screen is needed because the one from setUp loaded its list before the reply was
        // swapped.
        Robolectric.setupActivity(HolidayMasterActivity.class);
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        assertFalse(Backend.waitDialogOutlives(HolidayMasterActivity.class));
    }
}
