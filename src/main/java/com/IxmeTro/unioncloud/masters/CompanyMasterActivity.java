/*
 * Shows the companies registered on a SOAP web service and lets the user add one. onCreate builds
 * the list endpoint from the server IP stored in preferences. onPostCreate then starts
 * CompanyListAsync, which sends the saved login and user names, parses the XML text it gets back
 * and binds one CompanyPojo per "sharad" element to the list. The save button checks the three
 * fields and runs SaveCompanyAsync, which posts them to Insert_Company, toasts the reply, clears
 * the form and reloads the list. Both tasks share pDialog and results, and onDestroy dismisses
 * whatever dialog is still showing.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.CompanyListAdapter;
import com.IxmeTro.unioncloud.data.CompanyPojo;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CompanyMasterActivity extends Activity implements View.OnClickListener {

    /**
     * Action and method name for the insert call; the list call uses SOAP_ACTION and METHOD_NAME
     * below, and both share NAMESPACE.
     */
    private String SOAP_ACTION1 = "http://tempuri.org/Insert_Company";
    private String METHOD_NAME1 = "Insert_Company";
    private String NAMESPACE = "http://tempuri.org/";
    private Context mContext;
    private EditText etCompanyName;
    private EditText etCompanyAddress;
    private EditText etCompanyPhone;
    private ListView lvCompany;
    private ProgressDialog pDialog;
    /**
     * Holds the rows from the latest list parse and is replaced on every reload.
     */
    NodeList nodes;
    private String SOAP_ACTION = "http://tempuri.org/CompanyList";
    private String METHOD_NAME = "CompanyList";
    /**
     * Set once in onCreate, so the list task reads an empty field if it runs before onCreate; a
     * later change to the IP preference only takes effect when the activity is created again.
     */
    public String URL;
    /**
     * Written by whichever task last ran doInBackground; it holds null after a failed call.
     */
    private String results;

    /**
     * Returns the value of the element's first direct TEXT_NODE child, so
     * <CompanyName>Acme</CompanyName> gives "Acme". A null element (for example a missing tag,
     * where item(0) returned null), an element with no children, or one holding only CDATA or
     * child elements gives "". Text after the first text node is ignored.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            // return the first text child of the element
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_master);
        mContext=this;
        getViewID();
        // The op query names the method; the SOAP action passed to call() still selects it as
        // well.
        URL="http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")
                +"/android.asmx?op=CompanyList";
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        Button btnSave = (Button) findViewById(R.id.btn_save_company_master);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etCompanyAddress = (EditText) findViewById(R.id.et_adress);
        etCompanyPhone = (EditText) findViewById(R.id.et_phone);
        btnSave.setOnClickListener(this);
        lvCompany = (ListView) findViewById(R.id.company_list);

    }

    /**
     * Loading the list here means onCreate has already set URL and looked up lvCompany, both of
     * which the task needs. When offline only a toast is shown, and nothing retries later.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (CommonMethod.isOnline(mContext)) {
            new CompanyListAsync().execute("");
        } else
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the save button registers this listener, so the view is not inspected. Validation runs
     * before the connectivity check, so an empty form never reaches the network.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                new SaveCompanyAsync().execute("");
            } else
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Checks name, then address, then phone, and stops at the first empty field, so one click
     * shows at most one toast. A field holding only spaces counts as empty because it is trimmed
     * first.
     */
    private boolean isValidate() {
        if (etCompanyName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Company Name !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etCompanyAddress.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Address !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etCompanyPhone.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Phone no. !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Execute arguments are ignored; the request is built only from preferences.
     */
    @SuppressLint("InlinedApi")
    private class CompanyListAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            // It is stored in the shared field so onDestroy can also reach it.
            pDialog = new ProgressDialog(CompanyMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The service is expected to answer with a single primitive whose text is an XML
            // document. A network error, a fault, or a complex response that fails the cast below
            // all end in the catch and return null.
            try {
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,"");
                String userName = CommonMethod.getPrefsData(mContext,Constants.PREF_USER_NAME,"");

                // Create request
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


                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                // Makes ksoap2 write the request in the namespace-qualified style that ASP.NET
                // .asmx services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);


                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                results = result.toString();
                Log.i(this.getClass().getName(), "result... " + results);

            } catch (Exception exception) {
                exception.printStackTrace();
                results = null;
            }

            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so that the dialog closes even when the parse fails.
            pDialog.dismiss();
            // A null result shows nothing to the user and leaves the current list as it is.
            if (result != null) {


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));


                    ArrayList<CompanyPojo> mArrayList = new ArrayList<CompanyPojo>();

                    Document doc = db.parse(is);
                    // Each "sharad" element is one company row. With zero rows, only a toast is
                    // shown and the old adapter stays, so the previous list remains visible.
                    nodes = doc.getElementsByTagName("sharad");

                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        // iterate the companies
                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element element = (Element) nodes.item(i);
                            CompanyPojo mPojo = new CompanyPojo();
                            // A row without a CompanyName or Address tag gets "" from the helper,
                            // and appending "" leaves the text unchanged.
                            mPojo.setCompanyName(getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyName").item(0)) + "");
                            mPojo.setAddress(getCharacterDataFromElement((Element) element.getElementsByTagName("Address").item(0)) + "");

                            mArrayList.add(mPojo);
                        }

                        // A new adapter is built on each reload, so the list always shows exactly
                        // the latest response.
                        CompanyListAdapter adapter = new CompanyListAdapter(mContext, R.layout.companylist, mArrayList);

                        lvCompany.setAdapter(adapter);

                    }


                } catch (ParserConfigurationException e) {
                    // Parse failures are only printed, so the user sees an unchanged list and no
                    // message.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Sends the form to Insert_Company. On success it clears the form and reloads the list through
     * CompanyListAsync.
     */
    @SuppressLint("InlinedApi")
    class SaveCompanyAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(CompanyMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // Login and user names come from the same preferences the list task reads.
                String loginName=CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME,"");
                String userName=CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,"");

                // Values are trimmed here too, so the server receives exactly what isValidate
                // checked as non-empty.
                String mCompnay_Name = etCompanyName.getText().toString().trim();
                String mrAddress = etCompanyAddress.getText().toString().trim();
                String mrPhone = etCompanyPhone.getText().toString().trim();


                // The property names below become the element names in the request body and are
                // sent exactly as spelled.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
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

                PropertyInfo mcompanyname = new PropertyInfo();
                mcompanyname.setName("CompanyNAme");
                mcompanyname.setValue(mCompnay_Name);
                mcompanyname.setType(String.class);
                request.addProperty(mcompanyname);

                PropertyInfo maddress = new PropertyInfo();
                maddress.setName("addresss");
                maddress.setValue(mrAddress);
                maddress.setType(String.class);
                request.addProperty(maddress);

                PropertyInfo mrPhoneNo = new PropertyInfo();
                mrPhoneNo.setName("Phoneno");
                mrPhoneNo.setValue(mrPhone);
                mrPhoneNo.setType(String.class);
                request.addProperty(mrPhoneNo);

                // Create envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                // Unlike the list URL, this endpoint is rebuilt from the IP preference on every
                // save.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(CompanyMasterActivity.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=Insert_Company");

                // Makes the transport keep request and response dumps.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(
                        SOAP_ACTION1,
                        envelope);
                // The reply is read as a complex object, and the trimmed text of its first
                // property becomes the message. A reply with another shape ends in the catch with
                // null.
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
            // On failure the fields keep their text, so the user can retry without retyping.
            if (result == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }

            // Shows the server's reply text as a success message.
            Toasty.success(getApplicationContext(),results,Toast.LENGTH_LONG).show();
            System.out.println("RESULTS..... " + result);

            // The form is cleared only after a non-null reply.
            etCompanyName.setText("");
            etCompanyAddress.setText("");
            etCompanyPhone.setText("");

            // The reload is skipped when the activity was destroyed while the save ran, so no task
            // and dialog start on a dead window.
            if (!isDestroyed()) {
                new CompanyListAsync().execute("");
            }
        }

    }

    /**
     * Dismissing here stops the progress dialog from outliving the activity if a task is still
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
