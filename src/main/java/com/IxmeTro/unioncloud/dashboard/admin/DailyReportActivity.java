/*
 * Lets the user pick a date and open the present, absent or attendance report for it. The date
 * starts as today and is held in the year, month and day fields, which the picker dialog both
 * starts from and updates. Each report button saves the trimmed date text under "date_Daily" in
 * preferences and starts DailyAttendenceActivity with "value" set to 0, 1 or 2.
 * DailyAttendenceActivity uses that value to pick the service method, and it reads the date from
 * preferences rather than from the intent.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

public class DailyReportActivity extends Activity implements View.OnClickListener {


    private Context mContext;
    private Button btnPrasent, btnAbsent, btnAttendence;
    private EditText etDate;
    private int year;
    /**
     * Zero-based, as Calendar and DatePicker use it, so it is shown as month + 1.
     */
    private int month;
    private int day;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_report);
        mContext = this;
        getViewID();
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Example: day 5 with month index 2 is shown as "5/3/" followed by the year and a trailing
        // space. Callers trim the text before saving it.
        etDate.setText(new StringBuilder().append(day).append("/")
                .append((month + 1)).append("/").append(year).append(" "));
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        btnPrasent = (Button) findViewById(R.id.btn_prasent_report);
        btnAbsent = (Button) findViewById(R.id.btn_absent_report);
        etDate = (EditText) findViewById(R.id.et_date_report);
        btnAttendence = (Button) findViewById(R.id.btn_attendence_report);
        btnPrasent.setOnClickListener(this);
        btnAbsent.setOnClickListener(this);
        btnAttendence.setOnClickListener(this);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog with this id goes through onCreateDialog; the activity keeps the
                // created dialog and reuses it on later calls.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Stores the picked date so the text and the dialog's starting values stay in step;
            // selectedMonth is zero-based like month.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText(new StringBuilder().append(day)
                    .append("/").append(month + 1).append("/").append(year)
                    .append(" "));
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.btn_prasent_report:

                in = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                in.putExtra("date", etDate.getText().toString().trim());
                // Saved before startActivity, so the worker in DailyAttendenceActivity reads this
                // date.
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                // Codes map to reports in DailyAttendenceActivity.getId: "0" present, "1" absent,
                // "2" attendance.
                in.putExtra("value", "0");
                startActivity(in);
                break;
            case R.id.btn_absent_report:
                // The absent and attendance buttons check connectivity before opening the report,
                // and DailyAttendenceActivity checks again in onPostCreate.
                if (CommonMethod.isOnline(mContext)) {
                    in = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());

                    in.putExtra("value", "1");
                    startActivity(in);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_attendence_report:
                if (CommonMethod.isOnline(mContext)) {
                    in = new Intent(DailyReportActivity.this, DailyAttendenceActivity.class);
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
                    // Same flow as the absent case, but with code "2" for the attendance report.
                    in.putExtra("value", "2");
                    startActivity(in);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
