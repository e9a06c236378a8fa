/*
 * Tests the company master screen. Companies are saved and listed in order, an empty phone is
 * refused, and a failed save keeps the input. The wait dialog closes with the screen, and a reused
 * row clears the address. setUp opens the screen right after signing in, so its first list load is
 * already under way when a test starts. Tests that stop the server therefore wait for that load's
 * toast first.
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

@RunWith(RobolectricTestRunner.class)
public class CompanyMasterActivityTest {

    private Backend backend;
    private CompanyMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        activity = Robolectric.setupActivity(CompanyMasterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name, String address, String phone) {
        ((EditText) activity.findViewById(R.id.et_company_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_adress)).setText(address);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_save_company_master).performClick();
    }

    @Test
    public void savesTwoCompaniesAndListsBoth() {
        ListView list = activity.findViewById(R.id.company_list);
        save("Acme Works", "1 Main Road", "5550100");
        // Waiting for one row shows the save went through and the list reloaded.
        waitFor(() -> column(list, R.id.tv_company_name).size() == 1);
        assertEquals("Company Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("Acme Trading", "2 Side Street", "5550101");
        waitFor(() -> column(list, R.id.tv_company_name).size() == 2);
        assertEquals(Arrays.asList("Acme Works", "Acme Trading"), column(list, R.id.tv_company_name));
        assertEquals(Arrays.asList("1 Main Road", "2 Side Street"), column(list, R.id.tv_company_address));
    }

    @Test
    public void refusesAnEmptyPhone() {
        save("Acme Works", "1 Main Road", "");
        // Only the phone is empty, so the refusal names it.
        assertEquals("Please Enter Phone no. !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheInput() {
        // The first load's empty-list toast must come before the server stops, or it could be read
        // in place of the error.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("Acme Works", "1 Main Road", "5550100");
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Acme Works", ((EditText) activity.findViewById(R.id.et_company_name)).getText().toString());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        // The screen is closed while its list loads; its wait dialog must not outlive it.
        assertFalse(Backend.waitDialogOutlives(CompanyMasterActivity.class));
    }

    @Test
    public void aReusedRowShowsNoAddressForACompanyWithoutOne() throws Exception {
        // A company with an empty address and phone is added directly; saving another then reloads
        // the list with both.
        Backend.callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "", "Phoneno", "");
        ListView list = activity.findViewById(R.id.company_list);
        save("Acme Trading", "2 Side Street", "5550101");
        waitFor(() -> column(list, R.id.tv_company_name).size() == 2);
        // Row 1's view is reused for row 0, whose address is empty, so the address must come out
        // blank rather than keep row 1's.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("Acme Works", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_company_address)).getText().toString());
    }
}
