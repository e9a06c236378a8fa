/*
 * Loads one attendance report from a SOAP service when the activity is created and lists it in a
 * RecyclerView with a name search. onCreate calls getId first, which wires the views and stores
 * the URL, SOAP action and method name in fields that the AsyncTask later reads. The task sends
 * login name, user name and a date from preferences, then parses the XML reply into report rows.
 * These rows are appended to a shared list that both the adapter and the search filter read. The
 * progress dialog is an activity field, so onDestroy can dismiss it if it is still showing.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.MonthlyRecycleAdapter;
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

/**
 * Unlike the employee list, this screen loads data only in onCreate, so resuming does not refresh
 * it.
 */
public class monthlyttendenceActivity extends Activity implements TextWatcher {
    /**
     * SOAP_ACTION, URL and METHOD_NAME stay null until getId assigns them, and the task depends on
     * them.
     */
    private String SOAP_ACTION;
    public String URL;
    private String METHOD_NAME;
    /**
     * Report rows shared by onPostExecute and afterTextChanged. Rows are only ever appended, and
     * the list is created once in getId.
     */
    private ArrayList<ReportPojo> mArrayList;
    private TextView tvHeader;
    private RecyclerView lvReport;
    private Context mContext;
    private ProgressDialog pDialog;
    private MonthlyRecycleAdapter mlAdapter;
    /**
     * Holds the last response text. A failed call leaves it unchanged, so doInBackground returns
     * null only if no call has succeeded yet.
     */
    private String results;
    private monthlyttendenceAsync mmonthlyAttendenceAsync;
    NodeList nodes;
    private String NAMESPACE = "http://tempuri.org/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fullscreen window mode
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //windows layout style
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_monthlyattendance);
        mContext = this;
        // This must run before the task starts, because it creates mArrayList and sets the
        // endpoint fields the task reads.
        getId();

        // Without a connection, a toast is shown and the list stays empty until the activity is
        // recreated.
        if (CommonMethod.isOnline(mContext)) {
            mmonthlyAttendenceAsync = new monthlyttendenceAsync();
            mmonthlyAttendenceAsync.execute("");
        }else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only shows a toast; no export happens here.
     */
    public void exportReportInPdf(View view) {
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }
    public void toBackDashboard(View view) {
        finish();
    }

    /**
     * Calls the monthly attendance operation. The request is built from fields that getId set on
     * the activity.
     */
    class monthlyttendenceAsync extends AsyncTask<String, String, String> {


        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored on the activity rather than the task so that onDestroy can
            // dismiss it.
            pDialog = new ProgressDialog(com.IxmeTro.unioncloud.dashboard.admin.monthlyttendenceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");


                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("username");
                propertyInfo.setValue(userName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("Date1");
                // The report date comes from the preference key "date_Daily", with an empty string
                // when it is unset.
                propertyInfo.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                System.out.println("My TAG" + request);


                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                // A failed call or a reply that is not a SoapPrimitive, which makes the cast
                // throw, ends up in this catch without changing results.
                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(getClass().getName(), "EXCEPTION IS FIRST  " + e.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.i(getClass().getName(), "EXCEPTION IS secound " + e.toString());
            }
            return results;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("RESULTS..... " + result);

            // A null result means no call has produced a reply, and the user gets an error toast
            // instead.
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Each element with this tag is one report row.
                    nodes = doc.getElementsByTagName("sharad");

                    // When there are no records, only a toast is shown, but the code below still
                    // sets an adapter over the existing list.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();

                    } else {


                        for (int i = 0; i < nodes.getLength(); i++) {

                            Element element = (Element) nodes.item(i);
                            ReportPojo mPojo = new ReportPojo();


                            Element EmpCode = (Element) element.getElementsByTagName("EmpCode").item(0);
                            System.out.println("Name: " + CommonMethod.getCharacterDataFromElement(EmpCode));
                            mPojo.setEmpCode(CommonMethod.getCharacterDataFromElement(EmpCode) + "");

                            Element EmployeeName = (Element) element.getElementsByTagName("EmployeeName").item(0);
                            System.out.println("Employee Code: " + CommonMethod.getCharacterDataFromElement(EmployeeName));
                            mPojo.setEmployeeName(CommonMethod.getCharacterDataFromElement(EmployeeName) + "");


                            Element In1 = (Element) element.getElementsByTagName("In1").item(0);
                            System.out.println("Total Present: " + CommonMethod.getCharacterDataFromElement(In1));
                            mPojo.setIn1(CommonMethod.getCharacterDataFromElement(In1) + "");

                            Element Out1 = (Element) element.getElementsByTagName("Out1").item(0);
                            System.out.println("Total Absent : " + CommonMethod.getCharacterDataFromElement(Out1));
                            mPojo.setOut1(CommonMethod.getCharacterDataFromElement(Out1) + "");

                            Element Status = (Element) element.getElementsByTagName("Status").item(0);
                            System.out.println("Total WO: " + CommonMethod.getCharacterDataFromElement(Status));
                            mPojo.setStatus(CommonMethod.getCharacterDataFromElement(Status) + "");

                            Element HoursWorks = (Element) element.getElementsByTagName("HoursWorks").item(0);
                            System.out.println("Total Leave: " + CommonMethod.getCharacterDataFromElement(HoursWorks));
                            mPojo.setHoursWorks(CommonMethod.getCharacterDataFromElement(HoursWorks) + "");

                            // Appending to the existing list means a second successful run would
                            // add its rows after the old ones.
                            mArrayList.add(mPojo);
                        }

                    }
                    // The adapter wraps mArrayList itself, the same list an empty search restores.
                    mlAdapter = new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid, mArrayList);
                    lvReport.setAdapter(mlAdapter);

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

    /**
     * Dismisses the dialog if the activity is destroyed while the task is still running, before
     * the default teardown.
     */
    @Override
    protected void onDestroy() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Finds the views, attaches the search listener and creates the row list. It also sets the
     * endpoint fields that the task reads.
     */
    private void getId() {

        EditText etSearch = (EditText) findViewById(R.id.searchBox);
        etSearch.addTextChangedListener(this);

        mArrayList = new ArrayList<>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        // The layout manager is set here, before any data arrives, so the list can show an adapter
        // at any time.
        lvReport.setLayoutManager(new LinearLayoutManager(this));
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        tvHeader.setText(getResources().getString(R.string.attendence_report));
        // The host comes from preferences; an empty preference gives a URL with no host, and the
        // call then fails and is logged.
        URL =  "http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"")+"/android.asmx?op=MonthlyAttendance";
        SOAP_ACTION= "http://tempuri.org/MonthlyAttendance";
        METHOD_NAME= "MonthlyAttendance";

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Same prefix-first filter as the employee list, but without trimming, so surrounding spaces
     * count. Example with [Asha, Sahil, Santosh] and key "sa": Asha is appended, Sahil is inserted
     * at 0 and Santosh is inserted at 0, giving [Santosh, Sahil, Asha].
     */
    @Override
    public void afterTextChanged(Editable s) {
        Log.i("afterTextChanged", "Text -> " + s.toString());
        ArrayList<ReportPojo> mArrayListNew = new ArrayList<>();
        // A single character leaves the previous adapter showing; only lengths of two or more, or
        // zero, rebuild the list.
        if (s.toString().length() >= 2) {

            for (int i = 0; i < mArrayList.size(); i++) {
                String EmpName = mArrayList.get(i).getEmployeeName().toLowerCase();
                String EnteredKey = s.toString().toLowerCase();
                if (EmpName.contains(EnteredKey)) {

                    // This always holds once contains() has matched, so substring never goes out
                    // of range.
                    if (EmpName.length() >= EnteredKey.length()) {
                        String startKey = EmpName.substring(0, EnteredKey.length());
                        if (EnteredKey.equals(startKey)) {
                            mArrayListNew.add(0, mArrayList.get(i));
                        } else {
                            mArrayListNew.add(mArrayList.get(i));
                        }
                    }

                }
            }
            mlAdapter= new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid, mArrayListNew);
            lvReport.setAdapter(mlAdapter);

        } else if (s.toString().length() == 0) {

            mlAdapter= new MonthlyRecycleAdapter(mContext, R.layout.activity_monthlygrid, mArrayList);
            lvReport.setAdapter(mlAdapter);
        }
    }

}
