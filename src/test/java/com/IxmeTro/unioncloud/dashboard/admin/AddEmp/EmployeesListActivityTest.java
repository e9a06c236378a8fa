/*
 * Runs EmployeesListActivity with an admin signed in and keeps its controller so tests can pause
 * and resume the list, which reloads on resume. Adding goes through EmployeeMasterActivity and
 * editing through EditEmployeeActivity, each opened by next from the intent the list started.
 * backToList then returns and waits for the expected row count, read with column from the name
 * field of each row. The first test adds two employees in different branches and edits one; the
 * second checks how the search box filters by name.
 */
package com.IxmeTro.unioncloud.dashboard.admin.AddEmp;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static com.IxmeTro.unioncloud.Backend.waitForLists;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.masters.EmployeeMasterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmployeesListActivityTest {

    private Backend backend;
    private ActivityController<EmployeesListActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        controller = Robolectric.buildActivity(EmployeesListActivity.class).setup();
        list = controller.get().findViewById(R.id.emp_list_recyclerview);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen that the list started, as the list started it. */
    private <T extends android.app.Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Comes back to the list, which reloads on resume. */
    private void backToList(int rows) {
        controller.pause().resume();
        // The wait is on the row count, so a reload that has not finished yet is never read.
        waitFor(() -> column(list, R.id.tvempname).size() == rows);
    }

    private void add(EmployeeMasterActivity form, String code, String card, String name) {
        ((EditText) form.findViewById(R.id.et_empoloyee_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_employee_card)).setText(card);
        ((EditText) form.findViewById(R.id.et_employee_name)).setText(name);
        form.findViewById(R.id.btn_save_employee_master).performClick();
        waitFor(() -> "Employee Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps the next add from passing its wait on this add's message.
        ShadowToast.reset();
    }

    private void addTwo() {
        controller.get().addEmployee(null);
        EmployeeMasterActivity form = next(EmployeeMasterActivity.class);
        // Saving starts only after all six spinners have been filled from the backend, since the
        // saved branch, company, shift and office time come from their selections.
        waitForLists(form, R.id.spnr_branch, R.id.spnr_company, R.id.spnr_department, R.id.spnr_designation,
                R.id.spnr_shift, R.id.spnr_office_ime_policy);
        add(form, "E001", "C001", "Asha Rao");
        ((Spinner) form.findViewById(R.id.spnr_branch)).setSelection(1);
        add(form, "E002", "C002", "Ravi Kumar");
        backToList(2);
    }

    @Test
    public void addsTwoEmployeesThenEditsOne() throws Exception {
        Backend.staff();
        // South is inserted as a second branch for Acme Works, so the branch spinner holds North
        // then South.
        Backend.callAsAdmin("Insert_Branch", "CompanyNAme", "Acme Works", "BranchName", "South", "BranchAddress", "4 Low Road");
        addTwo();
        assertEquals(Arrays.asList("Asha Rao", "Ravi Kumar"), column(list, R.id.tvempname));
        assertEquals(Arrays.asList("North", "South"), column(list, R.id.tvbranchname));
        assertEquals(Arrays.asList("Acme Works", "Acme Works"), column(list, R.id.tvcompanyname));
        assertEquals(Arrays.asList("GEN", "GEN"), column(list, R.id.tvshifttime));
        assertEquals(Arrays.asList("General", "General"), column(list, R.id.tvofficetime));
        assertEquals(Arrays.asList("E001", "E002"), column(list, R.id.tvempcode));
        assertEquals(Arrays.asList("C001", "C002"), column(list, R.id.tvempcardno));

        // Measuring and laying the list out at 480 by 800 gives it room to bind rows, so
        // findViewHolderForAdapterPosition has a holder for position 1 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditEmployeeActivity edit = next(EditEmployeeActivity.class);
        Spinner branch = edit.findViewById(R.id.enterBranchName);
        waitForLists(edit, R.id.enterBranchName, R.id.enterCompanyName, R.id.enterDepartment, R.id.enterDesignation,
                R.id.enterShiftTime, R.id.enterOfficeTime);
        // The edit form opens on the second employee's current branch; choosing index 0 then moves
        // them to North.
        assertEquals("South", branch.getSelectedItem());
        ((EditText) edit.findViewById(R.id.enterEmpName)).setText("Ravi K. Kumar");
        branch.setSelection(0);
        edit.updateEmpDetails(null);
        waitFor(() -> "Employee Update Successfully".equals(ShadowToast.getTextOfLatestToast()));

        backToList(2);
        assertEquals(Arrays.asList("Asha Rao", "Ravi K. Kumar"), column(list, R.id.tvempname));
        assertEquals(Arrays.asList("North", "North"), column(list, R.id.tvbranchname));
    }

    @Test
    public void searchesByNameFromTwoCharacters() throws Exception {
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar");
        backToList(2);
        EditText search = controller.get().findViewById(R.id.searchBox);
        search.setText("r");
        // A single character leaves the list unfiltered.
        assertEquals(2, column(list, R.id.tvempname).size());
        // Matching ignores case: "ra" finds "Ravi Kumar" and also "Asha Rao".
        search.setText("ra");
        // names starting with the text come first
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), column(list, R.id.tvempname));
        search.setText("ravi");
        assertEquals(Arrays.asList("Ravi Kumar"), column(list, R.id.tvempname));
        // Clearing the box brings back every row.
        search.setText("");
        assertEquals(2, column(list, R.id.tvempname).size());
    }
}
