/*
 * Loads an access (punch) report from a SOAP web service and shows it in a searchable
 * RecyclerView. onCreate calls getId, which wires the search box and list, builds the endpoint
 * from the stored host, and starts AccessReportAsync when online. The task sends the login name,
 * user name and stored daily date. onPostExecute parses each "sharad" element into an
 * AccessReportPojo in mArrayList and binds the list. afterTextChanged filters mArrayList by
 * employee name with prefix matches first, and onDestroy dismisses any open progress dialog.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.AccessReportAdapter;
import com.IxmeTro.unioncloud.data.AccessReportPojo;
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

public class AccessReportActivity extends Activity implements TextWatcher {

    private Context mContext;
    private int day, month, year;
    private RecyclerView rlAccessReport;
    /**
     * Unfiltered rows, filled by onPostExecute and used as the source for every search.
     */
    private ArrayList<AccessReportPojo> mArrayList;

    private String NAMESPACE = "http://tempuri.org/";
    private String MethodName = "AccessReport";
    private static final String SOAP_ACTION = "http://tempuri.org/AccessReport";
    /**
     * Set in getId before the task starts; the task reads it when it builds the transport.
     */
    private String Url = "";

    private ProgressDialog pDialog;
    NodeList nodes;
    private static final String TAG = "AccessReportActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_access_report);
        mContext = AccessReportActivity.this;
        getId();
    }
    public void toBackDashboard(View view){
        finish();
    }
    private void getId() {

        EditText etSearch = (EditText) findViewById(R.id.searchBox);
        // The listener is attached before data arrives, so typing early filters an empty list.
        etSearch.addTextChangedListener(this);

        mArrayList = new ArrayList<>();
        rlAccessReport = (RecyclerView) findViewById(R.id.rlAccessReport);
        // A RecyclerView draws nothing without a layout manager; this one gives a vertical list.
        rlAccessReport.setLayoutManager(new LinearLayoutManager(this));

        Url = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=AccessReport";

        // Starting the task from getId means it runs on every onCreate, including when the
        // activity is recreated.
        if (CommonMethod.isOnline(mContext)){
            new AccessReportAsync().execute();
        }else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("beforeTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<AccessReportPojo> mTrueArrayList = new ArrayList<>();
        // One-character queries leave the current adapter as it is; only an empty query or one of
        // two or more characters rebinds. Example: typing "a" keeps the previous list, "ab"
        // filters it.
        if (s.toString().length() >= 2) {
            // Names starting with the search text go first
            for (int i = 0; i < mArrayList.size(); i++) {
                // Both strings are lowered and trimmed, so case and surrounding spaces do not
                // affect matching.
                String mEmpName = mArrayList.get(i).getEmpName().toLowerCase().trim();
                String mEnteredName = s.toString().toLowerCase().trim();
                // The length test keeps substring(0, n) below in range for a name at least n
                // characters long.
                if (mEmpName.contains(mEnteredName)&&mEmpName.length()>=mEnteredName.length()){
                    // Prefix hits are inserted at index 0, so they come first but in reverse of
                    // their order in mArrayList, while other matches keep their order. Example:
                    // query "ra" over "rat", "bra", "ram" gives "ram", "rat", "bra".
                    if (mEnteredName.equals(mEmpName.substring(0,mEnteredName.length()).trim())){
                        mTrueArrayList.add(0,mArrayList.get(i));
                    }else {
                        mTrueArrayList.add(mArrayList.get(i));
                    }
                }
            }
            rlAccessReport.setAdapter(new AccessReportAdapter(mContext, R.layout.access_report_item, mTrueArrayList));
        } else if (s.toString().length() == 0) {
            // An empty query rebinds mArrayList directly, restoring every row.
            rlAccessReport.setAdapter(new AccessReportAdapter(mContext, R.layout.access_report_item, mArrayList));
        }
    }

    @SuppressLint("InlinedApi")
    class AccessReportAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AccessReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Preferences are read on the worker thread, and missing keys default to an empty
            // string.
            final String mLoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            final String mUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

            Log.e(TAG, "doInBackground: "+mLoginName );
            Log.e(TAG, "doInBackground: "+mUserName );

            final SoapObject request = new SoapObject(NAMESPACE, MethodName);
            PropertyInfo mLoginId = new PropertyInfo();
            mLoginId.setName("loginname");
            mLoginId.setValue(mLoginName);
            mLoginId.setType(String.class);
            request.addProperty(mLoginId);

            PropertyInfo mUserId = new PropertyInfo();
            mUserId.setName("username");
            mUserId.setValue(mUserName);
            mUserId.setType(String.class);
            request.addProperty(mUserId);

            // Date1 carries the string stored under "date_Daily" unchanged, as the third request
            // parameter.
            PropertyInfo mDateDaily = new PropertyInfo();
            mDateDaily.setName("Date1");
            String mDaily = CommonMethod.getPrefsData(mContext, "date_Daily", "");
            Log.e(TAG, "doInBackground: "+mDaily );
            mDateDaily.setValue(mDaily);
            mDateDaily.setType(String.class);
            request.addProperty(mDateDaily);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Url);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Assumes a single primitive response. Any exception, including a failed cast, is
                // logged and the method falls through to return null.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.i("aaaaaaaaaa", String.valueOf(response));
                return response.toString();
            } catch (Exception exception) {
                Log.e(TAG, "doInBackground: "+exception.toString() );
            }

            // Null tells onPostExecute to show the error toast instead of parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes whatever the outcome of parsing.
            pDialog.dismiss();
            DocumentBuilderFactory documentBuilderFactory;
            DocumentBuilder documentBuilder;
            InputSource inputSource;
            Document document;
            if (result != null) {

                try {

                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    try {
                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // feature not supported by this parser
                    }
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(
                            result));
                    document = documentBuilder.parse(inputSource);
                    // Every "sharad" element at any depth becomes one row.
                    nodes = document.getElementsByTagName("sharad");

                    // With zero rows a notice is shown and the adapter is left unchanged.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    }else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);

                            AccessReportPojo pojo = new AccessReportPojo();

                            // DOM tag names are case-sensitive, so "Empname", "Cardno" and
                            // "punchdate" must match the response's spelling exactly.
                            Element e_empName = (Element) element.getElementsByTagName("Empname").item(0);
                            String mEmpName = CommonMethod.getCharacterDataFromElement(e_empName);
                            pojo.setEmpName(mEmpName);

                            Element e_cardNo = (Element) element.getElementsByTagName("Cardno").item(0);
                            String mCardNo = CommonMethod.getCharacterDataFromElement(e_cardNo);
                            pojo.setCardNo(mCardNo);

                            Element e_punchDate = (Element) element.getElementsByTagName("punchdate").item(0);
                            String mPunchDate = CommonMethod.getCharacterDataFromElement(e_punchDate);
                            pojo.setPunchDate(mPunchDate);

                            Element e_inGateName = (Element) element.getElementsByTagName("InGateName").item(0);
                            String mInGateName = CommonMethod.getCharacterDataFromElement(e_inGateName);
                            pojo.setInGateName(mInGateName);

                            Element e_in = (Element) element.getElementsByTagName("In").item(0);
                            String mIn = CommonMethod.getCharacterDataFromElement(e_in);
                            pojo.setIn(mIn);

                            Element e_out = (Element) element.getElementsByTagName("Out").item(0);
                            String mOut = CommonMethod.getCharacterDataFromElement(e_out);
                            pojo.setOut(mOut);

                            Element e_outGateName = (Element) element.getElementsByTagName("OutGateName").item(0);
                            String mOutGateName = CommonMethod.getCharacterDataFromElement(e_outGateName);
                            pojo.setOutGateName(mOutGateName);

                            Element e_status = (Element) element.getElementsByTagName("Status").item(0);
                            String mStatus = CommonMethod.getCharacterDataFromElement(e_status);
                            pojo.setStatus(mStatus);

                            // Rows are appended, so a repeated task run would add to the rows
                            // already held.
                            mArrayList.add(pojo);
                        }
                        rlAccessReport.setAdapter(new AccessReportAdapter(mContext, R.layout.access_report_item, mArrayList));
                    }

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // pDialog is null if the task never started. Dismissing it before super.onDestroy keeps a
        // dialog still showing from outliving the activity's window when the screen closes
        // mid-load.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

}
