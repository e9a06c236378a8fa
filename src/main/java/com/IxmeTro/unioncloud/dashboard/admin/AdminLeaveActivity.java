/*
 * Lets an admin apply leave on behalf of an employee through a SOAP web service whose host is read
 * from stored preferences. On creation it fills both date fields with today's date and starts two
 * background tasks that load employee names and leave codes into the two spinners. Tapping a date
 * field opens a date picker. Tapping the submit button validates the form, checks connectivity,
 * then runs LeaveApplyTask, which reads every field and sends them in one LeaveApplyforadmin call.
 * The day, month and year fields and the results string are state shared across these callbacks,
 * and submission is blocked until both spinners have been filled.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class AdminLeaveActivity extends Activity implements View.OnClickListener {

    private EditText etfrom, etto, etreason;
    /**
     * Today's date as captured once in onCreate, with month zero-based as Calendar returns it;
     * both date pickers open at this date, and the picker listeners never update these fields.
     */
    private int day, month, year;
    private Context mContext;
    private Button btinsert;
    private ProgressDialog pDialog;
    /**
     * Response text of the last apply call, or null after a failure; written on the worker thread
     * by LeaveApplyTask and read back in its onPostExecute.
     */
    private String results;
    private Spinner spleave, spempname;
    private final String NAMESPACE = "http://tempuri.org/";
    public String URL = "";
    private final String SOAP_ACTION = "http://tempuri.org/GetleaveCode";
    private final String METHOD_NAME = "GetleaveCode";
    private final String NAMESPACE1 = "http://tempuri.org/";
    public String URL1 = "";
    private final String SOAP_ACTION1 = "http://tempuri.org/GetEmployeeName";
    private final String METHOD_NAME1 = "GetEmployeeName";
    private LeaveApplyTask mLeaveApplyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why
        // requestWindowFeature comes before the layout is set.
        AdminLeaveActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leaveapplication);
        mContext = AdminLeaveActivity.this;
        // Must run before the date fields are filled below, because it assigns etfrom and etto; it
        // also starts the two loading tasks.
        getViewID();
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetleaveCode";
        URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmployeeName";
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, so one is added: a month value of 2 shows as 3, giving
        // text like "d/3/y ". The trailing space is removed by trim() before validation and
        // sending.
        etfrom.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
        etto.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" "));
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        etreason = (EditText) findViewById(R.id.et_shift_code);
        etfrom = (EditText) findViewById(R.id.leavefrom);
        etto = (EditText) findViewById(R.id.leaveto);
        spleave = (Spinner) findViewById(R.id.spinnerleave);
        spempname = (Spinner) findViewById(R.id.spinneremployee);
        btinsert = (Button) findViewById(R.id.btn_leaveReport);
        // The activity handles clicks for the button and both date fields in the single onClick
        // switch.
        btinsert.setOnClickListener(this);
        etfrom.setOnClickListener(this);
        etto.setOnClickListener(this);
        // The spinners stay empty until these tasks deliver results, so isValidate rejects any
        // submission made before loading finishes or after a failed load.
        LeaveTask mleave = new LeaveTask();
        mleave.execute();
        EmployeeListTask mName = new EmployeeListTask();
        mName.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_leaveReport:
                // Validation runs before the connectivity check; if either fails, only a toast is
                // shown and no request is sent.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        mLeaveApplyTask = new LeaveApplyTask();
                        mLeaveApplyTask.execute("");
                    } else {
                        Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.leavefrom:
                DatePickerDialog.OnDateSetListener dp1 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // The picker also reports a zero-based month, hence the +1; unlike the
                        // text set in onCreate, no trailing space is added.
                        etfrom.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                };
                // Opens at the date captured in onCreate, not at the date currently shown in the
                // field.
                DatePickerDialog mdt1 = new DatePickerDialog(AdminLeaveActivity.this, dp1, year, month, day);
                mdt1.show();
                break;
            case R.id.leaveto:
                DatePickerDialog.OnDateSetListener dp2 = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        etto.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                };

                DatePickerDialog mdt2 = new DatePickerDialog(AdminLeaveActivity.this, dp2, year, month, day);
                mdt2.show();

                break;
        }
    }

    /**
     * Checks run in this order, and the first failure shows its toast and returns false. A spinner
     * count of zero means its list has not loaded or the server returned no entries. The dates are
     * only checked for non-blank text; their order and format are not compared.
     */
    private boolean isValidate() {
        if (spempname.getCount() == 0) {
            Toasty.info(mContext, "Please Select Employee !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spleave.getCount() == 0) {
            Toasty.info(mContext, "Please Select Leave Type!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etfrom.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter From Date !", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etto.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter To Date !", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (etreason.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Reason !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Fetches the employee name list with GetEmployeeName, passing the stored login and user
     * names, and shows a non-cancelable progress dialog until the list arrives or the call fails.
     */
    private class EmployeeListTask extends AsyncTask<Void, Void, SoapObject> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AdminLeaveActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                String login_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String user_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(login_name);
                loginname.setType(String.class);
                request.addProperty(loginname);
                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(user_name);
                username.setType(String.class);
                request.addProperty(username);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 serialize the request in the form .NET ASMX services expect.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE aht = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmployeeName");
                aht.debug = true;
                aht.call(SOAP_ACTION1, soapEnvelope);
                // The cast assumes a complex response; a primitive reply throws
                // ClassCastException, which the catch below turns into null.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();

                return response;

            } catch (Exception e) {
                // Any failure, whether network, SOAP fault or cast, yields null, which
                // onPostExecute reports with an error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                // The response is read as a count followed by the items: property 0 holds the
                // count as text, and properties 1 to count hold the names. For example,
                // "3","A","B","C" gives count 3, and the loop reads properties 1, 2 and 3.
                int count = Integer.parseInt(result.getProperty(0).toString());
                List<String> empName = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    empName.add(result.getProperty(i + 1).toString());
                }

                ArrayAdapter<String> adp = new ArrayAdapter<String>(
                        AdminLeaveActivity.this,
                        android.R.layout.simple_spinner_item, empName);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spempname.setAdapter(adp);
                // The dialog is cancelled on both branches, so the screen is released whether or
                // not loading succeeded.
                pd.cancel();

            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                pd.cancel();
            }

        }
    }

    /**
     * Loads leave codes with GetleaveCode. The request has the same shape as EmployeeListTask's,
     * but no progress dialog is shown; on success the list fills spleave.
     */
    private class LeaveTask extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(Void... params) {
            try {
                String login_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String user_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(login_name);
                loginname.setType(String.class);
                request.addProperty(loginname);
                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(user_name);
                username.setType(String.class);
                request.addProperty(username);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);
                HttpTransportSE aht = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetleaveCode"
                );
                aht.debug = true;
                aht.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                return response;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if (result != null) {

                // Uses the same count-then-items layout as the employee list: property 0 is the
                // count, and properties 1 to count are the codes.
                int count = Integer.parseInt(result.getProperty(0).toString());
                List<String> leaveName = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    leaveName.add(result.getProperty(i + 1).toString());
                }

                ArrayAdapter<String> adp = new ArrayAdapter<String>(
                        AdminLeaveActivity.this,
                        android.R.layout.simple_spinner_item, leaveName);
                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spleave.setAdapter(adp);

            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Sends one leave application built from the current form contents; the instance is kept in
     * mLeaveApplyTask.
     */
    @SuppressLint("InlinedApi")
    class LeaveApplyTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the pDialog field so onPostExecute can dismiss it.
            pDialog = new ProgressDialog(AdminLeaveActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String SOAP_ACTION = "http://tempuri.org/LeaveApplyforadmin";
                String OPERATION_NAME = "LeaveApplyforadmin";
                String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
                String SOAP_ADDRESS = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") +
                        "/android.asmx?op=LeaveApplyforadmin";

                String login_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String user_name = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // Form values are read at send time, after isValidate passed. Because both
                // spinners held items, each has a selected entry, and getSelectedItem returns it.
                String strfrom = etfrom.getText().toString().trim();
                String strto = etto.getText().toString().trim();
                String strreason = etreason.getText().toString().trim();
                String strleave = spleave.getSelectedItem().toString().trim();
                String strempName = spempname.getSelectedItem().toString().trim();

                // Create request
                SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(login_name);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(user_name);
                username.setType(String.class);
                request.addProperty(username);

                PropertyInfo employeename = new PropertyInfo();
                employeename.setName("employeename");
                employeename.setValue(strempName);
                employeename.setType(String.class);
                request.addProperty(employeename);

                PropertyInfo leavecode = new PropertyInfo();
                leavecode.setName("leavecode");
                leavecode.setValue(strleave);
                leavecode.setType(String.class);
                request.addProperty(leavecode);

                PropertyInfo fromdate = new PropertyInfo();
                fromdate.setName("fromdate");
                fromdate.setValue(strfrom);
                fromdate.setType(String.class);
                request.addProperty(fromdate);

                PropertyInfo todate = new PropertyInfo();
                todate.setName("todate");
                todate.setValue(strto);
                todate.setType(String.class);
                request.addProperty(todate);

                PropertyInfo reason = new PropertyInfo();
                reason.setName("reason");
                reason.setValue(strreason);
                reason.setType(String.class);
                request.addProperty(reason);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);

                HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

                aht.debug = true;
                aht.call(SOAP_ACTION, soapEnvelope);

                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                // The whole response object is converted to a string; a null response throws here
                // and is caught, leaving results null.
                results = response.toString();
            } catch (Exception ex) {
                results = null;
                ex.printStackTrace();
            }
            // Returns the shared field, so the s parameter of onPostExecute and results hold the
            // same value.
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before branching, so the dialog closes on both failure and success.
            pDialog.dismiss();
            if (s == null) {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Success is reported whenever any response arrived; its content is not inspected.
            Toasty.success(getApplicationContext(), "Leave Apply successfully.", Toast.LENGTH_SHORT).show();
            System.out.println("RESULTS..... " + results);
            // Only the reason is cleared; the dates and spinner selections stay as they were for a
            // further application.
            etreason.setText("");
        }
    }
}
