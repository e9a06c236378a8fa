/*
 * Shows employee records fetched from a SOAP web service in a RecyclerView, and lets the user
 * narrow them with a search box. onCreate inflates the layout, and getId wires the list, the text
 * listener and the endpoint built from the stored server address. onPostCreate then starts
 * EmployeeDetailsAsync if the device is online. The task sends the stored login name, user name
 * and date, parses the XML reply into ReportPojo items appended to mArrayList, and binds them to
 * the list. afterTextChanged filters that same mArrayList, so search only has rows to match once
 * the task has finished.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.IxmeTro.unioncloud.adapter.EmployeeRecycleAdapter;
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

public class Employee_DetailsActivity extends Activity implements TextWatcher {
    private ProgressDialog pDialog;
    /**
     * Raw reply from the last successful call; it stays null until one succeeds, and
     * doInBackground returns it even when the call fails, so a failed first call reaches
     * onPostExecute as null.
     */
    private String results;
    private Context mContext;
    /**
     * Full, unfiltered result set: only onPostExecute adds to it, and afterTextChanged reads it as
     * the source for every filter.
     */
    private ArrayList<ReportPojo> mArrayList;
    private RecyclerView lvReport;
    EditText searchBox;
    /**
     * Elements named sharad from the last parsed reply, one per employee row.
     */
    NodeList nodes;
    /**
     * Endpoint, method and action for the AllEmployee call; getId sets all three before the task
     * can read them.
     */
    public String URL;
    private String METHOD_NAME;
    private String SOAP_ACTION;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags and the title feature are set before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_employeedetails);
        mContext = this;
        // getId has to run here, because the task started from onPostCreate reads URL, METHOD_NAME
        // and SOAP_ACTION and adds to mArrayList.
        getId();

    }

    public void exportReportInPdf(View view) {
        Toast.makeText(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // When offline, only the toast is shown, nothing is loaded and the list stays empty.
        if (CommonMethod.isOnline(mContext)) {
            EmployeeDetailsAsync mEmployeeDetailsAsync = new EmployeeDetailsAsync();
            // The empty-string argument is ignored by doInBackground.
            mEmployeeDetailsAsync.execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getId() {
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(mContext));
        mArrayList = new ArrayList<ReportPojo>();
        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(this);
        // The host part comes from the PREF_USER_IP preference, with an empty default.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=AllEmployee";
        SOAP_ACTION = "http://tempuri.org/AllEmployee";
        METHOD_NAME = "AllEmployee";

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
        // Builds a fresh filtered list from mArrayList on every edit rather than narrowing the
        // list currently shown.
        ArrayList<ReportPojo> filterList = new ArrayList<>();
        // A query of one character leaves the current list untouched. Length is measured before
        // trimming, so a space plus one letter counts as two characters and then searches for that
        // single letter.
        if (s.toString().length() >= 2) {
            for (int i = 0; i < mArrayList.size(); i++) {
                String text = mArrayList.get(i).getEmployeeName().trim().toLowerCase();
                String searchText = s.toString().toLowerCase().trim();
                // Rows whose trimmed, lower-cased name does not contain the query are skipped.
                if (!text.contains(searchText) || text.length() < searchText.length()) continue;
                // Names that start with the query go to the front and the rest go to the end.
                // Because each prefix match is inserted at index 0, prefix matches come out in
                // reverse source order: for the query ra over Ravi, Kiran and Rajesh, the result
                // is Rajesh, Ravi, Kiran.
                if (searchText.equals(text.substring(0, searchText.length()))) {
                    filterList.add(0, mArrayList.get(i));
                } else {
                    filterList.add(mArrayList.get(i));
                }
            }
            // A new adapter replaces the old one on each qualifying edit.
            EmployeeRecycleAdapter mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, filterList);
            lvReport.setAdapter(mlAdapter);
        } else if (s.toString().length() == 0) {
            // Clearing the box restores the full list.
            EmployeeRecycleAdapter mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, mArrayList);
            lvReport.setAdapter(mlAdapter);
        }
    }

    @SuppressLint("InlinedApi")
    class EmployeeDetailsAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Employee_DetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            // Runs off the UI thread. The three inputs are read from preferences, the date under
            // the date_Daily key, each defaulting to an empty string.
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

            /*
             * Making In Parameter
             */
            PropertyInfo pro1 = new PropertyInfo();
            // Each property name becomes the element name of a request parameter, sent in the
            // order added.
            pro1.name = "loginname";
            pro1.setValue(loginname);
            pro1.setType(String.class);
            request.addProperty(pro1);

            PropertyInfo pro2 = new PropertyInfo();
            pro2.name = "username";
            pro2.setValue(username);
            pro2.setType(String.class);
            request.addProperty(pro2);

            PropertyInfo pro3 = new PropertyInfo();
            pro3.name = "Date1";
            pro3.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            pro3.setType(String.class);
            request.addProperty(pro3);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the request in the form an ASMX service
            // reads, with parameters qualified by the namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The reply is expected as one string of XML. Any other response type throws
                // ClassCastException, which is caught like a transport error, leaving results
                // unchanged.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                results = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // The dialog is dismissed first, so it closes on every path below.
            pDialog.dismiss();
            System.out.println("RESULTS..... " + results);
            if (results != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db;
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(results));
                    Document doc = db.parse(is);
                    // Each sharad element is one row; its EmpCode, EmployeeName, In1, Out1, Status
                    // and HoursWorks children are copied into a ReportPojo.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            ReportPojo mReportPojo = new ReportPojo();
                            // item(0) is null when a tag is absent. The "" + concatenation turns
                            // whatever getCharacterDataFromElement returns into a String, so a
                            // null result becomes the text null.
                            mReportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)));
                            mReportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmployeeName").item(0)));
                            mReportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("In1").item(0)));
                            mReportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Out1").item(0)));
                            mReportPojo.setStatus("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Status").item(0)));
                            mReportPojo.setHoursWorks("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("HoursWorks").item(0)));
                            mArrayList.add(mReportPojo);
                        }
                    }
                    // The adapter is bound in both branches, so an empty reply still shows an
                    // empty list.
                    EmployeeRecycleAdapter mlAdapter = new EmployeeRecycleAdapter(mContext, R.layout.list_employeedetails, mArrayList);
                    lvReport.setAdapter(mlAdapter);

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } else {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
