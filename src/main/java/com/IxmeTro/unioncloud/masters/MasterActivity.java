/*
 * Shows a full-screen, title-less menu of ten tappable tiles and opens the matching management
 * screen for whichever one is tapped. onCreate inflates the layout, getViewID looks up each tile
 * by id into a field, and setOnClickListener then registers this activity as the one listener for
 * all of them, so onClick routes every tap by the tapped view's id. getViewID must run before
 * setOnClickListener, since the tile fields stay null until it has.
 */
package com.IxmeTro.unioncloud.masters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.GridViewAdapter;
import com.IxmeTro.unioncloud.dashboard.admin.AddEmp.EmployeesListActivity;

public class MasterActivity extends Activity implements View.OnClickListener {
    GridViewAdapter mGridViewAdapter;
    LinearLayout llcompany, llbranchMaster, lldepartmentMaster, lldesignation, llOfficeTimePolicy, llshiftMaster, llEmployeeMaster, llHolidayMaster, llLeaveMaster,llAddMachine;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; requestWindowFeature must come before setContentView, because
        // Android rejects window features requested after content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity__master_new);
        mContext=this;
        getViewID();
        setOnClickListener();
    }

    private void setOnClickListener() {
        llcompany.setOnClickListener(this);
        llbranchMaster.setOnClickListener(this);
        lldepartmentMaster.setOnClickListener(this);
        lldesignation.setOnClickListener(this);
        llOfficeTimePolicy.setOnClickListener(this);
        llshiftMaster.setOnClickListener(this);
        llEmployeeMaster.setOnClickListener(this);
        llHolidayMaster.setOnClickListener(this);
        llLeaveMaster.setOnClickListener(this);
        llAddMachine.setOnClickListener(this);
    }

    /**
     * Finishes this activity so the screen below it in the back stack reappears; the View
     * parameter lets it be wired as a click handler from the layout.
     */
    public void toBackDashboard(View view) {
        finish();
    }
    private void getViewID() {
        llcompany= (LinearLayout) findViewById(R.id.fl_company_master);
        llbranchMaster= (LinearLayout) findViewById(R.id.fl_branch_master);
        lldepartmentMaster= (LinearLayout) findViewById(R.id.fl_department_master);
        lldesignation= (LinearLayout) findViewById(R.id.fl_designation);
        llOfficeTimePolicy= (LinearLayout) findViewById(R.id.fl_office_time_policy);
        llshiftMaster= (LinearLayout) findViewById(R.id.fl_shift_master);
        llEmployeeMaster= (LinearLayout) findViewById(R.id.fl_employee_master);
        llHolidayMaster= (LinearLayout) findViewById(R.id.fl_holiday_master);
        llLeaveMaster= (LinearLayout) findViewById(R.id.fl_leave_master);
        llAddMachine= (LinearLayout) findViewById(R.id.fl_add_machine);
    }

    /**
     * super.onBackPressed already finishes the activity by default, so the following finish call
     * leaves the outcome the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case starts its target screen on top of this one, which stays in the back stack so
        // Back returns here; an id with no case is ignored. The employee tile is the only one that
        // leads outside this package, to the employee list screen.
        switch (view.getId()) {
            case R.id.fl_add_machine:
                startActivity(new Intent(MasterActivity.this,AddMachineActivity.class));
                break;
            case R.id.fl_company_master:
                startActivity(new Intent(MasterActivity.this, CompanyMasterActivity.class));
                break;
            case R.id.fl_branch_master:

                startActivity(new Intent(MasterActivity.this, BranchMasterActivity.class));
                break;
            case R.id.fl_department_master:
                startActivity(new Intent(MasterActivity.this, DepartMasterActivity.class));
                break;
            case R.id.fl_designation:
                startActivity(new Intent(MasterActivity.this, DesignationMasterActivity.class));
                break;
            case R.id.fl_office_time_policy:
                startActivity(new Intent(MasterActivity.this, OfficeMasterActivity.class));
                break;
            case R.id.fl_shift_master:
                startActivity(new Intent(MasterActivity.this, ShiftMasterActivity.class));
                break;
            case R.id.fl_employee_master:

                startActivity(new Intent(this, EmployeesListActivity.class));
                break;
            case R.id.fl_holiday_master:
                startActivity(new Intent(MasterActivity.this, HolidayMasterActivity.class));
                break;
            case R.id.fl_leave_master:
                startActivity(new Intent(MasterActivity.this, LeaveMasterActivity.class));
                break;
        }
    }
}
