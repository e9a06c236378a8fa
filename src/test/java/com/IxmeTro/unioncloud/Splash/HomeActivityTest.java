/*
 * Checks that HomeActivity's get started button opens RegistrationActivity and its support button
 * opens SupportActivity.
 */
package com.IxmeTro.unioncloud.Splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.support.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void getStartedOpensTheLoginAndSupportTheSupportPage() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_get_started).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the intent it returns off the queue, so after the first
        // check the next one read is the one the support click started.
        home.findViewById(R.id.btn_support).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
