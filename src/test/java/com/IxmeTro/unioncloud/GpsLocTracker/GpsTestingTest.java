/*
 * Checks the GPS test screen. With both providers off it shows GPS is OFF and its button sends the
 * user to the location settings; once the GPS provider is on, a second press updates the label.
 */
package com.IxmeTro.unioncloud.GpsLocTracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsTestingTest {

    @Test
    public void showsTheGpsOffAndSendsToTheLocationSettings() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Providers are set before the screen is built so its first label reflects them.
        GpsTesting screen = Robolectric.setupActivity(GpsTesting.class);
        TextView status = screen.findViewById(R.id.tvstaaa);
        assertEquals("GPS is OFF", status.getText().toString());

        screen.findViewById(R.id.btnTesting).performClick();
        // getNextStartedActivity removes the intent from the queue, so only the settings intent
        // from the first press is read.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // pressed again once the GPS is on
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.btnTesting).performClick();
        assertEquals("GPS is ON", status.getText().toString());
    }
}
