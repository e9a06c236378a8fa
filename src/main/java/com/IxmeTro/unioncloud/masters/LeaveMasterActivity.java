/*
 * Lets the user add a leave type, given a name and a code, and shows the current leave types, both
 * through SOAP calls to an asmx service at the host stored in the user IP preference. getViewID
 * binds the views and, when online, starts LeaveListAsyncTask; the save button runs isValidate and
 * then LeaveAddAsyncTask. After a successful add the list task runs again, so the new entry
 * appears without reopening the screen. Both tasks share pDialog and results. The list task turns
 * the returned XML string into LeavePojo rows using getCharacterDataFromElement.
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
import com.IxmeTro.unioncloud.adapter.LeaveListAdapter;
import com.IxmeTro.unioncloud.data.LeavePojo;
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

public class LeaveMasterActivity extends Activity implements View.OnClickListener {

    EditText etLeaveName, etLeaveCode;

    Button btnSaveLeave;

    private ListView lvLeave;

    /**
     * Each task's doInBackground sets this and returns it; a failure resets it to null.
     */
    private String results;
    /**
     * Replaced by each task's onPreExecute. When an add is followed by a list reload, the first
     * dialog is dismissed before the second is created, so only one shows at a time.
     */
    private ProgressDialog pDialog;

    Context mContext;
    /**
     * Holds the records of the last parsed list response; it is read only within the same
     * onPostExecute that assigns it.
     */
    NodeList nodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_master);
        mContext = this;

        getViewID();
    }

    /**
     * Takes a View so it fits the click-handler signature; it only closes the screen.
     */
    public void toBackDashboard(View v) {
        finish();
    }

    public void getViewID() {
        etLeaveName = (EditText) findViewById(R.id.et_leave_name);
        etLeaveCode = (EditText) findViewById(R.id.et_leave_code);

        btnSaveLeave = (Button) findViewById(R.id.btn_save_leave_master);
        btnSaveLeave.setOnClickListener(this);

        lvLeave = (ListView) findViewById(R.id.leave_list);
        // The initial load happens once, here; when offline, the list stays empty until a
        // successful add triggers a reload.
        if (CommonMethod.isOnline(mContext)) {
            new LeaveListAsyncTask().execute("");
        } else {
            Toasty.info(mContext,
                    "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The activity listens only to the save button, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                new LeaveAddAsyncTask().execute();
            } else {
                Toasty.warning(mContext,
                        "No network connection. Please connect with internet",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Checks the name first, then the code, stopping at the first empty one; trim makes
     * whitespace-only input count as empty.
     */
    private boolean isValidate() {

        if (etLeaveName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "1 Enter Leave Name !", Toast.LENGTH_LONG).show();
            return false;
        }
        if (etLeaveCode.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Leave Code !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;

    }

    // Add leave Async........
    @SuppressLint("InlinedApi")
    private class LeaveAddAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeaveMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Credentials default to empty strings when the preferences are missing, and are
                // sent as they are.
                String loginName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_USER_NAME, "");

                // The field text is read on the worker thread just before the request is built.
                String leave_name = etLeaveName.getText().toString().trim();
                String leave_code = etLeaveCode.getText().toString().trim();
                String method = "Insert_Leave";
                String namespace = "http://tempuri.org/";

                // The URL is rebuilt on every call from the IP preference, so a changed preference
                // takes effect on the next add.
                String URL = "http://"
                        + CommonMethod.getPrefsData(LeaveMasterActivity.this, Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=Insert_Leave";

                SoapObject request = new SoapObject(namespace, method);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(userName);
                pi2.setType(String.class);
                request.addProperty(pi2);

                // The code is added before the name; the properties are serialized in the order of
                // the addProperty calls.
                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("leavecode");
                pi3.setValue(leave_code);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("leavename");
                pi4.setValue(leave_name);
                pi4.setType(String.class);
                request.addProperty(pi4);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(namespace + method, envelope);
                // Unlike the list call, this reply is expected to be a complex object whose first
                // property holds the message text. A primitive reply fails the cast and falls into
                // the catch.
                SoapObject response = (SoapObject) envelope.getResponse();
                results = response.getProperty(0).toString().trim();

            } catch (Exception ex) {
                // a failed call yields null, not the previous result
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // Null means the call failed: the form keeps its text and the list is not reloaded.
            if (s == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // The server's message is shown verbatim as a success toast, whatever it says, and the
            // form fields are not cleared.
            Toasty.success(mContext, s, Toast.LENGTH_SHORT).show();
            System.out.println("Your Response" + s);

            // isDestroyed stops a new task and dialog from starting on an activity that went away
            // while the add was running.
            if (!isDestroyed()) {
                new LeaveListAsyncTask().execute("");
            }
        }
    }

    //.......leave list Async ....
    @SuppressLint("InlinedApi")
    private class LeaveListAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeaveMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String loginName = CommonMethod.getPrefsData(
                        mContext,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(
                        mContext,
                        Constants.PREF_USER_NAME, "");

                String METHOD_NAME = "LeaveTypeList";
                String NAMESPACE = "http://tempuri.org/";
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("username");
                pi1.setValue(userName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                System.out.println("My TAG" + request);

                String URL = "http://"
                        + CommonMethod.getPrefsData(LeaveMasterActivity.this, Constants.PREF_USER_IP, "")
                        + "/android.asmx?op=LeaveTypeList";

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
                // A non-primitive reply fails this cast and is returned as null, which
                // onPostExecute ignores without a message.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                results = sa.toString();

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

            // A null result shows nothing and leaves the previous list in place.
            if (result != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder;
                try {
                    builder = factory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    ArrayList<LeavePojo> mArrayList = new ArrayList<LeavePojo>();
                    Document doc = builder.parse(is);
                    // Each element with this tag name is one leave type record.
                    nodes = doc.getElementsByTagName("sharad");
                    // When there are no records the adapter is not replaced, so rows from an
                    // earlier load stay visible under the toast.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            LeavePojo leavePojo = new LeavePojo();

                            // A missing LTypeCode or LTypeName child makes item(0) null, which
                            // getCharacterDataFromElement turns into an empty string.
                            leavePojo.setLTypeCode("" + getCharacterDataFromElement((Element) e
                                    .getElementsByTagName("LTypeCode")
                                    .item(0)));

                            leavePojo.setLTypeName("" + getCharacterDataFromElement((Element) e
                                    .getElementsByTagName("LTypeName")
                                    .item(0)));

                            mArrayList.add(leavePojo);
                        }
                        LeaveListAdapter adapter = new LeaveListAdapter(mContext, R.layout.leavelist, mArrayList);
                        lvLeave.setAdapter(adapter);
                    }
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the value of the first direct text child, skipping other node types before it; for
     * <LTypeName><!--x-->Casual</LTypeName> it returns "Casual". A null element, an empty element
     * or one with no direct text child yields "". Only the first text node is returned, so text
     * split around a child element comes back cut short.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            Node child = e.getFirstChild();

            while (child != null) {

                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();

                }
                child = child.getNextSibling();
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog is null when no task has started, for example when offline at startup; otherwise
        // the latest dialog is dismissed so its window does not outlive the activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
