/*
 * Tests the branch master screen. Branches are saved under the company chosen in its spinner and
 * listed, and are refused while no company exists. A failed save keeps the input, and the screen's
 * wait dialog must close along with it. Each test opens the activity itself, after creating any
 * company it needs, because the spinner is filled when the screen opens. save types a name and
 * address and clicks save.
 */
package com.IxmeTro.unioncloud.masters;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
public class BranchMasterActivityTest {

    private Backend backend;
    private BranchMasterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String name, String address) {
        ((EditText) activity.findViewById(R.id.et_bname)).setText(name);
        ((EditText) activity.findViewById(R.id.et_badd)).setText(address);
        activity.findViewById(R.id.btn_save_company_master).performClick();
    }

    @Test
    public void savesTwoBranchesOfTheChosenCompanyAndListsBoth() throws Exception {
        Backend.callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "1 Main Road", "Phoneno", "5550100");
        activity = Robolectric.setupActivity(BranchMasterActivity.class);
        Spinner company = activity.findViewById(R.id.spinnercname);
        // The spinner must hold the company before a save, since a branch is tied to the selected
        // company.
        waitFor(() -> company.getCount() == 1);
        assertEquals("Acme Works", company.getSelectedItem());

        ListView list = activity.findViewById(R.id.company_list);
        save("North", "3 Hill Road");
        // Branch rows are shown in the company list layout, so branch names are read from
        // tv_company_name.
        waitFor(() -> column(list, R.id.tv_company_name).size() == 1);
        assertEquals("Branch Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("South", "4 Low Road");
        waitFor(() -> column(list, R.id.tv_company_name).size() == 2);
        assertEquals(Arrays.asList("North", "South"), column(list, R.id.tv_company_name));
        assertEquals(Arrays.asList("3 Hill Road", "4 Low Road"), column(list, R.id.tv_company_address));
    }

    @Test
    public void refusesABranchWhileThereIsNoCompany() {
        activity = Robolectric.setupActivity(BranchMasterActivity.class);
        // The empty-list toast marks the end of the screen's loading, so the save below runs
        // against a finished load.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        save("North", "3 Hill Road");
        // With no company to select, the save is refused on the spot with a toast.
        assertEquals("Please Select Company Name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheInput() throws Exception {
        Backend.callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "1 Main Road", "Phoneno", "5550100");
        activity = Robolectric.setupActivity(BranchMasterActivity.class);
        // Waiting for the load to end before stopping the server means only the save can produce
        // the error toast.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("North", "3 Hill Road");
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("North", ((EditText) activity.findViewById(R.id.et_bname)).getText().toString());
    }

    @Test
    public void closingWhileTheListLoadsTakesItsWaitDialogAlong() {
        // waitDialogOutlives closes the screen while its list is still loading; the wait dialog
        // must not still be showing afterwards.
        assertFalse(Backend.waitDialogOutlives(BranchMasterActivity.class));
    }
}
