/*
 * Shows an edit form for one employee, fills six drop-down lists from a SOAP web service, and
 * sends the edited record back through an Update_Employee call. onCreate binds the views, copies
 * the intent extras into the text fields and checkbox, then starts six list-loading AsyncTasks.
 * Each task posts the login and user names stored in preferences to its own operation on the host
 * saved under PREF_USER_IP, turns the counted reply into an ArrayAdapter and preselects the value
 * passed in the extras. The bundle field and the notificationAllow string carry state from setup
 * to those tasks and to the update. Saving runs validation, a connectivity check and then
 * UpdateEmployeeDetails, which reads every field and selection and reports the server's reply in a
 * toast.
 */
package com.IxmeTro.unioncloud.dashboard.admin.AddEmp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Single-screen editor; all network work is done by the inner AsyncTask classes, which reach back
 * into this activity's view fields and the bundle field.
 */
public class EditEmployeeActivity extends Activity
{

    private static final String TAG = "EditEmployeeActivity";
    /**
     * Each spinner is filled by its own Select_All_* task, and at save time its selected text, not
     * an index or id, is what gets sent to the server.
     */
    Spinner companyName, branchName, department, designation, shiftTime, officeTime;
    /**
     * Taken from the "empid" extra in bundleData and sent unchanged as the "empid" property of the
     * update; the form never edits it.
     */
    String empId;
    EditText empName, empCode, empCardNo;
    private ArrayList<String> list;
    CheckBox cb_allownotificaiton;
    /**
     * Raw "getAllownotificationElemnent" extra; only "0" and "1" change the checkbox, and any
     * other value leaves it in its layout default.
     */
    String allowNotificationValue;
    /**
     * Target namespace for every SoapObject below; each SOAP action string is this namespace
     * followed by the matching method name.
     */
    private final String NAMESPACE = "http://tempuri.org/";

    private final String SOAP_ACTION_Select_All_Company = "http://tempuri.org/Select_All_Company";
    private final String METHOD_NAME_Select_All_Company = "Select_All_Company";

    private final String SOAP_ACTION_Select_All_Branch = "http://tempuri.org/Select_All_Branch";
    private final String METHOD_NAMESelect_All_Branch = "Select_All_Branch";

    private final String SOAP_ACTION_Select_All_Department = "http://tempuri.org/Select_All_Department";
    private final String METHOD_NAME_Select_All_Department = "Select_All_Department";

    private final String SOAP_ACTION_Select_All_Designation = "http://tempuri.org/Select_All_Designation";
    private final String METHOD_NAMESelect_All_Designation = "Select_All_Designation";

    private final String SOAP_ACTION_Select_All_Shift = "http://tempuri.org/Select_All_Shift";
    private final String METHOD_NAME_Select_All_Shift = "Select_All_Shift";

    private final String SOAP_ACTION_Select_All_OfficeTimePolicy = "http://tempuri.org/Select_All_OfficeTimePolicy";
    private final String METHOD_NAME_Select_All_OfficeTimePolicy = "Select_All_OfficeTimePolicy";

    /**
     * Action and operation name for the one write call; the same operation name is repeated in the
     * endpoint's "op" query parameter.
     */
    final String SOAP_ACTION_Update_Employee = "http://tempuri.org/Update_Employee";
    final String METHOD_NAME_Update_Employee = "Update_Employee";

    /**
     * Activity context kept for toasts, the connectivity check and the preference lookup that
     * builds each endpoint.
     */
    Context mContext;

    /**
     * Created anew in each UpdateEmployeeDetails.onPreExecute and dismissed in its onPostExecute;
     * the list-loading tasks show no dialog.
     */
    private ProgressDialog pDialog;
    /**
     * Intent extras kept after bundleData so that each task's onPostExecute can later look up the
     * value to preselect in its spinner.
     */
    private Bundle bundle;
    /**
     * Value sent as "allownotification"; it is only changed by the checkbox listener, so it reads
     * "0" until the box fires a change.
     */
    String notificationAllow = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fullscreen is set through window flags, while the title bar is removed separately on the
        // next line.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because the window's features
        // are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_edit_employee);
        mContext = EditEmployeeActivity.this;

        // init must run before bundleData: bundleData writes into the views init looks up, and its
        // setChecked(true) fires the listener init registers, which sets notificationAllow to "1".
        init();
        bundleData();
        // The six loaders are started here, after bundleData has stored the bundle field that
        // their onPostExecute methods read; each fills a different spinner, so they do not depend
        // on one another.
        new SelectAllCpnyTask().execute();
        new SelectAllBranchTask().execute();
        new SelectAllDeprtTask().execute();
        new SelectAllDesgnTask().execute();
        new SelectAllShiftTask().execute();
        new SelectAllSOfficePolTask().execute();

    }


    /**
     * Copies the extras passed by the caller into the form; with no extras the fields stay empty
     * and bundle stays null.
     */
    private void bundleData()
    {
        bundle = this.getIntent().getExtras();
        if (bundle != null)
        {

            empName.setText(bundle.getString("empname"));
            empCode.setText(bundle.getString("empcode"));
            empCardNo.setText(bundle.getString("empcardno"));
            // Logs the raw notification flag before it is compared, so the value received from the
            // caller is visible in logcat.
            Log.e(TAG, "bundleData: "+bundle.getString("getAllownotificationElemnent"));
            empId = bundle.getString("empid");
            allowNotificationValue = bundle.getString("getAllownotificationElemnent");

            // Only a checked transition triggers the listener, so "1" moves notificationAllow to
            // "1", while "0" on an unchecked box fires nothing and the field keeps its default
            // "0".
            if (allowNotificationValue.equalsIgnoreCase("0"))
            {
                cb_allownotificaiton.setChecked(false);

            } else if (allowNotificationValue.equalsIgnoreCase("1"))
            {
                cb_allownotificaiton.setChecked(true);

            }
        }


    }

    /**
     * Binds every view by id and attaches the checkbox listener; it holds no network or bundle
     * logic.
     */
    private void init()
    {

        companyName = (Spinner) findViewById(R.id.enterCompanyName);
        branchName = (Spinner) findViewById(R.id.enterBranchName);
        department = (Spinner) findViewById(R.id.enterDepartment);
        designation = (Spinner) findViewById(R.id.enterDesignation);
        shiftTime = (Spinner) findViewById(R.id.enterShiftTime);
        officeTime = (Spinner) findViewById(R.id.enterOfficeTime);

        empName = (EditText) findViewById(R.id.enterEmpName);
        empCode = (EditText) findViewById(R.id.enterEmpCode);
        empCardNo = (EditText) findViewById(R.id.enterCardNo);
        cb_allownotificaiton = (CheckBox) findViewById(R.id.cb_allownotificaiton);

        list = new ArrayList<>();
        list.add("True");
        list.add("False");
        // Keeps notificationAllow in step with the checkbox as "1" or "0"; the update task reads
        // this string rather than the checkbox itself.
        cb_allownotificaiton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                if (isChecked)
                {
                    notificationAllow = "1";
                } else
                {
                    notificationAllow = "0";
                }


            }

        });

    }

    /**
     * Takes a View so it can act as a click handler; it only closes this screen without saving
     * anything.
     */
    public void goToBackEmpList(View view)
    {
        finish();

    }

    /**
     * Save handler: validation runs first, then the connectivity check, and the update task starts
     * only when both pass.
     */
    public void updateEmpDetails(View view)
    {

        if (isValidate())
        {
            // When offline, a Toasty info message is shown and no request is made, so the form
            // keeps its edits for a retry.
            if (CommonMethod.isOnline(mContext))
            {
                new UpdateEmployeeDetails().execute();
            } else
            {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Checks name, then code, then card number, stops at the first blank one with a toast and
     * returns false; the spinners and checkbox are not checked.
     */
    private boolean isValidate()
    {
        // The trim-length test alone catches both empty text and whitespace-only text such as "
        // ", so the isEmpty test adds no extra case.
        if (empName.getText().toString().trim().length() == 0 || empName.getText().toString().isEmpty())
        {
            Toasty.info(getApplicationContext(), "Please Enter Employee Name !", Toast.LENGTH_LONG).show();
            return false;

        } else if (empCode.getText().toString().trim().length() == 0 || empCode.getText().toString().isEmpty())
        {
            Toasty.info(getApplicationContext(), "Please Enter Employee Code !", Toast.LENGTH_LONG).show();
            return false;

        } else if (empCardNo.getText().toString().trim().length() == 0 || empCardNo.getText().toString().isEmpty())
        {
            Toasty.info(getApplicationContext(), "Please Enter Employee Card No !", Toast.LENGTH_LONG).show();
            return false;

        }

        return true;
    }

    /**
     * Sends the edited record as thirteen string properties in a single Update_Employee call and
     * shows the outcome.
     */
    @SuppressLint("InlinedApi")
    class UpdateEmployeeDetails extends AsyncTask<String, String, String>
    {
        /**
         * Never assigned, so doInBackground always returns null; onPostExecute relies on the
         * response field instead of its argument.
         */
        private String results;
        /**
         * Set only when the call and the cast both succeed; it stays null after any exception,
         * which onPostExecute treats as a failure.
         */
        private SoapPrimitive response;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A new non-cancelable dialog is shown for each save, so the user cannot start another
            // update while one is in progress.
            pDialog = new ProgressDialog(EditEmployeeActivity.this, ProgressDialog.THEME_HOLO_LIGHT);

            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            try
            {

                // Credentials come from shared preferences with "" as the fallback, and they are
                // sent with every call in this class.
                String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");


                // Text fields are trimmed before sending, matching the whitespace rule used in
                // isValidate.
                String empCode1 = empCode.getText().toString().trim();
                String cardNo = empCardNo.getText().toString().trim();
                String empName1 = empName.getText().toString().trim();
                // Selections are sent as the displayed text of each spinner's current item,
                // trimmed.
                String company = companyName.getSelectedItem().toString().trim();
                String branch = branchName.getSelectedItem().toString().trim();
                String department1 = department.getSelectedItem().toString().trim();
                String designation1 = designation.getSelectedItem().toString().trim();
                String shift = shiftTime.getSelectedItem().toString().trim();
                String oftime = officeTime.getSelectedItem().toString().trim();

                // Each outgoing value is logged on its own line, followed by the endpoint URL, for
                // tracing the request.
                Log.e(TAG, "doInBackground: "+empCode1  );
                Log.e(TAG, "doInBackground: "+cardNo  );
                Log.e(TAG, "doInBackground: "+empName1  );
                Log.e(TAG, "doInBackground: "+company  );
                Log.e(TAG, "doInBackground: "+branch  );
                Log.e(TAG, "doInBackground: "+department1  );
                Log.e(TAG, "doInBackground: "+designation1  );
                Log.e(TAG, "doInBackground: "+shift  );
                Log.e(TAG, "doInBackground: "+oftime  );
                Log.e(TAG, "doInBackground: "+loginName  );
                Log.e(TAG, "doInBackground: "+userName  );
                Log.e(TAG, "doInBackground: "+notificationAllow  );
                Log.e(TAG, "doInBackground: http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"")+"/android.asmx?op=Update_Employee" );

                // Properties are added in a fixed order: loginname, empid, username, then the
                // employee fields, and allownotification last.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Update_Employee);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo empid = new PropertyInfo();
                empid.setName("empid");
                empid.setValue(empId);
                empid.setType(String.class);
                request.addProperty(empid);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                request.addProperty(username);

                PropertyInfo p4 = new PropertyInfo();
                p4.setName("Empcode");
                p4.setValue(empCode1);
                p4.setType(String.class);
                request.addProperty(p4);

                PropertyInfo p5 = new PropertyInfo();
                p5.setName("Cardno");
                p5.setValue(cardNo);
                p5.setType(String.class);
                request.addProperty(p5);


                PropertyInfo p6 = new PropertyInfo();
                p6.setName("Employeename");
                p6.setValue(empName1);
                p6.setType(String.class);
                request.addProperty(p6);


                PropertyInfo p7 = new PropertyInfo();
                p7.setName("Company");
                p7.setValue(company);
                p7.setType(String.class);
                request.addProperty(p7);

                PropertyInfo p8 = new PropertyInfo();
                p8.setName("Branch");
                p8.setValue(branch);
                p8.setType(String.class);
                request.addProperty(p8);

                PropertyInfo p9 = new PropertyInfo();
                p9.setName("Department");
                p9.setValue(department1);
                p9.setType(String.class);
                request.addProperty(p9);

                PropertyInfo p10 = new PropertyInfo();
                p10.setName("Designation");
                p10.setValue(designation1);
                p10.setType(String.class);
                request.addProperty(p10);

                PropertyInfo p11 = new PropertyInfo();
                p11.setName("Shift");
                p11.setValue(shift);
                p11.setType(String.class);
                request.addProperty(p11);


                PropertyInfo p12 = new PropertyInfo();
                p12.setName("OfficeTimePolicy");
                p12.setValue(oftime);
                p12.setType(String.class);
                request.addProperty(p12);

                PropertyInfo p13 = new PropertyInfo();
                p13.setName("allownotification");
                p13.setValue(notificationAllow);
                p13.setType(String.class);
                request.addProperty(p13);

                // SOAP 1.1 envelope; dotNet = true makes ksoap2 serialize the request in the style
                // ASP.NET services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Update_Employee");
                httpTransport.debug = true;
                // Blocking network call, which is why it runs in doInBackground; it throws on I/O
                // or XML parse failure, landing in the catch below.
                httpTransport.call(SOAP_ACTION_Update_Employee, envelope);
                Log.e(TAG, "doInBackground: request"+request );

                // The reply is expected as a single primitive; a reply of any other shape fails
                // the cast, and response stays null.
                response = (SoapPrimitive) envelope.getResponse();
                Log.e(TAG, "doInBackground: "+response );


            } catch (Exception e)
            {
                // Any failure is only logged, and the null response makes onPostExecute show the
                // failure toast.
                e.printStackTrace();
                Log.e(TAG, "doInBackground: "+e.toString() );
            }

            return results;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is dismissed before any message is shown, whatever the outcome.
            pDialog.dismiss();

            // Success is recognized only when the server returns the text "Update", compared
            // ignoring case.
            if (response != null && response.toString().equalsIgnoreCase("Update"))
            {
                Toast.makeText(mContext, "Employee Update Successfully", Toast.LENGTH_SHORT).show();

            } else
            {
                // Any other reply is shown as it stands; a null response becomes the text "null"
                // through string concatenation.
                Toast.makeText(mContext, "" + response, Toast.LENGTH_SHORT).show();

            }

            System.out.println("Response" + response);
        }
    }

    /**
     * Loads office time policy names into officeTime and preselects the "officetime" extra.
     */
    private class SelectAllSOfficePolTask extends AsyncTask<String, String, SoapObject>
    {


        /**
         * Any exception, including a failed cast of the reply, becomes a null result instead of
         * reaching the UI thread.
         */
        @Override
        protected SoapObject doInBackground(String... params)
        {

            try
            {
                // The list loaders all send the same two credentials that the update call sends,
                // read from preferences with "" as the default.
                String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_OfficeTimePolicy);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                request.addProperty(username);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Same endpoint pattern as the update, with Select_All_OfficeTimePolicy named in
                // the "op" parameter.
                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_OfficeTimePolicy");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_Select_All_OfficeTimePolicy, envelope);

                // List replies are cast to SoapObject, unlike the update, whose reply is a
                // primitive.
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;


            } catch (Exception e)
            {
                return null;
            }

        }


        /**
         * Unlike the other loaders there is no null check here; a null result raises inside the
         * try and is only printed, leaving the spinner empty.
         */
        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);


            try
            {

                // property 0 holds the item count, the items follow from index 1
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                // The loop starts m at 0 and increments it before reading, so it reads properties
                // 1 to count: a count of 3 adds properties 1, 2 and 3.
                List<String> myList = new ArrayList<>();
                for (int m = 0; m < count; ) {
                    m = m + 1;
                    myList.add(soapObject.getProperty(m).toString());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The adapter is replaced as a whole, so the list holds exactly the server's items
                // in the server's order.
                officeTime.setAdapter(dataAdapter);
                // getPosition finds the first item equal to the extra's value and returns -1 when
                // the value is not in the list.
                officeTime.setSelection(((ArrayAdapter<String>) officeTime.getAdapter()).getPosition(bundle.getString("officetime")));

            } catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }

    /**
     * Loads shift names into shiftTime and preselects the "shifttime" extra.
     */
    private class SelectAllShiftTask extends AsyncTask<String, String, SoapObject>
    {


        @Override
        protected SoapObject doInBackground(String... params)
        {

            try
            {
                String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Shift);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                request.addProperty(username);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Shift");
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_Select_All_Shift, envelope);

                SoapObject response = (SoapObject) envelope.getResponse();

                return response;


            } catch (Exception e)
            {
                // Any exception in the call or cast gives null, which onPostExecute skips.
                return null;
            }

        }


        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);

            // A failed load leaves the shift spinner without an adapter, and no message is shown.
            if (soapObject != null)
            {
                // Property 0 is parsed as the item count; a non-numeric value would throw here,
                // and this method has no try block.
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> myList = new ArrayList<>();
                for (int m = 0; m < count; ) {
                    m = m + 1;
                    myList.add(soapObject.getProperty(m).toString());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shiftTime.setAdapter(dataAdapter);
                // Preselection uses the "shifttime" extra read from the bundle field that
                // bundleData stored.
                shiftTime.setSelection(((ArrayAdapter<String>) shiftTime.getAdapter()).getPosition(bundle.getString("shifttime")));
            }


        }
    }

    /**
     * Loads designation names into the designation spinner and preselects the "designation" extra.
     */
    private class SelectAllDesgnTask extends AsyncTask<String, String, SoapObject>
    {


        @Override
        protected SoapObject doInBackground(String... params)
        {

            // Preferences, request and transport are prepared outside the try, since only the call
            // and the reply handling declare checked exceptions.
            String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMESelect_All_Designation);

            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setValue(loginName);
            loginname.setType(String.class);
            request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(userName);
            username.setType(String.class);
            request.addProperty(username);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Designation");
            httpTransport.debug = true;
            // Only IOException and XmlPullParserException are caught and mapped to null; other
            // exceptions are not caught in this method.
            try
            {
                httpTransport.call(SOAP_ACTION_Select_All_Designation, envelope);

                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (IOException e)
            {
                return null;
            } catch (XmlPullParserException e)
            {
                return null;
            }


        }


        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);

            try
            {

                // Of the six loaders, only this one tells the user when the load failed; the rest
                // stay silent.
                if (soapObject != null)
                {

                    int count = Integer.parseInt(soapObject.getProperty(0).toString());
                    List<String> myList = new ArrayList<>();
                    for (int m = 0; m < count; ) {
                        m = m + 1;
                        myList.add(soapObject.getProperty(m).toString());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designation.setAdapter(dataAdapter);
                    designation.setSelection(((ArrayAdapter<String>) designation.getAdapter()).getPosition(bundle.getString("designation")));
                } else
                {
                    // Shown when the call failed or its reply did not parse, so the designation
                    // spinner stays empty.
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }

    /**
     * Loads department names into the department spinner and preselects the "department" extra.
     */
    private class SelectAllDeprtTask extends AsyncTask<String, String, SoapObject>
    {


        @Override
        protected SoapObject doInBackground(String... params)
        {

            String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Department);

            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setValue(loginName);
            loginname.setType(String.class);
            request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(userName);
            username.setType(String.class);
            request.addProperty(username);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Department");
            httpTransport.debug = true;
            try
            {
                httpTransport.call(SOAP_ACTION_Select_All_Department, envelope);

                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (IOException e)
            {
                return null;
            } catch (XmlPullParserException e)
            {
                return null;
            }


        }


        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);

            // A null result leaves the department spinner unfilled; the parsing below has no try
            // block around it.
            if (soapObject != null)
            {
                int count = Integer.parseInt(soapObject.getProperty(0).toString());
                List<String> myList = new ArrayList<>();
                for (int m = 0; m < count; ) {
                    m = m + 1;
                    myList.add(soapObject.getProperty(m).toString());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                department.setAdapter(dataAdapter);
                department.setSelection(((ArrayAdapter<String>) department.getAdapter()).getPosition(bundle.getString("department")));
            }


        }
    }


    /**
     * Loads company names into companyName and preselects the "companyname" extra.
     */
    private class SelectAllCpnyTask extends AsyncTask<String, String, SoapObject>
    {


        @Override
        protected SoapObject doInBackground(String... params)
        {

            String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Select_All_Company);

            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setValue(loginName);
            loginname.setType(String.class);
            request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(userName);
            username.setType(String.class);
            request.addProperty(username);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Company");
            httpTransport.debug = true;
            try
            {
                httpTransport.call(SOAP_ACTION_Select_All_Company, envelope);
                // Logs the reply before it is cast; getResponse is called a second time on the
                // next line to take the value.
                Log.e(TAG, "doInBackground: " + envelope.getResponse());
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (IOException e)
            {
                return null;
            } catch (XmlPullParserException e)
            {
                return null;
            }


        }


        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);

            // A null result is skipped; parse errors in the reply are caught and printed by the
            // inner try.
            if (soapObject != null)
            {

                try
                {

                    int count = Integer.parseInt(soapObject.getProperty(0).toString());
                    List<String> myList = new ArrayList<>();
                    for (int m = 0; m < count; ) {
                        m = m + 1;
                        myList.add(soapObject.getProperty(m).toString());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    companyName.setAdapter(dataAdapter);
                    companyName.setSelection(((ArrayAdapter<String>) companyName.getAdapter()).getPosition(bundle.getString("companyname")));


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        }
    }


    /**
     * Loads branch names into branchName and preselects the "branchname" extra; like the update
     * task it is not private.
     */
    class SelectAllBranchTask extends AsyncTask<String, String, SoapObject>
    {

        @Override
        protected SoapObject doInBackground(String... params)
        {

            String loginName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(EditEmployeeActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMESelect_All_Branch);

            PropertyInfo loginname = new PropertyInfo();
            loginname.setName("loginname");
            loginname.setValue(loginName);
            loginname.setType(String.class);
            request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(userName);
            username.setType(String.class);
            request.addProperty(username);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Select_All_Branch");
            httpTransport.debug = true;
            try
            {
                httpTransport.call(SOAP_ACTION_Select_All_Branch, envelope);
                // Logs the raw branch reply before the cast, in the same way as the company
                // loader.
                Log.e(TAG, "doInBackground: " + envelope.getResponse());
                SoapObject response = (SoapObject) envelope.getResponse();
                return response;
            } catch (IOException e)
            {
                return null;
            } catch (XmlPullParserException e)
            {
                return null;
            }


        }


        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);

            if (soapObject != null)
            {

                try
                {

                    // Same counted layout as the other lists: a count of 2 reads properties 1 and
                    // 2.
                    int count = Integer.parseInt(soapObject.getProperty(0).toString());
                    List<String> myList = new ArrayList<>();
                    for (int m = 0; m < count; ) {
                        m = m + 1;
                        myList.add(soapObject.getProperty(m).toString());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditEmployeeActivity.this, android.R.layout.simple_spinner_item, myList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    branchName.setAdapter(dataAdapter);
                    // A branch value missing from the loaded list gives position -1 from
                    // getPosition.
                    branchName.setSelection(((ArrayAdapter<String>) branchName.getAdapter()).getPosition(bundle.getString("branchname")));


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


        }
    }

}
