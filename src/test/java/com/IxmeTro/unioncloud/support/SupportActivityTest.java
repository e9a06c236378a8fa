/*
 * Checks that tapping btn_website in SupportActivity starts an ACTION_VIEW intent for the portal
 * address. Robolectric records the intent instead of opening a browser, so the test reads it back
 * from the activity's shadow.
 */
package com.IxmeTro.unioncloud.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Test
    public void opensTheWebsite() {
        SupportActivity activity = Robolectric.setupActivity(SupportActivity.class);
        activity.findViewById(R.id.btn_website).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.attendance-portal.example:99", intent.getDataString());
    }
}
