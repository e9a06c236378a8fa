/*
 * Collects the day for the access report and passes it on through preferences. The field starts
 * with today in d/M/yyyy. showReport stores the trimmed text under date_Daily and only then starts
 * AccessReportActivity, so the value is written before that screen opens.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import java.util.Calendar;

/**
 * The date step in front of the access report: today, or a picked day, is stored as date_Daily,
 * which AccessReportActivity reads.
 */
public class SelectDataAccessReportActivity extends Activity {

    private EditText etDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_access_report);
        etDate = (EditText) findViewById(R.id.et_date);
        final Calendar c = Calendar.getInstance();
        // No zero padding: the 5th of March is written 5/3/ followed by the year.
        etDate.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(SelectDataAccessReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        etDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    public void showReport(View view) {
        // Saved through the application context, as the field's text with surrounding spaces
        // removed.
        CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
        startActivity(new Intent(this, AccessReportActivity.class));
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
