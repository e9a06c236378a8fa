/*
 * Screen for entering one employee record and sending it to a SOAP web service. On creation it
 * binds the views and starts six background lookups. Each lookup sends the stored login and user
 * names to one service operation and fills one spinner from the reply. Saving needs both
 * isValidate (the three text fields, plus a non-empty list in every lookup spinner) and a network
 * check, after which SaveEmployeeTask sends the typed text, the selected spinner labels and the
 * check-box flag in one Insert_Employee call. State shared across these steps is the notification
 * flag, written by the check-box listener and read by the save, and pDialog, shown by the save and
 * dismissed when it finishes or when the screen is destroyed. The server host is read again from
 * shared preferences under PREF_USER_IP each time a request is built.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is also the click listener for the save button; the tasks below are inner classes,
 * so they read its views and fields directly.
 */
public class EmployeeMasterActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "EmployeeMasterActivity";
    private Context mContext;
    /**
     * Each lookup spinner gets an adapter only when its load task returns a non-null reply, so
     * until then getCount() is 0 and isValidate refuses to save.
     */
    private Spinner spnrCompany,spnrBranch,spnrDpt,spnrDesignation,spnrShift,spnrOffice;
    private EditText etEmployeeCode,etEmployeeCardNo,etEmployeeName;
    /**
     * Filled with "False" and "True" in getViewID; during a save its selection is only logged, and
     * the value actually sent is the notification field.
     */
    Spinner allowNotifications;
    private Button btnSave;
    /**
     * A new task is created on every save tap because an AsyncTask instance can be executed only
     * once.
     */
    private SaveEmployeeTask mSaveEmployeeTask;
    /**
     * Created and shown by SaveEmployeeTask.onPreExecute and dismissed either in its onPostExecute
     * or in onDestroy, whichever comes first.
     */
    private ProgressDialog pDialog;
    /**
     * Raw reply of the last Insert_Employee call; results holds its first property trimmed, or
     * null after a failed call.
     */
    private SoapObject response6;
    private String results;
    private ListView lvEmployee;
    public String URL;
    /**
     * Each SOAP action is its namespace followed by its method name; the suffixes pair up as 7
     * company, 1 branch, 2 department, 3 designation, 4 shift, 5 office time policy and 6 insert.
     */
    private final String NAMESPACE7="http://tempuri.org/";
    private final String SOAP_ACTION7="http://tempuri.org/Select_All_Company";
    private final String METHOD_NAME7="Select_All_Company";
    private final String NAMESPACE1="http://tempuri.org/";
    private final String SOAP_ACTION1="http://tempuri.org/Select_All_Branch";
    private final String METHOD_NAME1="Select_All_Branch";
    private final String NAMESPACE2="http://tempuri.org/";
    private final String SOAP_ACTION2="http://tempuri.org/Select_All_Department";
    private final String METHOD_NAME2="Select_All_Department";
    private final String NAMESPACE3="http://tempuri.org/";
    private final String SOAP_ACTION3="http://tempuri.org/Select_All_Designation";
    private final String METHOD_NAME3="Select_All_Designation";
    private final String NAMESPACE4="http://tempuri.org/";
    private final String SOAP_ACTION4="http://tempuri.org/Select_All_Shift";
    private final String METHOD_NAME4="Select_All_Shift";
    private final String NAMESPACE5="http://tempuri.org/";
    private final String SOAP_ACTION5="http://tempuri.org/Select_All_OfficeTimePolicy";
    private final String METHOD_NAME5="Select_All_OfficeTimePolicy";
    private final String NAMESPACE6="http://tempuri.org/";
    private final String SOAP_ACTION6="http://tempuri.org/Insert_Employee";
    private final String METHOD_NAME6="Insert_Employee";
    NodeList nodes;
    /**
     * Filled by assignUrls; the tasks below build their endpoint strings again from the same host
     * preference when they run.
     */
    public String URL7="";
    public String URL1="";
    public String URL2="";
    public String URL3="";
    public String URL4="";
    public String URL5="";
    public String URL6="";
    List<String> list;
    /**
     * Holds "1" while the check box is checked and "0" otherwise; it starts at "0", so an
     * untouched box sends "0".
     */
    String notification  = "0";
    CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_master);
        // Must be set before getViewID runs, because the tasks it starts read mContext for the
        // host preference and for toasts.
        mContext = this;
        // Runs after setContentView, because findViewById only finds views once the layout has
        // been inflated.
        getViewID();
        assignUrls();
    }

    /**
     * Closes the screen and returns to the activity below it in the back stack.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        btnSave = findViewById(R.id.btn_save_employee_master);
        etEmployeeCode = findViewById(R.id.et_empoloyee_code);
        etEmployeeCardNo = findViewById(R.id.et_employee_card);
        etEmployeeName = findViewById(R.id.et_employee_name);
        spnrCompany = findViewById(R.id.spnr_company);
        spnrBranch = findViewById(R.id.spnr_branch);
        spnrDpt = findViewById(R.id.spnr_department);
        spnrDesignation = findViewById(R.id.spnr_designation);
        spnrShift = findViewById(R.id.spnr_shift);
        spnrOffice = findViewById(R.id.spnr_office_ime_policy);
        allowNotifications = findViewById(R.id.spnr_allow_notification);
        checkBox = findViewById(R.id.cb_allownotificaiton);
        // Keeps notification in step with the box on every toggle, so the save reads the current
        // state without querying the view.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    notification = "1";

                } else {
                    notification = "0";
                }
            }
        });
        // Index 0 is "False" and index 1 is "True", so the selected item id logged during a save
        // is 0 or 1.
        list = new ArrayList<>();
        list.add("False");
        list.add("True");

        // Wired before the lookups are started, but a tap during loading is stopped by isValidate
        // because the spinners are still empty.
        btnSave.setOnClickListener(this);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        allowNotifications.setAdapter(arrayAdapter);

        // Under AsyncTask's default serial executor these six run one after another on one
        // background thread, in this order; each onPostExecute runs on the main thread, so the
        // company spinner fills first and the office policy spinner last, and a slow call delays
        // every lookup after it.
        new SelectAllCpnyTask().execute();
        new SelectAllBranchTask().execute();
        new SelectAllDeprtTask().execute();
        new SelectAllDesgnTask().execute();
        new SelectAllShiftTask().execute();
        new SelectAllSOfficePolTask().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // The save button is the only view routed here; other ids fall through and do nothing.
        switch (v.getId()){
            case R.id.btn_save_employee_master:
                // Validation runs before the network check, so a form with empty fields never
                // reaches the connectivity test; the "" passed to execute is ignored by
                // doInBackground.
                if (isValidate()) {
                    if(CommonMethod.isOnline(mContext)){
                        mSaveEmployeeTask = new SaveEmployeeTask();
                        mSaveEmployeeTask.execute("");
                    }
                    else {
                        Toasty.info(mContext,"No network connection. Please connect with internet",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each tap shows one toast; for
     * example, with both code and name empty only the code message appears. Text is trimmed first,
     * so a field holding only spaces counts as empty. The spinner checks test whether a list was
     * loaded, not whether the user picked something: a spinner with items always has a selection
     * (position 0 by default), which is what lets SaveEmployeeTask call getSelectedItem() without
     * a null check.
     */
    private boolean isValidate() {
        if (etEmployeeCode.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Employee Code !", Toast.LENGTH_LONG).show();
            return false;
        }

        if (etEmployeeCardNo.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Employee Card no.!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etEmployeeName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Employee Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrCompany.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please `Select Company !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrBranch.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrDpt.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Department !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrDesignation.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Designation !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrShift.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Shift !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (spnrOffice.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Office Time Policy !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void assignUrls() {
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=EmployeeList";
        URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch";
        URL2 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Department";
        URL3 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Designation";
        URL4 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Shift";
        URL5 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_OfficeTimePolicy";
        URL6 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Employee";
        URL7 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Company";
    }

    /**
     * Loads office time policies into spnrOffice. Any exception during the request turns into
     * null, and onPostExecute then returns without a message, leaving the spinner empty, which
     * later blocks saving.
     */
    private class SelectAllSOfficePolTask extends AsyncTask<String,String,SoapObject> {
        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                // getBaseContext() and mContext both reach the same preferences here; a missing
                // entry falls back to the "" default, so the request is still sent.
                String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");

                String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");

                SoapObject request = new SoapObject(NAMESPACE1,METHOD_NAME5);

                PropertyInfo propertyinfo = new PropertyInfo();
                propertyinfo.setName("loginname");
                propertyinfo.setValue(loginname);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);
                PropertyInfo propertyinfo1 = new PropertyInfo();
                propertyinfo1.setName("username");
                propertyinfo1.setValue(username);
                propertyinfo1.setType(String.class);
                request.addProperty(propertyinfo1);


                // Builds a SOAP 1.1 envelope; dotNet=true makes ksoap2 encode the parameters in
                // the form ASP.NET web services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Re-reading the host here means a host changed in preferences is used by the next
                // task without restarting the screen.
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_OfficeTimePolicy");
                // With debug on, ksoap2 keeps the request and response XML on the transport object
                // after the call.
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION5, envelope);
                // getResponse returns the first child of the SOAP body; the cast expects a complex
                // object with indexed properties, not a primitive.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject == null) {
                return;
            }
            // The reply carries the item count as text in property 0 and the items at indexes 1
            // through count. For example, property 0 "2" with properties 1 and 2 holding two names
            // gives a two-item list. Property 0 must parse as an integer, and the reply must hold
            // at least count + 1 properties.
            int count = Integer.parseInt(soapObject.getProperty(0).toString());
            List<String> list = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                list.add(soapObject.getProperty(i + 1).toString());
            }

            // The adapter is set in onPostExecute because that runs on the main thread, the only
            // thread allowed to change views.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrOffice.setAdapter(adapter);
        }
    }

    /**
     * Loads shifts into spnrShift the same way as the office policy task: one call with the two
     * credentials, any exception becomes null, and a null reply leaves the spinner empty without a
     * message.
     */
    private class SelectAllShiftTask extends AsyncTask<String,String,SoapObject> {
        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");

                String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");

                SoapObject request = new SoapObject(NAMESPACE1,METHOD_NAME4);

                PropertyInfo propertyinfo = new PropertyInfo();
                propertyinfo.setName("loginname");
                propertyinfo.setValue(loginname);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);
                PropertyInfo propertyinfo1 = new PropertyInfo();
                propertyinfo1.setName("username");
                propertyinfo1.setValue(username);
                propertyinfo1.setType(String.class);
                request.addProperty(propertyinfo1);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Shift");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION4, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject == null) {
                return;
            }
            int count = Integer.parseInt(soapObject.getProperty(0).toString());
            List<String> list = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                list.add(soapObject.getProperty(i + 1).toString());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrShift.setAdapter(adapter);
        }
    }

    /**
     * Loads designations into spnrDesignation. The request is built outside the try, so only the
     * network call and reply parsing are covered, and only IOException and XmlPullParserException
     * are turned into null.
     */
    private class SelectAllDesgnTask extends AsyncTask<String,String,SoapObject>{
        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
            String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
            SoapObject request = new SoapObject(NAMESPACE1,METHOD_NAME3);

            PropertyInfo propertyinfo = new PropertyInfo();
            propertyinfo.setName("loginname");
            propertyinfo.setValue(loginname);
            propertyinfo.setType(String.class);
            request.addProperty(propertyinfo);
            PropertyInfo propertyinfo1 = new PropertyInfo();
            propertyinfo1.setName("username");
            propertyinfo1.setValue(username);
            propertyinfo1.setType(String.class);
            request.addProperty(propertyinfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Designation");
            httpTransport.debug = true;
            try{
                httpTransport.call(SOAP_ACTION3, envelope);
                return (SoapObject) envelope.getResponse();
            }catch(IOException io){
                return null;
            }catch(XmlPullParserException pullParserException){
                return null;
            }


        }

        /**
         * Unlike the other lookups, a null reply here shows an error toast, so a failed
         * designation load is the one that is reported to the user.
         */
        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            if(soapObject!=null){
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> list = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    list.add(soapObject.getProperty(i + 1).toString());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnrDesignation.setAdapter(adapter);
            }else{
                Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads departments into spnrDpt, with the same exception handling as the designation task; a
     * null reply is dropped silently in onPostExecute.
     */
    private class SelectAllDeprtTask extends AsyncTask<String,String,SoapObject>{
        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
            String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
            SoapObject request = new SoapObject(NAMESPACE1,METHOD_NAME2);

            PropertyInfo propertyinfo = new PropertyInfo();
            propertyinfo.setName("loginname");
            propertyinfo.setValue(loginname);
            propertyinfo.setType(String.class);
            request.addProperty(propertyinfo);
            PropertyInfo propertyinfo1 = new PropertyInfo();
            propertyinfo1.setName("username");
            propertyinfo1.setValue(username);
            propertyinfo1.setType(String.class);
            request.addProperty(propertyinfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Department");
            httpTransport.debug = true;
            try{
                httpTransport.call(SOAP_ACTION2, envelope);
                return (SoapObject) envelope.getResponse();
            }catch(IOException io){
                return null;
            }catch(XmlPullParserException pullParserException){
                return null;
            }


        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            if (soapObject == null) {
                return;
            }

            int count = Integer.parseInt(soapObject.getProperty(0).toString());
            List<String> list = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                list.add(soapObject.getProperty(i + 1).toString());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrDpt.setAdapter(adapter);
        }
    }

    /**
     * Loads branches into spnrBranch; request building and exception handling match the department
     * task.
     */
    private class SelectAllBranchTask extends AsyncTask<String,String, SoapObject> {
        @Override
        protected SoapObject doInBackground(String... strings) {

            String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
            String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
            SoapObject request = new SoapObject(NAMESPACE1,METHOD_NAME1);

            PropertyInfo propertyinfo = new PropertyInfo();
            propertyinfo.setName("loginname");
            propertyinfo.setValue(loginname);
            propertyinfo.setType(String.class);
            request.addProperty(propertyinfo);
            PropertyInfo propertyinfo1 = new PropertyInfo();
            propertyinfo1.setName("username");
            propertyinfo1.setValue(username);
            propertyinfo1.setType(String.class);
            request.addProperty(propertyinfo1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch");
            httpTransport.debug = true;
            try{
                httpTransport.call(SOAP_ACTION1, envelope);
                return (SoapObject) envelope.getResponse();
            }catch(IOException io){
                return null;
            }catch(XmlPullParserException pullParserException){
                return null;
            }


        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);

            // A null reply skips the adapter and shows nothing, so the branch spinner stays empty
            // and validation reports "Please Select Branch !" on save.
            if(soapObject!=null){
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> list = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    list.add(soapObject.getProperty(i + 1).toString());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnrBranch.setAdapter(adapter);
            }

        }
    }

    /**
     * Fills spnrCompany from the reply, using SOAP_ACTION7 as the action on the endpoint built
     * below; failures are handled as in the branch task.
     */
    private class SelectAllCpnyTask extends AsyncTask<String,String,SoapObject> {
        @Override
        protected SoapObject doInBackground(String... strings) {
            String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
            String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
            // This task calls Select_All_Company and fills spnrCompany in onPostExecute.
            SoapObject request = new SoapObject(NAMESPACE7,METHOD_NAME7);

            PropertyInfo propertyinfo = new PropertyInfo();
            propertyinfo.setName("loginname");
            propertyinfo.setValue(loginname);
            propertyinfo.setType(String.class);
            request.addProperty(propertyinfo);
            PropertyInfo propertyinfo1 = new PropertyInfo();
            propertyinfo1.setName("username");
            propertyinfo1.setValue(username);
            propertyinfo1.setType(String.class);
            request.addProperty(propertyinfo1);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch");
            httpTransport.debug = true;
            try{
                httpTransport.call(SOAP_ACTION7, envelope);
                return (SoapObject) envelope.getResponse();
            }catch(IOException io){
                return null;
            }catch(XmlPullParserException pullParserException){
                return null;
            }


        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            super.onPostExecute(soapObject);
            // Parses the reply with the same count-then-items layout as the other lookups; a null
            // reply leaves the company spinner empty.
            if(soapObject!=null){
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> list = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    list.add(soapObject.getProperty(i + 1).toString());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(EmployeeMasterActivity.this, android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnrCompany.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows a blocking progress dialog on the main thread, sends the form in one Insert_Employee
     * call on a background thread, then reports the server's reply back on the main thread.
     */
    @SuppressLint("InlinedApi")
    class SaveEmployeeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the back key cannot dismiss it while the request is running; the
            // dialog covers the screen, so the save button cannot be tapped again until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(EmployeeMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Everything from reading the fields to parsing the reply is inside one try, so
                // any failure lands in the catch below and produces a null result.
                String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
                String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
                String empCode = etEmployeeCode.getText().toString().trim();
                String empCardno = etEmployeeCardNo.getText().toString().trim();
                String empName = etEmployeeName.getText().toString().trim();
                // The spinners hold display strings, so the service receives the chosen names, not
                // ids; isValidate has already made sure each spinner has an item selected.
                String pcompany = spnrCompany.getSelectedItem().toString().trim();
                String pbranch = spnrBranch.getSelectedItem().toString().trim();
                String pDepartment = spnrDpt.getSelectedItem().toString().trim();
                String pDesignation = spnrDesignation.getSelectedItem().toString().trim();
                String pshift = spnrShift.getSelectedItem().toString().trim();
                String pOfficeTime = spnrOffice.getSelectedItem().toString().trim();

                SoapObject request = new SoapObject(NAMESPACE6,METHOD_NAME6);

                // The parameter names must match the service method's parameter names, and each
                // addProperty call appends the next element to the request in order.
                PropertyInfo propertyinfo = new PropertyInfo();
                propertyinfo.setName("loginname");
                propertyinfo.setValue(loginname);
                propertyinfo.setType(String.class);
                request.addProperty(propertyinfo);

                PropertyInfo propertyinfo1 = new PropertyInfo();
                propertyinfo1.setName("username");
                propertyinfo1.setValue(username);
                propertyinfo1.setType(String.class);
                request.addProperty(propertyinfo1);

                PropertyInfo propertyinfo2 = new PropertyInfo();
                propertyinfo2.setName("Empcode");
                propertyinfo2.setValue(empCode);
                propertyinfo2.setType(String.class);
                request.addProperty(propertyinfo2);

                PropertyInfo propertyinfo3 = new PropertyInfo();
                propertyinfo3.setName("Cardno");
                propertyinfo3.setValue(empCardno);
                propertyinfo3.setType(String.class);
                request.addProperty(propertyinfo3);

                PropertyInfo propertyinfo4 = new PropertyInfo();
                propertyinfo4.setName("Employeename");
                propertyinfo4.setValue(empName);
                propertyinfo4.setType(String.class);
                request.addProperty(propertyinfo4);

                PropertyInfo propertyinfo5 = new PropertyInfo();
                propertyinfo5.setName("Company");
                propertyinfo5.setValue(pcompany);
                propertyinfo5.setType(String.class);
                request.addProperty(propertyinfo5);

                PropertyInfo propertyinfo6 = new PropertyInfo();
                propertyinfo6.setName("Branch");
                propertyinfo6.setValue(pbranch);
                propertyinfo6.setType(String.class);
                request.addProperty(propertyinfo6);

                PropertyInfo propertyinfo7 = new PropertyInfo();
                propertyinfo7.setName("Department");
                propertyinfo7.setValue(pDepartment);
                propertyinfo7.setType(String.class);
                request.addProperty(propertyinfo7);

                PropertyInfo propertyinfo8 = new PropertyInfo();
                propertyinfo8.setName("Designation");
                propertyinfo8.setValue(pDesignation);
                propertyinfo8.setType(String.class);
                request.addProperty(propertyinfo8);

                PropertyInfo propertyinfo9 = new PropertyInfo();
                propertyinfo9.setName("Shift");
                propertyinfo9.setValue(pshift);
                propertyinfo9.setType(String.class);
                request.addProperty(propertyinfo9);

                PropertyInfo propertyinfo10 = new PropertyInfo();
                propertyinfo10.setName("OfficeTimePolicy");
                propertyinfo10.setValue(pOfficeTime);
                propertyinfo10.setType(String.class);
                request.addProperty(propertyinfo10);

                PropertyInfo propertyinfo11 = new PropertyInfo();
                propertyinfo11.setName("allownotification");
                // The flag comes from the check box state captured in notification, "1" or "0".
                propertyinfo11.setValue(notification);
                propertyinfo11.setType(String.class);
                request.addProperty(propertyinfo11);
                // Logs the notification spinner's position, 0 for "False" or 1 for "True",
                // alongside the request.
                Log.e(TAG, "doInBackground: "+allowNotifications.getSelectedItemId());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Employee");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION6, envelope);
                Log.e(TAG, "doInBackground: "+request );
                response6 = (SoapObject) envelope.getResponse();

                // The first property of the reply, trimmed, is the text shown to the user in
                // onPostExecute.
                results = response6.getProperty(0).toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
                // results is a field: a failed call yields null, not the previous save's result
                results = null;
            }
            // Returns the field's value: the server's message on success, or null after any
            // exception.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before checking the result, so the dialog is closed on both the success
            // and the error path.
            pDialog.dismiss();
            // On failure the typed fields are kept, so the user can retry without re-entering
            // them.
            if (result == null) {
                Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Once the server has answered, the three text fields below are cleared, while the
            // spinners keep their selections.
            Toasty.success(mContext, "" + result, Toast.LENGTH_LONG).show();
            // On success, result and results hold the same string, so both lines print the
            // server's message.
            System.out.println("RESULTS..... " + result);
            System.out.println("Response" + results);
            etEmployeeCode.setText("");
            etEmployeeCardNo.setText("");
            etEmployeeName.setText("");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after the first save tap, so it may still be null here;
        // dismissing it stops a dialog outliving the destroyed activity's window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
