/*
 * Checks that picking a country on the country selection screen saves its name in the shared
 * preferences and starts the registration screen.
 */
package com.IxmeTro.unioncloud.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    @Test
    public void aChosenCountryIsKeptAndTheLoginFollows() {
        SelectCountryActivity activity = Robolectric.setupActivity(SelectCountryActivity.class);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
        // Running the main looper lets the selection listener fire, and that listener stores the
        // preference and starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sri Lanka", CommonMethod.getPrefsData(activity, Constants.PREF_COUNTRY_DATA, ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }
}
