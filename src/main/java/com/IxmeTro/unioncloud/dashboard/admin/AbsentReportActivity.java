/*
 * Fetches the daily absence report from a SOAP web service on a background task and shows it in a
 * searchable list. onCreate calls getId, which wires the views and picks the SOAP action from the
 * launching intent. DailyAbsentAsync then shows a blocking progress dialog and posts the login and
 * user names. It passes the response string to onPostExecute, which parses the XML, appends one
 * ReportPojo per "sharad" element to mArrayList and binds the list. afterTextChanged later filters
 * mArrayList into a fresh adapter on each edit, and getId must run before the task because it sets
 * SOAP_ACTION and METHOD_NAME.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.ListAdapter;
import com.IxmeTro.unioncloud.data.ReportPojo;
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

public class AbsentReportActivity extends Activity implements TextWatcher  {


    /**
     * Endpoint address read by the background task. It is assigned in getId and again in onCreate
     * with the same string.
     */
    public String URL = "";
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * SOAP_ACTION and METHOD_NAME are set only in getId, when the "value" extra equals "1"
     * ignoring case; otherwise they stay null when the request is built.
     */
    private String SOAP_ACTION;
    private String METHOD_NAME;

    private Spinner spEmp1;
    private ListView lvReport;
    private ListAdapter mlAdapter;
    /**
     * Full, unfiltered result set. It is filled in onPostExecute and is the source for every
     * search, so filtering never removes rows from it.
     */
    private ArrayList<ReportPojo> mArrayList;
    private ProgressDialog pDialog;
    private Context mContext;
    /**
     * Written on the worker thread in doInBackground and returned from it. It stays null if the
     * call throws before the assignment.
     */
    private String results;
    private TextView tvHeader;
    /**
     * Kept as a field so onPostExecute can test it after the parse try block, whether or not
     * parsing succeeded.
     */
    NodeList nodes;

    private DailyAbsentAsync mDailyAbsentAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
        mContext = AbsentReportActivity.this;
        // Runs after mContext is set, because getId reads preferences through it.
        getId();
        // Overwrites the value getId just assigned with the same string built from the stored host
        // preference.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
        // Offline, the task never runs, so the list stays empty and searching filters nothing.
        if (CommonMethod.isOnline(mContext)) {
            mDailyAbsentAsync = new DailyAbsentAsync();
            mDailyAbsentAsync.execute("");
        } else {
            Toasty.info(mContext, "No Internet Connection, Please Connect to the Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A public method taking a View is the signature a layout onClick attribute needs. It shows a
     * toast only.
     */
    public void exportReportInPdf(View view){
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    private void getId() {
        lvReport = (ListView) findViewById(R.id.lv_report);
        mArrayList = new ArrayList<>();
        EditText etSearch = (EditText) findViewById(R.id.searchBox);
        // Registering the activity itself routes every edit of the search box to afterTextChanged
        // below.
        etSearch.addTextChangedListener(this);

        tvHeader = (TextView) findViewById(R.id.tv_nav);

        // Requires the launching intent to carry a "value" extra: getExtras or getString returning
        // null makes this line throw.
        if (getIntent().getExtras().getString("value").equalsIgnoreCase("1")) {
            tvHeader.setText("Absent Report");
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
            SOAP_ACTION = "http://tempuri.org/DailyAbsent";
            METHOD_NAME = "DailyAbsent";


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("afterTextChanged", "Text -> " + s.toString());


        // Matching is a case-insensitive substring test. An empty query matches every row because
        // contains("") is true, which restores the full list. Example: query "E10" lowers to "e10"
        // and matches code "e1023".
        ArrayList<ReportPojo> filteredArrayNames = new ArrayList<ReportPojo>();

        // Keep entries whose name or code contains the search text
        for (int i = 0; i < mArrayList.size(); i++) {
            // The else-if adds a row that matches on both name and code only once.
            if (mArrayList.get(i).getEmployeeName().toLowerCase().contains(s.toString().toLowerCase())) {
                filteredArrayNames.add(mArrayList.get(i));
            }
            else if (mArrayList.get(i).getEmpCode().toLowerCase().contains(s.toString().toLowerCase())) {
                filteredArrayNames.add(mArrayList.get(i));
            }
        }
        // A new adapter over a separate list is built on each edit, so mArrayList itself is never
        // changed by searching.
        mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, filteredArrayNames);
        lvReport.setAdapter(mlAdapter);
    }

    private void enableStrictMode() {
        // permitAll turns off StrictMode checks for the thread that calls it, here the AsyncTask
        // worker thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @SuppressLint("InlinedApi")
    private class DailyAbsentAsync extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pDialog = new ProgressDialog(AbsentReportActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                enableStrictMode();

                String mLoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String mUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String dateDaily = CommonMethod.getPrefsData(mContext, "date_Daily", "");

                // The request is named by METHOD_NAME under NAMESPACE. It carries loginname and
                // username as string properties whose names must match the service's parameter
                // names.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(mLoginName);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(mUserName);
                username.setType(String.class);
                request.addProperty(username);

                // Built but not added to the request
                PropertyInfo Date1 = new PropertyInfo();
                String mDailyDate = CommonMethod.getPrefsData(mContext,"date_Daily", "");
                Date1.setName("Date1");
                Date1.setValue(mDailyDate);
                Date1.setType(String.class);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize parameters in the namespace-qualified form ASP.NET
                // web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The cast assumes the service returns one primitive, here an XML string.
                    // Anything else throws ClassCastException, which the catch below prints,
                    // leaving results as it was.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                    results = response.toString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Returns the shared field, which is null if no call has ever succeeded.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            DocumentBuilderFactory documentBuilderFactory;
            DocumentBuilder documentBuilder;
            InputSource inputSource;
            Document document;

            // Dismissed before parsing, so the dialog closes on every path, including parse
            // failures.
            pDialog.dismiss();

            System.out.println("RESULTS.." + result);
            if (result != null) {

                try {

                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    try {
                        // Makes the parser reject documents containing a DOCTYPE. A parser that
                        // does not know the feature throws ParserConfigurationException, which is
                        // swallowed so parsing goes on without it.
                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // feature not supported by this parser
                    }
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result));
                    document = documentBuilder.parse(inputSource);
                    // getElementsByTagName searches the whole tree, so each "sharad" element at
                    // any depth becomes one row.
                    nodes = document.getElementsByTagName("sharad");

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A null here means parsing threw before nodes was ever assigned.
                if (nodes == null) {
                    Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero rows shows a notice but still falls through and binds an empty adapter.
                if (nodes.getLength() == 0) {

                    Toasty.info(getApplicationContext(), "Sorry, No Data Found ! ", Toast.LENGTH_LONG).show();

                }

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);

                    ReportPojo mObj = new ReportPojo();

                    // Each field is read from the first descendant with that exact tag name. The
                    // "" + prefix always yields a String, turning a null return into the text
                    // "null".
                    Element e_empcode = (Element) element.getElementsByTagName("EmpCode").item(0);
                    System.out.println("Name: " + CommonMethod.getCharacterDataFromElement(e_empcode));
                    mObj.setEmpCode("" + CommonMethod.getCharacterDataFromElement(e_empcode));

                    Element e_empname = (Element) element.getElementsByTagName("EmployeeName").item(0);
                    System.out.println("Employee Code: " + CommonMethod.getCharacterDataFromElement(e_empname));
                    mObj.setEmployeeName("" + CommonMethod.getCharacterDataFromElement(e_empname));

                    Element e_in = (Element) element.getElementsByTagName("In1").item(0);
                    System.out.println("In: " + CommonMethod.getCharacterDataFromElement(e_in));
                    mObj.setIn1("" + CommonMethod.getCharacterDataFromElement(e_in));

                    Element e_out = (Element) element.getElementsByTagName("Out1").item(0);
                    System.out.println("Out : " + CommonMethod.getCharacterDataFromElement(e_out));
                    mObj.setOut1("" + CommonMethod.getCharacterDataFromElement(e_out));

                    Element e_status = (Element) element.getElementsByTagName("Status").item(0);
                    System.out.println("Status: " + CommonMethod.getCharacterDataFromElement(e_status));
                    mObj.setStatus("" + CommonMethod.getCharacterDataFromElement(e_status));

                    Element e_hrwork = (Element) element.getElementsByTagName("HoursWorks").item(0);
                    System.out.println("Hr Work: " + CommonMethod.getCharacterDataFromElement(e_hrwork));
                    mObj.setHoursWorks("" + CommonMethod.getCharacterDataFromElement(e_hrwork));

                    // Rows are appended, not replaced, so a second run of the task adds to the
                    // rows already held.
                    mArrayList.add(mObj);
                }

                System.out.println("mArrayListmArrayList" + mArrayList.size());
                // Binds the full list; searches later build their own adapters from it.
                mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
                lvReport.setAdapter(mlAdapter);
            } else {
                // A null result means the SOAP call failed or never produced a response.
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
