/*
 * Checks that AddFingerprintPage's check box turns the fingerprint lock on and off through the
 * PREF_LOCK preference, read back by lock with "" as its default. With an enrolled finger and a
 * secure keyguard, checking stores "1" and unchecking stores "0", each with its own toast. With no
 * finger enrolled, checking sends the user to the security settings instead.
 */
package com.IxmeTro.unioncloud.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFingerprintPageTest {

    private static String lock() {
        return CommonMethod.getPrefsData(RuntimeEnvironment.getApplication(), Constants.PREF_LOCK, "");
    }

    @Test
    public void turnsTheLockOnAndOff() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // Both are set before the page is built, so checking the box takes the enabling path
        // rather than the one to the settings.
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        AddFingerprintPage page = Robolectric.setupActivity(AddFingerprintPage.class);
        CheckBox lock = page.findViewById(R.id.simpleCheck);
        lock.setChecked(true);
        assertEquals("1", lock());
        assertEquals("Fingerprint security added successfully!", ShadowToast.getTextOfLatestToast());

        // A second page shows the stored "1" is read back on creation: the box starts checked and
        // the message offers unchecking.
        page = Robolectric.setupActivity(AddFingerprintPage.class);
        assertTrue(((CheckBox) page.findViewById(R.id.simpleCheck)).isChecked());
        assertEquals(page.getString(R.string.check_box_uncheck_message),
                ((TextView) page.findViewById(R.id.textMessage)).getText().toString());
        ((CheckBox) page.findViewById(R.id.simpleCheck)).setChecked(false);
        assertEquals("0", lock());
        assertEquals("Fingerprint security removed successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsToTheSecuritySettingsWithNoFingerprintEnrolled() {
        // No fingerprints are set in this test, so checking the box starts the security settings
        // action instead of storing a lock.
        AddFingerprintPage page = Robolectric.setupActivity(AddFingerprintPage.class);
        ((CheckBox) page.findViewById(R.id.simpleCheck)).setChecked(true);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
