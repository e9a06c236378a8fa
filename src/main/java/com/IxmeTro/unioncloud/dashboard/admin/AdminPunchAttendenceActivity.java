/*
 * Lets an admin record a manual attendance punch for an employee through two SOAP calls to a
 * server whose host is read from shared preferences. On creation the screen loads employee names
 * into the spinner with EmployeeListTask and fills the date field with today's date; the date and
 * the two time fields are then changed through picker dialogs. Pressing insert validates the form,
 * checks connectivity and runs MarkManualAttendanceTask, which reads the current field values and
 * sends them with the stored login and user names. The year, month and day fields are shared by
 * the date display, the date dialog and its listener, and a successful insert clears the date and
 * time fields.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that is its own click listener for the insert button and both time fields; the date
 * field has a separate anonymous listener.
 */
public class AdminPunchAttendenceActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private Button btnInsert;
    private Spinner spemp;

    /**
     * Namespace, operation name and action for the employee-list request; the action is the
     * namespace followed by the operation name.
     */
    private final String NAMESPACE12 = "http://tempuri.org/";
    private final String METHOD_NAME12 = "GetEmployeeName";
    private final String SOAP_ACTION12 = "http://tempuri.org/" + METHOD_NAME12;
    /**
     * Text of the last insert response, or null after any failure; set in the background step and
     * printed again in onPostExecute.
     */
    private String results;
    private ProgressDialog pDialog;

    /**
     * Starting hour and minute for the time pickers, refreshed from the clock on every tap.
     */
    private int mHour, mMinute;
    private EditText etintime, etouttime;

    private EditText etDate;
    /**
     * Id handed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Selected date; month is zero-based as in Calendar, so it is shown plus one.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Last employee-list response; written by the background step and read again in onPostExecute.
     */
    private SoapObject response1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menual_punch);
        mContext = AdminPunchAttendenceActivity.this;

        // Binding the views also starts the employee-list download, so the spinner fills
        // asynchronously after onCreate returns.
        getViewID();
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        etDate.setClickable(false);
        // Example: day 5 with month index 2 shows as "5/3/" followed by the year and a trailing
        // space; the insert task trims the text before sending it.
        etDate.setText(day + "/" + (month + 1) + "/" + year + " ");
    }

    /**
     * Public with a single View parameter so it can act as a click handler; it only closes the
     * screen.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        btnInsert = (Button) findViewById(R.id.btn_insert);
        etintime = (EditText) findViewById(R.id.et_intime);
        etouttime = (EditText) findViewById(R.id.etoutime);

        spemp = (Spinner) findViewById(R.id.spinneremployee);
        etintime.setOnClickListener(this);
        etouttime.setOnClickListener(this);
        btnInsert.setOnClickListener(this);

        etDate = (EditText) findViewById(R.id.et_chouse_calender);

        // The download starts while views are still being bound; its non-cancelable progress
        // dialog blocks input until the list arrives or the call fails.
        new EmployeeListTask().execute();

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    /**
     * Replaces the thread policy with one that permits everything, so disk and network access on
     * the calling thread are no longer flagged.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // date picker starts at the stored date
                return new DatePickerDialog(this, datePickerListener,
                        year, month, day);
        }
        return null;
    }


    /**
     * Stores the picked date in the shared fields and redisplays it in the same day/month/year
     * form that onCreate uses.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText(day + "/" + (month + 1) + "/" + year + " ");
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_insert:
                // Validation runs first and the connectivity check second; the insert task starts
                // only when both pass.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        new MarkManualAttendanceTask().execute("");
                    } else {
                        Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Each tap opens a new picker at the current time in 12-hour mode (last argument
            // false); the chosen time is written in 24-hour form without zero padding, so 9:05 PM
            // becomes "21:5".
            case R.id.et_intime:
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        etintime.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, false);
                timePickerDialog.show();
                break;

            // Same behaviour as the in-time case, writing the chosen time to the out-time field.
            case R.id.etoutime:
                // Get Current Time
                final Calendar mcurrentTime = Calendar.getInstance();
                mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                mMinute = mcurrentTime.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        etouttime.setText(selectedHour + ":" + selectedMinute);
                    }
                }, mHour, mMinute, false);
                mTimePicker.show();
                break;
        }
    }

    /**
     * Checks the spinner, then the date, then the times, stopping at the first failure with a
     * toast. The spinner check fails only when the list is empty, and the time check fails only
     * when both times are empty, so one time alone passes.
     */
    private boolean isValidate() {
        if (spemp.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Employee Name !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etDate.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Date !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etintime.getText().toString().trim().length() == 0 && etouttime.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter InTime & Out Time !", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Fetches employee names for the spinner; the progress dialog opened in onPreExecute is
     * cancelled on both the success and the error path.
     */
    private class EmployeeListTask extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AdminPunchAttendenceActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Login and user names fall back to empty strings when they are missing from
            // preferences.
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String usernmae = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject Request = new SoapObject(NAMESPACE12, METHOD_NAME12);

            PropertyInfo pLoginName = new PropertyInfo();
            pLoginName.setName("loginname");
            pLoginName.setValue(loginname);
            pLoginName.setType(String.class);
            Request.addProperty(pLoginName);

            PropertyInfo pusername = new PropertyInfo();
            pusername.setName("username");
            pusername.setValue(usernmae);
            pusername.setType(String.class);
            Request.addProperty(pusername);

            SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 write the request in the form a .NET ASMX service expects.
            envolope.dotNet = true;
            envolope.setOutputSoapObject(Request);

            // The host is read from preferences on every call, so a changed address takes effect
            // on the next request.
            String apiurl = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmployeeName";
            HttpTransportSE httpTransport = new HttpTransportSE(apiurl);
            httpTransport.debug = true;

            // I/O and parse errors are ignored and leave response1 as it was, so a failed first
            // call returns null and onPostExecute shows the error toast.
            try {
                httpTransport.call(SOAP_ACTION12, envolope);
                response1= (SoapObject) envolope.getResponse();
                System.out.println("string"+response1.toString());
            } catch (IOException e) {
            } catch (XmlPullParserException e) {

            }
            return  response1;
        }
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject != null) {
                System.out.println("string"+soapObject.getProperty(0).toString());
                // property 0 holds the count, the names follow it
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> list1 =new ArrayList<>();
                // Example: a count of 3 adds properties 1, 2 and 3 in that order; a count of 0
                // leaves the spinner empty, which isValidate then rejects.
                for (int cnt = 0; cnt <count;cnt++) {
                    list1.add(response1.getProperty(cnt+1).toString());
                }
                ArrayAdapter<String> dataAdapterCategory1 = new ArrayAdapter<String>(AdminPunchAttendenceActivity.this, android.R.layout.simple_spinner_item, list1);
                dataAdapterCategory1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spemp.setAdapter(dataAdapterCategory1);
             progressDialog.cancel();
            }else {
                progressDialog.cancel();
                Toasty.error(AdminPunchAttendenceActivity.this, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one manual punch; its progress dialog is kept in the activity field pDialog so
     * onPostExecute can dismiss it.
     */
    @SuppressLint("InlinedApi")
    class MarkManualAttendanceTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AdminPunchAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String apiurl = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkManualAttendance";

                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String usernmae = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                // Form values are read when the background step runs; isValidate has already
                // ensured the spinner has items, so a selected item exists.
                String Empname = spemp.getSelectedItem().toString().trim();
                String punchdate = etDate.getText().toString().trim();
                String intime = etintime.getText().toString().trim();
                String OutTime = etouttime.getText().toString().trim();

                // Six string parameters are added in this order: login name, user name, employee
                // name, date, in time and out time.
                SoapObject request = new SoapObject("http://tempuri.org/", "MarkManualAttendance");

                PropertyInfo pLoginName = new PropertyInfo();
                pLoginName.setName("loginname");
                pLoginName.setValue(loginname);
                pLoginName.setType(String.class);
                request.addProperty(pLoginName);

                PropertyInfo pusername = new PropertyInfo();
                pusername.setName("username");
                pusername.setValue(usernmae);
                pusername.setType(String.class);
                request.addProperty(pusername);

                PropertyInfo pEmp = new PropertyInfo();
                pEmp.setName("Empname");
                pEmp.setValue(Empname);
                pEmp.setType(String.class);
                request.addProperty(pEmp);

                PropertyInfo prpDate = new PropertyInfo();
                prpDate.setName("punchdate");
                prpDate.setValue(punchdate);
                prpDate.setType(String.class);
                request.addProperty(prpDate);

                PropertyInfo prpInTime = new PropertyInfo();
                prpInTime.setName("intime");
                prpInTime.setValue(intime);
                prpInTime.setType(String.class);
                request.addProperty(prpInTime);

                PropertyInfo prpOutTime = new PropertyInfo();
                prpOutTime.setName("OutTime");
                prpOutTime.setValue(OutTime);
                prpOutTime.setType(String.class);
                request.addProperty(prpOutTime);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE transportSE = new HttpTransportSE(apiurl);
                transportSE.debug = true;
                transportSE.call("http://tempuri.org/MarkManualAttendance", envelope);

                SoapObject soapObject = (SoapObject) envelope.getResponse();
                // Any exception, including a response that is not a SoapObject failing the cast,
                // sets results to null, which onPostExecute reports as an error.
                results = soapObject.toString();
            } catch (Exception e) {
                results = null;
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            if (s == null) {
                Toasty.error(AdminPunchAttendenceActivity.this, "Some error occurred!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Toasty.success(getApplicationContext(), "Inserted Punch", Toast.LENGTH_SHORT).show();
            System.out.println("RESULTS..... " + results);
            etDate.setText("");
            etintime.setText("");
            etouttime.setText("");
        }
    }
}
