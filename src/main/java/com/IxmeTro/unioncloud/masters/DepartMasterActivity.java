/*
 * Lists departments from a SOAP web service and adds new ones. getViewID looks up the views and at
 * once starts DepartmentListAsyncTask. That task calls DepartmentList with the saved login and
 * user names, parses the XML text returned and shows each "sharad" element's Dept_Name in the
 * list. The save button checks the single name field and runs SaveDepartmentAsync, which calls
 * Insert_Department, toasts the reply, clears the field and reloads the list. Each call builds its
 * endpoint from the current server IP preference, and the tasks share pDialog and results.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.IxmeTro.unioncloud.adapter.DepartmentListAdapter;
import com.IxmeTro.unioncloud.data.DepartmentPojo;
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

public class DepartMasterActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by both tasks and dismissed in onPostExecute or onDestroy.
     */
    private ProgressDialog pDialog;
    /**
     * Last value from either task's doInBackground; null after a failed call.
     */
    private String results;
    private ListView lvDepartment;
    /**
     * Rows from the latest list parse, replaced on each reload.
     */
    NodeList nodes;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Used only by the list task; the save task declares its own local action and method name.
     */
    private String SOAP_ACTION = "http://tempuri.org/DepartmentList";
    private String METHOD_NAME = "DepartmentList";
    private EditText etDepatmentName;
    private Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpt_master);
        mContext = this;
        getViewID();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    /**
     * The list load starts here, after the views are looked up, because onPostExecute writes to
     * lvDepartment. Moving it above the findViewById calls would leave that field null.
     */
    private void getViewID() {
        Button btnSave = (Button) findViewById(R.id.btn_save_dpt_master);
        etDepatmentName = (EditText) findViewById(R.id.et_dpt_name);
        btnSave.setOnClickListener(this);
        lvDepartment = (ListView) findViewById(R.id.dept_list);

        // When offline only a toast appears and the list stays empty; nothing retries later.
        if (CommonMethod.isOnline(mContext)) {
            new DepartmentListAsyncTask().execute();
        } else
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // Validation runs before the connectivity check, so an empty name never reaches the
        // network.
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                new SaveDepartmentAsync().execute("");
            } else
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * A name holding only spaces fails because it is trimmed before the length test.
     */
    private boolean isValidate() {
        if (etDepatmentName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Department Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Execute arguments are ignored; the request is built from preferences only.
     */
    @SuppressLint("InlinedApi")
    private class DepartmentListAsyncTask extends AsyncTask<String, String, String> {

        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DepartMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The service is expected to answer with a primitive whose text is an XML document.
            // Any exception, including a failed cast of a complex reply, yields null.
            try {

                String loginName = CommonMethod.getPrefsData(mContext,Constants.PREF_LOGIN_NAME,"");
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

                // Makes ksoap2 write namespace-qualified parameters as an ASP.NET .asmx service
                // expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);


                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"+CommonMethod.getPrefsData(DepartMasterActivity.this,Constants.PREF_USER_IP,"")+"/android.asmx?op=DepartmentList");
                // The endpoint is built from the IP preference as it stands at call time.
                androidHttpTransport.call(SOAP_ACTION, envelope);


                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                results = result.toString();


            } catch (Exception exception) {
                exception.printStackTrace();
                results = null;
            }


            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes whatever the parse does.
            pDialog.dismiss();
            if (result != null) {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Declared outside the try and assigned inside, so a configuration error skips
                // parsing and goes straight to its catch.
                DocumentBuilder db = null;
                try {
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));


                    ArrayList<DepartmentPojo> mArrayList = new ArrayList<DepartmentPojo>();

                    Document doc =db.parse(is);
                    // Each "sharad" element is one department row. With none, a toast is shown and
                    // the old adapter stays in place.
                    nodes = doc.getElementsByTagName("sharad");

                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        // iterate the departments
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            DepartmentPojo mPojo = new DepartmentPojo();
                            // item(0) is null when a row has no Dept_Name element, and that null
                            // is passed to the shared helper as it is.
                            mPojo.setDepartmentName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Dept_Name").item(0)) + "");

                            mArrayList.add(mPojo);
                        }
                        // A fresh adapter replaces the old one, so the list matches only the
                        // latest response.
                        DepartmentListAdapter adapter = new DepartmentListAdapter(mContext, R.layout.departmentlist, mArrayList);

                        lvDepartment.setAdapter(adapter);

                    }


                } catch (ParserConfigurationException e) {
                    // Parse failures are only printed; the list is left unchanged and no message
                    // is shown.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for both a network failure and an unexpected reply shape, since both
                // produce null.
                Toasty.error(mContext, "Response is Null...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the department name to Insert_Department. On success it clears the field and reloads
     * the list.
     */
    @SuppressLint("InlinedApi")
    class SaveDepartmentAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(DepartMasterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... arg0) {

            // These locals shadow the activity's fields of the same names, so this task calls
            // Insert_Department and the list task keeps DepartmentList.
            String URL;
            String SOAP_ACTION = "http://tempuri.org/Insert_Department";
            String METHOD_NAME = "Insert_Department";
            String NAMESPACE = "http://tempuri.org/";

            try {
                String loginName=CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
                String userName=CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
                // Trimmed the same way isValidate trims, so the value sent is the one checked as
                // non-empty.
                String mDepartmentName=etDepatmentName.getText().toString().trim();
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

                PropertyInfo mdeptname = new PropertyInfo();
                // The property name becomes the element name in the request body and is sent
                // exactly as spelled.
                mdeptname.setName("Department");
                mdeptname.setValue(mDepartmentName);
                mdeptname.setType(String.class);
                request.addProperty(mdeptname);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                URL="http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=Insert_Department";

                HttpTransportSE ht=new HttpTransportSE(URL);
                // Makes the transport keep request and response dumps.
                ht.debug=true;
                ht.call(
                        SOAP_ACTION,
                        envelope);
                // The reply is read as a complex object, and the trimmed text of its first
                // property becomes the message shown. Any other shape ends in the catch.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.getProperty(0).toString().trim();
            } catch (Exception e) {
                // a failed call yields null, not the last stored result
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // On failure the name stays in the field, so the user can try again.
            if (result == null) {
                Toasty.error(mContext, "Response is Null...", Toast.LENGTH_SHORT).show();
                return;
            }

            Toasty.success(mContext,result, Toast.LENGTH_SHORT).show();
            // The field is cleared only after a non-null reply.
            etDepatmentName.setText("");
            // The reload is skipped when the activity was destroyed while the save ran.
            if (!isDestroyed()) {
                new DepartmentListAsyncTask().execute("");
            }

        }

    }

    /**
     * Dismissing here keeps a running task's dialog from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
