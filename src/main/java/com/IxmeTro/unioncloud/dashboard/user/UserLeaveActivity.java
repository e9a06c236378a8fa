/*
 * Lets an employee apply for leave. It fills a spinner with leave codes from a SOAP service, lets
 * the user pick from and to dates, and submits them with a reason. getViewID starts
 * MyFillSpinnerTask as soon as the views are found, so the spinner fills asynchronously after
 * onCreate. Both date fields start at today and are changed through DatePickerDialogs. The submit
 * button runs isValidate and an online check, then ApplyLeaveAsync sends the request and clears
 * the text fields on success. Every call builds its endpoint from the server IP stored in
 * preferences.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UserLeaveActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    Spinner spleave;
    EditText etfrom, etto, etreason;
    Button btinsert;
    /**
     * These constants describe the leave-code lookup used by MyFillSpinnerTask. ApplyLeaveAsync
     * passes its own method name and SOAP action literally.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/GetleaveCode";
    private final String METHOD_NAME = "GetleaveCode";
    public String URL = "";
    /**
     * Written only by MyFillSpinnerTask. It is not reset on failure, so a failed reload returns
     * whatever the previous successful call stored, or null on the first run.
     */
    private SoapObject response;
    private String results;

    /**
     * year, month and day hold today's date captured in onCreate. month is zero-based as Calendar
     * returns it. Both date dialogs always open at these values, not at a previously picked date.
     */
    private int year;
    private int month;
    private int day;
    private ProgressDialog pDialog;
    private ApplyLeaveAsync mApplyLeaveAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userleave);


        mContext = this;

        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetleaveCode";

        getViewID();
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Shown as day/month/year without zero padding, with month + 1 because Calendar months
        // start at 0. The trailing space is removed by trim before validation and submission.
        etfrom.setText(day + "/"
                + (month + 1) + "/" + year
                + " ");

        etto.setText(day + "/"
                + (month + 1) + "/" + year
                + " ");
    }

    private void getViewID() {
        etreason = (EditText) findViewById(R.id.et_shift_code);
        etfrom = (EditText) findViewById(R.id.leavefrom);
        etto = (EditText) findViewById(R.id.leaveto);
        spleave = (Spinner) findViewById(R.id.spinnerleave);
        btinsert = (Button) findViewById(R.id.btn_leaveReport);

        btinsert.setOnClickListener(this);

        etfrom.setOnClickListener(this);
        etto.setOnClickListener(this);

        // Starts the leave-code load once per getViewID call. Until it finishes, the spinner has
        // no items and isValidate refuses to submit.
        MyFillSpinnerTask mts = new MyFillSpinnerTask();
        mts.execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UserLeaveActivity.this.finish();
    }

    public void toBackActivity(View view) {
        UserLeaveActivity.this.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.leavefrom: {

                // The listener's year parameter shadows the field, and it only rewrites etfrom.
                // The stored year, month and day are never changed by a pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Show selected date

                        etfrom.setText(dayOfMonth
                                + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, year, month, day);

                datePickerDialog.show();
            }
            break;

            case R.id.leaveto: {


                // Mirrors the from-date handler for etto. The two dates are independent, and
                // isValidate only checks that each is non-empty.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Show selected date

                        etto.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, year, month, day);

                datePickerDialog.show();

            }
            break;

            case R.id.btn_leaveReport:

                // Same gating as the other screens: validation first, then connectivity, and each
                // failure shows its own toast without starting a task.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {

                        mApplyLeaveAsync = new ApplyLeaveAsync();
                        mApplyLeaveAsync.execute("");

                    } else {
                        Toasty.info(mContext,
                                "No network connection. Please connect with internet",
                                Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    private boolean isValidate() {

        // getSelectedItem is null while the spinner has no adapter or no items, for example when
        // the leave-code load failed. That case is rejected before the trimmed-length check.
        if (spleave.getSelectedItem() == null || spleave.getSelectedItem().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Leave !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etfrom.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter From Date !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etto.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter To Date !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etreason.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Reason !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    @SuppressLint("InlinedApi")
    class ApplyLeaveAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog stays up for the whole blocking submit, and onPostExecute
            // dismisses it on every path.
            pDialog = new ProgressDialog(UserLeaveActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // This local URL shadows the activity field and targets the LeaveApplyforEmployee
                // operation instead of GetleaveCode.
                String URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=LeaveApplyforEmployee";
                String loginUser = CommonMethod.getPrefsData(UserLeaveActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(UserLeaveActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request;

                // Values are trimmed, which strips the trailing space of the pre-filled dates. The
                // spinner item is non-null here because isValidate checked it before this task
                // started.
                String from = etfrom.getText().toString().trim();
                String to = etto.getText().toString().trim();
                String reason = etreason.getText().toString().trim();
                String leave = spleave.getSelectedItem().toString().trim();

                // Adds six string properties in this order: loginname, username, leavecode,
                // fromdate, todate, reason. Dates go out exactly as displayed, for example
                // "5/1/2024" style without padding.
                request = new SoapObject(NAMESPACE,
                        "LeaveApplyforEmployee");

                PropertyInfo loginName = new PropertyInfo();
                loginName.setName("loginname");
                loginName.setValue(loginUser);
                loginName.setType(String.class);
                request.addProperty(loginName);

                PropertyInfo userName = new PropertyInfo();
                userName.setName("username");
                userName.setValue(username);
                userName.setType(String.class);
                request.addProperty(userName);

                PropertyInfo leavecode = new PropertyInfo();
                leavecode.setName("leavecode");
                leavecode.setValue(leave);
                leavecode.setType(String.class);
                request.addProperty(leavecode);

                PropertyInfo fromdate = new PropertyInfo();
                fromdate.setName("fromdate");
                fromdate.setValue(from);
                fromdate.setType(String.class);
                request.addProperty(fromdate);


                PropertyInfo todate = new PropertyInfo();
                todate.setName("todate");
                todate.setValue(to);
                todate.setType(String.class);
                request.addProperty(todate);

                PropertyInfo Reason = new PropertyInfo();
                Reason.setName("reason");
                Reason.setValue(reason);
                Reason.setType(String.class);
                request.addProperty(Reason);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        URL);

                // this is the actual part that will call the webservice
                androidHttpTransport.debug = true;
                // The SOAP action here names the same operation as the request object and the URL.
                androidHttpTransport.call("http://tempuri.org/LeaveApplyforEmployee", envelope);

                SoapObject response = (SoapObject) envelope.getResponse();
                // Any failure in the call, the parsing or the cast is caught below and turned into
                // a null result.
                results = response.toString();


            } catch (Exception ex) {
                ex.printStackTrace();
                results = null;
            }
            return results;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            // Only null is treated as failure; any reply, whatever it contains, shows the success
            // toast.
            if (result == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            Toasty.success(getApplicationContext(), "Leave Apply successfully", Toast.LENGTH_LONG).show();

            // The spinner keeps its current selection, so only the free-text and date fields need
            // re-entry.
            etfrom.setText("");
            etto.setText("");
            etreason.setText("");
        }
    }


    /**
     * Loads the leave codes for the logged-in user and installs them as the spinner's adapter.
     */
    private class MyFillSpinnerTask extends
            AsyncTask<String, String, SoapObject> {
        SoapSerializationEnvelope envelope;

        String loginUser;
        String username;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Credentials are read on the UI thread in onPreExecute and default to an empty string
            // when missing.
            loginUser = CommonMethod.getPrefsData(UserLeaveActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            username = CommonMethod.getPrefsData(UserLeaveActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
        }

        @Override
        protected SoapObject doInBackground(String... strings) {

            SoapObject request = new SoapObject(NAMESPACE,
                    METHOD_NAME);

            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setType(String.class);
            loginname.setValue(loginUser);
            request.addProperty(loginname);

            PropertyInfo uname = new PropertyInfo();
            uname.setName("username");
            uname.setType(String.class);
            uname.setValue(username);
            request.addProperty(uname);

            Log.i("itsdatedaily", loginUser + " , " + username);


            envelope = new SoapSerializationEnvelope(
                    SoapSerializationEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            // The endpoint is rebuilt from preferences on each run rather than taken from the URL
            // field.
            HttpTransportSE route = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetleaveCode");
            route.debug = true;

            try {
                // Only IOException and XmlPullParserException are caught. In both cases the
                // response field keeps its earlier value, and that value is returned.
                route.call(SOAP_ACTION, envelope);

                response = (SoapObject) envelope.getResponse();

            } catch (IOException e) {
                // keep the last response
            } catch (XmlPullParserException e) {
                // keep the last response
            }

            return response;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            Log.i("itsdatedaily", "ApiResponse:" + result);
            // A null result leaves the spinner empty, which makes isValidate block submission.
            if (result != null) {

                // first property holds the number of leave codes that follow
                System.out.println("stringcounts" + result.getProperty(0).toString());
                // The reply is read positionally: property 0 holds the count n, and properties 1
                // to n hold the codes. For example, a count of "2" reads properties 1 and 2.
                int stringcounts = Integer.parseInt(result.getProperty(0).toString());
                List<String> leaveCodeList = new ArrayList<String>();

                for (int i = 0; i < stringcounts; i++) {
                    leaveCodeList.add(result.getProperty(i + 1).toString());
                }


                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UserLeaveActivity.this, android.R.layout.simple_spinner_item,
                        leaveCodeList);

                // Drop down layout style - list view with radio button
                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
                spleave.setAdapter(dataAdapter);


            }


        }

    }
}
