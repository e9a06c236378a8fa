/*
 * Checks that each button on the admin report hub starts its own report screen, matching button
 * ids to screen classes by index.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.IxmeTro.unioncloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminReportActivityTest {

    @Test
    public void eachButtonOpensItsReport() {
        AdminReportActivity hub = Robolectric.setupActivity(AdminReportActivity.class);
        int[] buttons = {R.id.btn_daily, R.id.btn_monthly, R.id.btn_gps_report, R.id.btn_salary_report};
        Class<?>[] screens = {DailyReportActivity.class, MonthlyReportActivity.class, GpsReportActivity.class,
                SalaryReportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest started intent off the queue, so each pass
            // reads the intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
