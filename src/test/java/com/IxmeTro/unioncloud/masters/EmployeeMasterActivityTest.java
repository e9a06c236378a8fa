/*
 * Tests the employee master form, whose save needs six spinners filled from the company, branch,
 * department, designation, shift and office time policy masters. One test seeds every master but a
 * shift through admin calls to show the save is refused; the others use form() to seed all of them
 * through Backend.staff() and wait for every list before typing a code, card and name and clicking
 * save. The last test also opens EmpMasterEmpList, the screen that loads employees, and checks
 * that both screens dismiss their wait dialogs when destroyed mid-call.
 */
package com.IxmeTro.unioncloud.masters;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static com.IxmeTro.unioncloud.Backend.waitForLists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class EmployeeMasterActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void refusesToSaveWhileThereIsNoShift() throws Exception {
        // After the service method name, arguments alternate key and value, with the keys spelled
        // as the server's parameters are.
        Backend.callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "1 Main Road", "Phoneno", "5550100");
        Backend.callAsAdmin("Insert_Branch", "CompanyNAme", "Acme Works", "BranchName", "North", "BranchAddress", "3 Hill Road");
        Backend.callAsAdmin("Insert_Department", "Department", "Accounts");
        Backend.callAsAdmin("Insert_Designation", "Designation", "Clerk");
        Backend.callAsAdmin("Insert_OfficeTimePolicy", "PolicyName", "General", "LateArrival", "00:15",
                "EarlyDept", "00:15", "MaxworkingHrs", "10:00", "PresentHRs", "08:00", "HalfDayhrs", "04:00",
                "ShortDayHrs", "06:00");
        // Opened only after seeding, so its first list loads see the new rows.
        EmployeeMasterActivity activity = Robolectric.setupActivity(EmployeeMasterActivity.class);
        // every list but the shift's must hold its entry, or an earlier check answers first
        waitForLists(activity, R.id.spnr_company, R.id.spnr_branch, R.id.spnr_department, R.id.spnr_designation,
                R.id.spnr_office_ime_policy);
        ((EditText) activity.findViewById(R.id.et_empoloyee_code)).setText("E001");
        ((EditText) activity.findViewById(R.id.et_employee_card)).setText("C001");
        ((EditText) activity.findViewById(R.id.et_employee_name)).setText("Asha Rao");
        activity.findViewById(R.id.btn_save_employee_master).performClick();
        // The refusal is shown on the click itself, so the toast is read without waiting.
        assertEquals("Please Select Shift !", ShadowToast.getTextOfLatestToast());
    }

    /** The form with every list loaded from the masters Backend.staff() seeds. */
    private static EmployeeMasterActivity form(ActivityController<EmployeeMasterActivity> screen) throws Exception {
        // Seeding has to finish before setup, because setup starts the list loads.
        Backend.staff();
        // The controller comes from the caller so a test can keep it and destroy the screen later.
        EmployeeMasterActivity activity = screen.setup().get();
        waitForLists(activity, R.id.spnr_company, R.id.spnr_branch, R.id.spnr_department, R.id.spnr_designation,
                R.id.spnr_shift, R.id.spnr_office_ime_policy);
        return activity;
    }

    private static void save(EmployeeMasterActivity activity) {
        ((EditText) activity.findViewById(R.id.et_empoloyee_code)).setText("E001");
        ((EditText) activity.findViewById(R.id.et_employee_card)).setText("C001");
        ((EditText) activity.findViewById(R.id.et_employee_name)).setText("Asha Rao");
        activity.findViewById(R.id.btn_save_employee_master).performClick();
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheEmployee() throws Exception {
        EmployeeMasterActivity activity = form(Robolectric.buildActivity(EmployeeMasterActivity.class));
        backend.server.stop();
        save(activity);
        // A failed employee save shows the general error toast.
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The code field still holds E001, so a failure does not clear the form.
        assertEquals("E001", ((EditText) activity.findViewById(R.id.et_empoloyee_code)).getText().toString());
    }

    @Test
    public void theOtherEmployeeListLoadsTheEmployees() throws Exception {
        // Seeds one employee; the name asserted below is the part after the colon.
        Backend.staff("E001:Asha Rao");
        EmpMasterEmpList screen = Robolectric.setupActivity(EmpMasterEmpList.class);
        // its layout has no list to show them in: the loaded rows are all there is
        waitFor(() -> screen.mArrayList != null);
        assertEquals("Asha Rao", screen.mArrayList.get(0).getEmpName());
    }

    @Test
    public void closingWhileACallRunsTakesTheWaitDialogAlong() throws Exception {
        ActivityController<EmployeeMasterActivity> screen = Robolectric.buildActivity(EmployeeMasterActivity.class);
        EmployeeMasterActivity activity = form(screen);
        // Port 0 binds any free port; nothing reads from or answers this socket, so a call sent
        // through the proxy port keeps waiting and the save is still running when the screen is
        // destroyed.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            save(activity);
            screen.destroy();
            // The latest dialog is the save's wait dialog, which must be dismissed along with the
            // destroyed screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The employee list screen is set up and destroyed at once, while its load is still
            // waiting on the silent socket, and its dialog must go too.
            Robolectric.buildActivity(EmpMasterEmpList.class).setup().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
