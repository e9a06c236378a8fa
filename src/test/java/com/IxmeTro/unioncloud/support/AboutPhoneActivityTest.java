/*
 * Checks under Robolectric that AboutPhoneActivity asks for READ_PHONE_STATE as it starts, and
 * that once the grant comes in through onRequestPermissionsResult, the tv_imei view shows the
 * device ID set on the shadow TelephonyManager, prefixed with "IMEI = ".
 */
package com.IxmeTro.unioncloud.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutPhoneActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String imei(AboutPhoneActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_imei)).getText().toString();
    }

    @Test
    public void showsTheImeiOnceReadingThePhoneStateIsAllowed() {
        // The device ID goes on the shadow before the activity starts, so whatever the activity
        // reads after the grant is this value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        AboutPhoneActivity activity = Robolectric.setupActivity(AboutPhoneActivity.class);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted on the application shadow before the callback, so a permission
        // check made while the result is handled succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("IMEI = 356938035643809", imei(activity));
    }
}
