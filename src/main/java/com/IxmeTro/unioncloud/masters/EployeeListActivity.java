/*
 * Shows the employee master list screen: a vertical RecyclerView backed by EmpListAdapter and a
 * search box. The activity listens to the box as its own TextWatcher, and each edit is logged. Two
 * view handlers close the screen or open EmployeeMasterActivity to add an employee.
 */
package com.IxmeTro.unioncloud.masters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.IxmeTro.unioncloud.R;

public class EployeeListActivity extends Activity implements TextWatcher {


    RecyclerView empMasterList;
    EditText searchBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_list_activity);
        empMasterList = (RecyclerView) findViewById(R.id.empMasterList);
        empMasterList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives only a context, so no employee data reaches the rows from here.
        empMasterList.setAdapter(new EmpListAdapter(this));

        searchBox = (EditText) findViewById(R.id.searchBox);
        // Registers this activity as the listener, which routes every edit in the search box to
        // the three TextWatcher callbacks below.
        searchBox.addTextChangedListener(this);
    }

    /**
     * Called as a view click handler; it ends this screen and returns to the one below it on the
     * back stack.
     */
    public void toBackDashboard(View v) {
        finish();
    }


    /**
     * Opens the add-employee screen on top of this one, so pressing back there returns to this
     * list.
     */
    public void addEmployee(View v) {
        startActivity(new Intent(this, EmployeeMasterActivity.class));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit and logs the whole current text of the search box, not just the
        // change.
        Log.i("EmployeeSearch",s.toString());

    }


}
