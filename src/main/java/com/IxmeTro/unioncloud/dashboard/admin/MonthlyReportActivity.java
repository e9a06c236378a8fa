/*
 * Lets the user pick a date and opens monthlyttendenceActivity for it. The date field shows only
 * month and year, while strdate keeps the full day/month/year text. The shared year, month and day
 * fields seed the picker and are updated by its listener. onClick stores the trimmed strdate under
 * "date_Daily" before starting the report screen.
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

public class MonthlyReportActivity extends Activity implements View.OnClickListener
{
    /**
     * Full date text passed on through preferences. The visible field leaves the day out.
     */
    String strdate;
    private int year;
    private int month;
    private int day ;
    private EditText etDate;
    private Button btnAttendence;
    private Context mContext;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_monthlyreport);
        mContext = MonthlyReportActivity.this;
        getViewID();
        final Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);
        day = calender.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so month index 2 with day 5 gives strdate "5/3/" plus the
        // year and a space, while the field shows only "3/" plus the year.
        strdate = ""+day +"/"+ (month + 1)+"/" + year+" ";
        etDate.setText((month + 1)+"/" + year+" ");
    }
    public void toBackDashboard(View v) {
        finish();
    }
    private void getViewID()
    {
        etDate = (EditText) findViewById(R.id.et_date_report);
        btnAttendence = (Button) findViewById(R.id.btn_attendence_report);
        btnAttendence.setOnClickListener(this);
        etDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Routed to onCreateDialog through the deprecated managed-dialog call, which
                // caches the dialog after it is first created.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == DATE_DIALOG_ID)
            return new DatePickerDialog(this, datePickerListener, year, month, day);
        return null;
    }
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Updates strdate and the visible text together so the stored date matches the chosen
            // month.
            strdate="" + day + "/" + (month + 1) + "/" + year+" ";
            etDate.setText((month + 1)+"/"  + year+" ");
        }
    };
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View view)
    {
        // This handler is registered only on the report button, so any click here starts the
        // report when the device is online.
        if (CommonMethod.isOnline(mContext)) {
            Intent intent = new Intent(MonthlyReportActivity.this, monthlyttendenceActivity.class);
            // The date is saved before startActivity, so it is already in preferences when the
            // next screen starts.
            CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",strdate.trim());
            startActivity(intent);
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }
}
