/*
 * Lists the office time policies held by a remote SOAP web service and lets the user add a new
 * one. getViewID binds the seven input fields and the list, wires the save button, and at once
 * starts OfficePolicyListAsyncTask if the device is online. The save button runs isValidate and
 * then SaveOfficePolicyAsyncTask, whose success path clears the form and starts a fresh list task
 * so the new policy appears. Both tasks share the pDialog and results fields, and the service host
 * is read from the stored PREF_USER_IP preference on every call.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.OfficeTimeListAdapter;
import com.IxmeTro.unioncloud.data.OfficeTimePojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OfficeMasterActivity extends Activity implements View.OnClickListener {
    private EditText etpolicyName, etLateArival, etEarlyDeparture, etMaxHurs, etPrasentHrs, etHalfdayHrs, etShortdayHrs;
    /**
     * One progress dialog reference shared by both tasks; each onPreExecute replaces it, and
     * onPostExecute or onDestroy dismisses it.
     */
    private ProgressDialog pDialog;
    private ListView lvoffice;
    /**
     * Response text written by whichever task's doInBackground ran last, or null after a failed
     * call.
     */
    private String results;
    /**
     * Rows for the list, created as a new list on each parse so rows from an earlier load are not
     * kept.
     */
    private ArrayList<OfficeTimePojo> mArrayList;
    private    Context mContext;
    /**
     * Elements matched by the last list parse, one per policy row.
     */
    NodeList nodes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_time_policy_master);
        mContext=this;
        getViewID();

    }

    public void toBackDashboard(View view) {
        finish();
    }
    // hook layout
    private void getViewID() {
        final Button button = (Button) findViewById(R.id.btn_save_office_time_master);
        etpolicyName = (EditText) findViewById(R.id.et_policy_name);
        etLateArival = (EditText) findViewById(R.id.et_late_arival_office);
        etEarlyDeparture = (EditText) findViewById(R.id.et_early_departure);
        etMaxHurs = (EditText) findViewById(R.id.et_maximam);
        etPrasentHrs = (EditText) findViewById(R.id.et_prasent_hrs);
        etHalfdayHrs = (EditText) findViewById(R.id.et_half_hrs);
        etShortdayHrs = (EditText) findViewById(R.id.et_short_day_hrs);
        button.setOnClickListener(this);
        etLateArival.setOnClickListener(this);
        etEarlyDeparture.setOnClickListener(this);
        etMaxHurs.setOnClickListener(this);
        etPrasentHrs.setOnClickListener(this);
        etHalfdayHrs.setOnClickListener(this);
        etShortdayHrs.setOnClickListener(this);
        lvoffice = (ListView) findViewById(R.id.office_list);

        // The list is fetched once, at creation; when offline only a toast appears and the list
        // stays empty until a later successful save reloads it.
        if (CommonMethod.isOnline(mContext)) {
            new OfficePolicyListAsyncTask().execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View view) {
        switch (view.getId()) {
            // The save is sent only when every field is filled and the device is online; otherwise
            // a toast explains why nothing was sent.
            case R.id.btn_save_office_time_master:
                if (isValidate()) {                                    // check conditions
                    if (CommonMethod.isOnline(mContext)) {
                        new SaveOfficePolicyAsyncTask().execute("");
                    } else {
                        Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    // validation
    private boolean isValidate() {
        // Fields are checked top to bottom and the first empty one stops the check with a toast
        // naming it; trimming means a field of only spaces counts as empty. Only presence is
        // checked, so text such as 9:5 passes even though the messages ask for 00:00.
        if (etpolicyName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Policy Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etLateArival.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Late Arrival Time 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etEarlyDeparture.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Early Departure Time 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etMaxHurs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Enter Max Working Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etPrasentHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Present Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etHalfdayHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Halfday Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etShortdayHrs.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Shortday Hrs. 00:00 Format!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    @SuppressLint("InlinedApi")
    private class OfficePolicyListAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot use the screen until onPostExecute dismisses it.
            pDialog = new ProgressDialog(OfficeMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
           pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // The stored login and user names identify the caller to the service; a missing
                // preference is sent as an empty string.
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String NAMESPACE = "http://tempuri.org/";       // name Space
                String METHOD_NAME = "OfficeTimePolicyNameList";
                 String SOAP_ACTION = NAMESPACE + METHOD_NAME;
                        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                        PropertyInfo loginnamePI = new PropertyInfo();
                        loginnamePI.setName("loginname");
                        loginnamePI.setValue(loginname);
                       loginnamePI.setType(String.class);
                        Request.addProperty(loginnamePI);
                        PropertyInfo usernamePI = new PropertyInfo();
                        usernamePI.setName("username");
                        usernamePI.setValue(username);
                         usernamePI.setType(String.class);
                         Request.addProperty(usernamePI);

                        // SOAP 1.1 envelope; dotNet = true makes ksoap2 serialize the request the
                        // way an ASP.NET web service expects.
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.setOutputSoapObject(Request);
                        System.out.println("My TAG" + Request);

                        // The host comes from the stored IP preference, so changing that setting
                        // redirects every call without a rebuild.
                        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(OfficeMasterActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=OfficeTimePolicyNameList");
                        androidHttpTransport.call(SOAP_ACTION, envelope);
                        // The service replies with one string that itself holds an XML document;
                        // if the reply is structured instead, the cast throws and the catch sets
                        // results to null.
                        SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                       results = response.toString();

            } catch (Exception e) {
                // Any failure, whether network or server, reaches onPostExecute as a null result.
                e.printStackTrace();
                results = null;
            }
            return results;
        }
        @Override
        protected void onPostExecute(String result) {
             super.onPostExecute(result);
           pDialog.dismiss();
          // A null result skips parsing entirely, leaving the list as it was and showing no
          // message.
          if (result != null) {
             try {
                 // Parses the returned string as XML from memory and takes every element named
                 // sharad as one policy record.
                 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                 DocumentBuilder dbImpl = dbf.newDocumentBuilder();
                 InputSource is = new InputSource();
                 is.setCharacterStream(new StringReader(result));
                 mArrayList = new ArrayList<OfficeTimePojo>();
                 Document doc = dbImpl.parse(is);
                 nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException | SAXException | IOException e) {
                   // A parse error is only logged; the checks below decide what the user sees.
                   e.printStackTrace();
                  }
                // nodes is null only when no parse has ever succeeded, and that case is reported
                // as a general error.
                if (nodes == null) {
                    Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A valid reply with no sharad elements means the service returned no policies for
                // this user.
                if (nodes.getLength() == 0)
                {
              Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                  } else {
                     // For each record, item(0) takes the first descendant with the given tag, or
                     // null if there is none; the "" + prefix turns the helper's result into a
                     // String, so a null would show as the text null. For example, two sharad
                     // elements yield two rows, each with name, late hour, early hour and present
                     // duration; other child elements are ignored.
                     for (int i = 0; i < nodes.getLength(); i++) {
                        Element e = (Element) nodes.item(i);
                       OfficeTimePojo officeTimePojo = new OfficeTimePojo();
                       officeTimePojo.setOfficeTimePolicyName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("OfficeTimePolicyName").item(0)));
                           officeTimePojo.setLateHour("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("LateHour").item(0)));
                       officeTimePojo.setEarlyHour("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EarlyHour").item(0)));
                       officeTimePojo.setPresentDuration("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("PresentDuration").item(0)));
                        mArrayList.add(officeTimePojo);
                    }
                  // A new adapter with the office row layout replaces any earlier one, so the list
                  // shows exactly the rows just parsed.
                  OfficeTimeListAdapter adapter = new OfficeTimeListAdapter(mContext,R.layout.office, mArrayList);
                   lvoffice.setAdapter(adapter);
                    }
               }
            }
        }
        @SuppressLint("InlinedApi")
        class SaveOfficePolicyAsyncTask extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
               // Replaces the shared dialog reference, so onDestroy dismisses whichever dialog was
               // shown last.
               pDialog = new ProgressDialog(OfficeMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                pDialog.setMessage("Please Wait...");
          pDialog.setIndeterminate(false);
           pDialog.setCancelable(false);
              pDialog.show();

            }
            @Override
            protected String doInBackground(String... params) {
                try {
                    String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                    String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                   // Reads the trimmed text of all seven fields; isValidate found none of them
                   // empty when the task was started.
                   String policyName = etpolicyName.getText().toString().trim();
                    String arrivalTime = etLateArival.getText().toString().trim();
                     String earlyDepartTime = etEarlyDeparture.getText().toString().trim();
                    String maxWorkingHrs = etMaxHurs.getText().toString().trim();
                    String presentHrs = etPrasentHrs.getText().toString().trim();
                     String halfdayHrs = etHalfdayHrs.getText().toString().trim();
                     String shortdayHrs = etShortdayHrs.getText().toString().trim();
                     String NAMESPACE = "http://tempuri.org/";     			// name Space
                    String URL = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=Insert_OfficeTimePolicy";

                   String METHOD_NAME = "Insert_OfficeTimePolicy";				// method name
                   String SOAP_ACTION = NAMESPACE + METHOD_NAME;
                 // Nine string parameters follow in a fixed order, the login name, the user name
                 // and then the seven form values; their names, mixed capitals included, are sent
                 // as element names and so must match the service's parameter names exactly.
                 SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

                   PropertyInfo loginnamePI = new PropertyInfo();
                  loginnamePI.setName("loginname");
                  loginnamePI.setValue(loginname);
                     loginnamePI.setType(String.class);
                    Request.addProperty(loginnamePI);

                   PropertyInfo usernamePI = new PropertyInfo();
                   usernamePI.setName("username");
                  usernamePI.setValue(username);
                  usernamePI.setType(String.class);
                    Request.addProperty(usernamePI);

                 PropertyInfo policyNamePi = new PropertyInfo();
                  policyNamePi.setName("PolicyName");
                      policyNamePi.setValue(policyName);
                   policyNamePi.setType(String.class);
                   Request.addProperty(policyNamePi);

                   PropertyInfo arrivalTimePi = new PropertyInfo();
                 arrivalTimePi.setName("LateArrival");
                arrivalTimePi.setValue(arrivalTime);
                arrivalTimePi.setType(String.class);
               Request.addProperty(arrivalTimePi);

                PropertyInfo earlyDepartTimePi = new PropertyInfo();
              earlyDepartTimePi.setName("EarlyDept");
             earlyDepartTimePi.setValue(earlyDepartTime);
              earlyDepartTimePi.setType(String.class);
             Request.addProperty(earlyDepartTimePi);

             PropertyInfo maxWorkingHrsPi = new PropertyInfo();
             maxWorkingHrsPi.setName("MaxworkingHrs");
            maxWorkingHrsPi.setValue(maxWorkingHrs);
           maxWorkingHrsPi.setType(String.class);
            Request.addProperty(maxWorkingHrsPi);

            PropertyInfo presentHrsPi = new PropertyInfo();
             presentHrsPi.setName("PresentHRs");
              presentHrsPi.setValue(presentHrs);
              presentHrsPi.setType(String.class);
               Request.addProperty(presentHrsPi);

                PropertyInfo halfdayHrsPi = new PropertyInfo();
             halfdayHrsPi.setName("HalfDayhrs");
             halfdayHrsPi.setValue(halfdayHrs);
           halfdayHrsPi.setType(String.class);
           Request.addProperty(halfdayHrsPi);

           PropertyInfo shortdayHrsPi = new PropertyInfo();
                 shortdayHrsPi.setName("ShortDayHrs");
                  shortdayHrsPi.setValue(shortdayHrs);
                  shortdayHrsPi.setType(String.class);
                 Request.addProperty(shortdayHrsPi);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(Request);
                   HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                    // debug = true makes the transport keep copies of the raw request and
                    // response, which helps when inspecting a failing call.
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // Unlike the list call, this reply is a structured object whose first property
                    // is the server's message text, and that trimmed text becomes the result.
                    SoapObject response = (SoapObject) envelope.getResponse();
                    results = response.getProperty(0).toString().trim();

                } catch (Exception e) {
                    e.printStackTrace();
                    results = null;
                }
                return results;
            }
            @Override
            protected void onPostExecute(String result) {
               super.onPostExecute(result);
                pDialog.dismiss();
                // On failure the form keeps its values so the user can retry.
                if (result == null) {
                    Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                 // Shows the server's message as it was returned.
                 Toasty.success(getApplicationContext(), results, Toast.LENGTH_LONG).show();
                System.out.println("RESULTS..... " + result);
               // Because every field is cleared, another tap on save fails validation until new
               // values are typed.
               etpolicyName.setText("");
                 etLateArival.setText("");
                 etEarlyDeparture.setText("");
                 etMaxHurs.setText("");
                  etPrasentHrs.setText("");
                 etHalfdayHrs.setText("");
                  etShortdayHrs.setText("");
                 // reload list after inserting Data, unless the screen has gone meanwhile
                if (!isDestroyed()) {
                    new OfficePolicyListAsyncTask().execute("");
                }
    }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
