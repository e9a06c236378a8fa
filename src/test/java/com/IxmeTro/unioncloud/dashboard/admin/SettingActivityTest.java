/*
 * Checks the settings screen that stores a mobile number in the app's preferences. A valid number
 * is confirmed by a toast, kept under Constants.MobileNo and shown again by a freshly opened
 * screen. A five-digit number is refused, the screen stays open and the earlier number stays
 * stored.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returns the activity so a caller can check whether the save closed it.
     */
    private SettingActivity save(String mobileNo) {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ((EditText) activity.findViewById(R.id.et_mobile_no)).setText(mobileNo);
        activity.findViewById(R.id.btn_save_setting).performClick();
        return activity;
    }

    private static String shownNumber() {
        // Uses a new instance, so the text read back is what the screen loads from storage rather
        // than what was typed.
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        return ((EditText) activity.findViewById(R.id.et_mobile_no)).getText().toString();
    }

    @Test
    public void savesTheMobileNumberTheBoardReads() {
        save("9876543210");
        assertEquals("Mobile number saved", ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", shownNumber());
        assertEquals("9876543210", CommonMethod.getPrefsData(RuntimeEnvironment.getApplication(), Constants.MobileNo, ""));
    }

    @Test
    public void refusesANumberTooShortForAlerts() {
        // A valid number is saved first, so the refusal can be shown to leave it in place.
        save("9876543210");
        SettingActivity activity = save("98765");
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        // A refused number must not close the screen, so it can be corrected there.
        assertFalse(activity.isFinishing());
        assertEquals("9876543210", shownNumber());
    }
}
