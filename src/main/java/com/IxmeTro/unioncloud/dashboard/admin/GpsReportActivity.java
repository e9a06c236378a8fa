/*
 * Lets the user pick an employee and a date, then opens GpsAttendenceActivity with both choices
 * saved in shared preferences. onCreate wires the views and seeds the shared year, month and day
 * fields with today; the date dialog and its listener then read and overwrite those same fields.
 * Users whose stored type is "Emp" get a spinner holding only their own entry, while other users
 * wait for EmployeeTask to fetch names from a SOAP service at the stored server address and fill
 * the spinner. The report button saves the spinner text and date text before starting the next
 * screen.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsReportActivity extends Activity implements View.OnClickListener
{
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
    private final String METHOD_NAME = "GetEmployeeName";
    /**
     * The picker dialog opens on these values, and onDateSet writes back to them.
     */
    private int year;
    private int month;
    private int day;
    private Spinner spemp;
    private EditText etdate;
    private Button btgps;
    private Context mContext;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_report_activity);
        mContext = GpsReportActivity.this;
        getViewID();
        // This runs after getViewID, but the date field only opens the picker when clicked, so
        // year, month and day are always set before the dialog reads them.
        final Calendar calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);
        day = calender.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so it is shifted by one: day 5 with month index 2 gives
        // "5/3/" followed by the year and a trailing space, which onClick trims off.
        etdate.setText(day + "/" + (month + 1) + "/" + year + " ");
    }
    public void toBackDashboard(View v)
    {
        finish();
    }
    private void getViewID()
    {
        spemp = (Spinner) findViewById(R.id.spinneremp);
        etdate = (EditText) findViewById(R.id.gpsdate);
        btgps = (Button) findViewById(R.id.btn_gpsReport);
        btgps.setOnClickListener(this);
        // A missing user type falls back to "" and so takes the else branch, which loads the full
        // employee list.
        if (CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_TYPE, "").equalsIgnoreCase("Emp"))
        {
            List<String> list = new ArrayList<String>();
            // The single entry uses the same "username:displayname" text that the onClick handler
            // later stores as the selected employee.
            list.add(CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,"") + ":" + CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_DIsplayname,""));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GpsReportActivity.this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spemp.setAdapter(dataAdapter);
        }
        else
        {
            EmployeeTask employeeTask = new EmployeeTask();
            // Runs asynchronously, so the spinner stays empty until onPostExecute attaches the
            // adapter.
            employeeTask.execute();
        }
        etdate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The deprecated managed-dialog call routes to onCreateDialog with this id. The
                // Activity then caches the dialog it returns and reuses it on later calls.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == DATE_DIALOG_ID)
            return new DatePickerDialog(this, datePickerListener, year, month, day);
        // Any other id produces no dialog.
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
            // Uses the same day/month+1/year text format as onCreate, so the trimmed value stored
            // in onClick has one shape whichever way it was set.
            etdate.setText(+day + "/" + (month + 1) + "/" + year + " ");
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
        switch (view.getId())
        {
            case R.id.btn_gpsReport:
                Intent attIntent = new Intent(GpsReportActivity.this, GpsAttendenceActivity.class);
                // The button does nothing while the spinner has no selection, for example before
                // EmployeeTask returns or after it returned no names.
                if(spemp.getSelectedItem() != null)
                {
                    // The choices travel through preferences under "employee_list" and
                    // "date_Daily", not as extras; only "value" = "0" goes in the intent.
                    CommonMethod.setPrefsData(getApplicationContext(), "employee_list", spemp.getSelectedItem().toString().trim());
                    CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etdate.getText().toString().trim());
                    attIntent.putExtra("value", "0");
                    startActivity(attIntent);
                }
                break;
            default:
                break;
        }
    }
    private class EmployeeTask extends AsyncTask<Void, Void, SoapObject>
    {
        @Override
        protected SoapObject doInBackground(Void... params) {
            // Any exception during the request leaves null here. onPostExecute treats null as
            // failure and shows the error toast.
            SoapObject result = null;
            try {
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String user = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("loginname");
                pi2.setValue(loginname);
                pi2.setType(String.class);
                request.addProperty(pi2);
                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("username");
                pi3.setValue(user);
                pi3.setType(String.class);
                request.addProperty(pi3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Tells ksoap2 to serialize the request in the style .NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The host comes from the PREF_USER_IP preference, and the operation name is
                // repeated in the query string.
                String url = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=GetEmployeeName";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply must be a complex SoapObject. A primitive reply fails the cast and is
                // caught, giving null.
                result = (SoapObject) envelope.getResponse();

            } catch (Exception e) {
                result = null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(SoapObject result1)
        {
            super.onPostExecute(result1);
            if (result1 != null)
            {
                Log.i(getClass().getName(), "RESULT "+ "ddddddddddddd" + result1.getProperty(0).toString());
                if (result1.getPropertyCount() > 1)
                    Log.i(getClass().getName(), "sadasd"+ "RESULT " + result1.getProperty(1).toString());
                // Property 0 holds the employee count, the names follow it
                int size = Integer.parseInt(result1.getProperty(0).toString());
                // For properties [3, A, B, C] the loop yields A, B, C.
                List<String> listEmp = new ArrayList<>();
                // The loop stops at whichever comes first, the declared count or the real number
                // of properties. A count of 5 with only two names after it yields just those two.
                for(int i = 0; i < size && i + 1 < result1.getPropertyCount(); i++)
                {
                    listEmp.add(result1.getProperty(i + 1).toString());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(GpsReportActivity.this, android.R.layout.simple_spinner_item, listEmp);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spemp.setAdapter(dataAdapter);
            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
