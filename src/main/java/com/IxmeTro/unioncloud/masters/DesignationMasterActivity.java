/*
 * Shows the designation master screen: it lists designations fetched from a SOAP web service and
 * lets the user add new ones. On creation the list task runs if the device is online. A save,
 * after validation, runs the insert task, whose success path clears the input and reruns the list
 * task so the new entry appears. Both tasks share the activity's progress dialog and the results
 * field, each building a SOAP 1.1 request from the stored login and user names and the stored
 * server host. The list reply is an XML string that is parsed into DesignationPojo rows for the
 * ListView adapter.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.DesignationListAdapter;
import com.IxmeTro.unioncloud.data.DesignationPojo;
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

public class DesignationMasterActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private EditText etDesignation;
    private Button btnSave;
    /**
     * Holds the list task started from getViewID; the reload after a save starts a separate local
     * task instead.
     */
    private DesignationListAsync mDesignationListAsync;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the matching
     * onPostExecute and onDestroy dismiss whichever one is current.
     */
    private ProgressDialog pDialog;
    /**
     * Rebuilt from scratch on each successful parse, so a reload replaces the list rather than
     * appending to it.
     */
    private ArrayList<DesignationPojo> mArrayList;
    /**
     * Row elements from the most recent parsed list reply.
     */
    NodeList nodes;
    private ListView lvDesignation;

    //This is Namespace.........
    private String NAMESPACE = "http://tempuri.org/";
    //This is Designation List SOAP action.................................
    private String SOAP_ACTION = "http://tempuri.org/DesignationList";
    //This is Designation Method Name......................................
    private String METHOD_NAME = "DesignationList";

    /**
     * Written on the background thread by whichever task ran last, and set to null when a call
     * fails.
     */
    private String results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designation_master);

        mContext = this;
        // Binds the views and also starts the first list load, so the list appears once the screen
        // is created.
        getViewID();
    }

    public void toBackDashboard(View v) {
        finish();
    }

    /**
     * Wires the save button to this activity's onClick, then loads the list only when
     * CommonMethod.isOnline reports a connection; offline, it shows a toast and the list stays
     * empty.
     */
    private void getViewID() {
        btnSave = (Button) findViewById(R.id.btn_save_designation_master);
        etDesignation = (EditText) findViewById(R.id.et_designation);
        btnSave.setOnClickListener(this);

        lvDesignation = (ListView) findViewById(R.id.des_list);


        if (CommonMethod.isOnline(mContext)) {
            mDesignationListAsync = new DesignationListAsync();
            mDesignationListAsync.execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default back handling, so pressing back always ends this screen.
        super.onBackPressed();
        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // A save runs only when the field has text and the device is online; otherwise the user
        // sees a toast and nothing is sent.
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                SaveDesignationAsync mSaveDesignationAsync = new SaveDesignationAsync();
                mSaveDesignationAsync.execute("");
            } else {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean isValidate() {

        // The text is trimmed first, so input made only of spaces counts as empty and blocks the
        // save.
        if ((etDesignation.getText().toString().trim().length()) == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Designation Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    @SuppressLint("InlinedApi")
    class DesignationListAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new ProgressDialog(DesignationMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Missing preferences default to empty strings, so the request is still sent, with
                // blank loginname and username values.
                String loginName = CommonMethod.getPrefsData(mContext,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext,
                        Constants.PREF_USER_NAME, "");


                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
                // Sets ksoap2's dotNet flag, which formats the request in the style expected by a
                // .NET ASMX service.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // The host comes from the PREF_USER_IP preference, and the service path and
                // operation name are appended to it.
                String url = "http://" + CommonMethod.getPrefsData(DesignationMasterActivity.this,
                        Constants.PREF_USER_IP, "") + "/android.asmx?op=DesignationList";

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.call(SOAP_ACTION, envelope);


                // The service returns the list as a single XML string, so the response is read as
                // a primitive and parsed later on the UI thread.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();

                results = resultString.toString();
                Log.i("Designationdesignation", results);

            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }

            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // The dialog is dismissed before the null check, so a failed call still unblocks the
            // screen, though no message is shown.
            pDialog.dismiss();

            if (results != null) {

                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Reject DOCTYPE declarations so external entities are never resolved
                    try {
                        // If the parser rejects this feature, the ignored exception lets parsing
                        // continue with its default settings.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder builder;
                    builder = factory.newDocumentBuilder();


                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(results));

                    mArrayList = new ArrayList<DesignationPojo>();
                    Document doc = builder.parse(is);
                    nodes = doc.getElementsByTagName("sharad");

                    // With zero rows, a toast is shown and the adapter is left as it was, so any
                    // list already on screen stays visible.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element e = (Element) nodes.item(i);

                            DesignationPojo pojo = new DesignationPojo();
                            // Takes the text of the first Desig_Name child of each row; the
                            // empty-string prefix turns a null result into the text "null" instead
                            // of failing.
                            pojo.setDesName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Desig_Name").item(0)));


                            mArrayList.add(pojo);
                        }

                        // A new adapter is built on every load; for example, a reply with three
                        // rows gives a three-item list.
                        DesignationListAdapter adapter = new DesignationListAdapter(mContext, R.layout.designationlist, mArrayList);
                        lvDesignation.setAdapter(adapter);
                    }

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @SuppressLint("InlinedApi")
    class SaveDesignationAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(DesignationMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_USER_NAME, "");
                // Reads the current field text inside the background task, so the value sent is
                // whatever the field holds when the task runs.
                String designation = etDesignation.getText().toString().trim();

                final String METHOD_NAME = "Insert_Designation";
                final String SOAP_ACTION = "http://tempuri.org/Insert_Designation";
                final String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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

                PropertyInfo desName = new PropertyInfo();
                // Unlike the two name parameters, this one is named "Designation" with a capital
                // D.
                desName.setName("Designation");
                desName.setValue(designation);
                desName.setType(String.class);
                request.addProperty(desName);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String url = "http://" + CommonMethod.getPrefsData(mContext,
                        Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Designation";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                // Sets ksoap2's transport debug flag, which keeps the raw request and response
                // available on the transport object.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);


                // The insert reply is read as a SoapObject, and its first property, trimmed,
                // becomes the message shown to the user.
                SoapObject response = (SoapObject) envelope.getResponse();

                results = response.getProperty(0).toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }

            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            pDialog.dismiss();
            // A failed call shows a generic error and returns early, so the field keeps its text
            // and no reload happens.
            if (results == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }

            // The trimmed reply is shown as it is, so a success toast appears for any non-null
            // reply, whatever text the server sends.
            Toasty.success(getApplicationContext(), results, Toast.LENGTH_LONG).show();
            System.out.println("RESULTS..... " + results);
            etDesignation.setText("");
            // The list is reloaded only if the activity still exists, because otherwise the new
            // task would show a dialog on a destroyed window.
            if (!isDestroyed()) {
                DesignationListAsync mDesignationListAsync = new DesignationListAsync();
                mDesignationListAsync.execute("");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it is not left attached to the finished activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
