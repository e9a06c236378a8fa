/*
 * Shows one of three daily attendance reports loaded from a SOAP web service and lets the user
 * filter the rows by employee name. getId reads the "value" extra to set the header text, endpoint
 * URL, SOAP action and method name, and the DailyAttendenceAsync task later uses those fields.
 * onPostCreate starts that task only when the device is online. The task sends the login name,
 * user name and the date stored under "date_Daily" in preferences, then parses the returned string
 * as XML into ReportPojo rows kept in mArrayList and binds them to the RecyclerView.
 * afterTextChanged builds a new adapter from mArrayList on each edit, so filtering has rows to
 * work on only after the fetch has filled the list.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.ListRecycleAdapter;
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

public class DailyAttendenceActivity extends Activity implements TextWatcher {
    private Context mContext;
    /**
     * Record elements from the last parsed response; onPostExecute sets this and is the only place
     * that reads it.
     */
    NodeList nodes;
    private RecyclerView lvReport;
    private ProgressDialog pDialog;
    private TextView tvHeader;
    private ArrayList<ReportPojo> mArrayList;
    //WebService
    public String URL = "";
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION;
    private String METHOD_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature must be requested before setContentView installs the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
        mContext = this;
        // Runs after setContentView so the views exist, and before onPostCreate so the endpoint
        // fields are set before the task reads them.
        getId();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onCreate, so getId has already chosen the service method by the
        // time the task starts.
        if (CommonMethod.isOnline(mContext)) {
            new DailyAttendenceAsync().execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void getId() {
        EditText etSearch = (EditText) findViewById(R.id.searchBox);
        etSearch.addTextChangedListener(this);
        mArrayList = new ArrayList<ReportPojo>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));
        tvHeader = (TextView) findViewById(R.id.tv_nav);
        // The extra is trimmed before comparison, so " 1" still selects the absent report.
        String value = getIntent().getExtras().getString("value").trim();
        if (value.equalsIgnoreCase("0")) {// 0--> Prasent
            tvHeader.setText(getResources().getString(R.string.prasent_report));

            // The stored server address goes between the scheme and the service path, and the
            // operation name is appended as the "op" query parameter.
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyPresent";
            SOAP_ACTION = "http://tempuri.org/DailyPresent";
            METHOD_NAME = "DailyPresent";

        } else if (value.equalsIgnoreCase("1")) {  /// 1-->Absent
            tvHeader.setText(getResources().getString(R.string.absent_report));
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
            SOAP_ACTION = "http://tempuri.org/DailyAbsent";
            METHOD_NAME = "DailyAbsent";
        } else if (value.equalsIgnoreCase("2")) // 2--->Attendence
        {
            tvHeader.setText(getResources().getString(R.string.attendence_report));
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAttendance";
            SOAP_ACTION = "http://tempuri.org/DailyAttendance";
            METHOD_NAME = "DailyAttendance";
        }
    }

    /**
     * Only shows a toast; nothing is written or exported.
     */
    public void exportReportInPdf(View view) {
        Toasty.success(mContext, "Export", Toast.LENGTH_LONG).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Logging only; the filtering happens in afterTextChanged.
        Log.i("beforeTextChanged", "Text-> " + charSequence.toString());
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.i("onTextChanged", "Text-> " + charSequence.toString());
    }


    @Override
    public void afterTextChanged(Editable editable) {

        ArrayList<ReportPojo> filterList = new ArrayList<ReportPojo>();
        ListRecycleAdapter list = null;
        // A single character leaves the current adapter untouched. Two or more characters filter
        // the rows, and an empty box restores the full list.
        if (editable.toString().length() >= 2) {
            // names starting with the search text are shown first
            for (int i = 0; i < mArrayList.size(); i++) {
                String text = mArrayList.get(i).getEmployeeName().toLowerCase().trim();
                // Both sides are lowercased and trimmed, so the match ignores case and surrounding
                // spaces.
                String search = editable.toString().toLowerCase().trim();

                if (text.contains(search) && text.length() >= search.length()) {
                    String startKey = text.substring(0, search.length());
                    startKey = startKey.trim();
                    // Example: with search "ab", "abc d" starts with the query and is inserted at
                    // index 0, while "xab" only contains it and is appended. Because each prefix
                    // match goes to index 0, prefix matches end up in reverse of their order in
                    // mArrayList.
                    if (search.equals(startKey))
                        filterList.add(0, mArrayList.get(i));
                    else
                        filterList.add(mArrayList.get(i));
                }
            }
            // The adapter gets a new filtered copy, so mArrayList itself is left unchanged by
            // searching.
            list = new ListRecycleAdapter(mContext, R.layout.list_row_report, filterList);
            lvReport.setAdapter(list);
        } else if (editable.toString().length() == 0) {
            list = new ListRecycleAdapter(mContext, R.layout.list_row_report, mArrayList);
            lvReport.setAdapter(list);
        }
    }

    /**
     * An inner, non-static class, so it reads the activity's endpoint fields and writes mArrayList
     * and lvReport directly.
     */
    @SuppressLint("InlinedApi")
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it blocks input until onPostExecute dismisses it.
            pDialog = new ProgressDialog(DailyAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, and the preference reads happen there too.
            String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            // DailyReportActivity writes this key, with the trimmed date text, just before it
            // starts this activity.
            String date = CommonMethod.getPrefsData(mContext, "date_Daily", "");
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo loginname = new PropertyInfo();
            // Three string properties are added in order: loginname, username and Date1.
            loginname.setName("loginname");
            loginname.setValue(loginName);
            loginname.setType(String.class);
            Request.addProperty(loginname);

            PropertyInfo username = new PropertyInfo();
            username.setName("username");
            username.setValue(userName);
            username.setType(String.class);
            Request.addProperty(username);

            PropertyInfo date1 = new PropertyInfo();
            date1.setName("Date1");
            date1.setValue(date);
            date1.setType(String.class);
            Request.addProperty(date1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The ksoap2 flag for .NET-style services changes how the request properties are
            // serialized.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            try {
                httpTransport.call(SOAP_ACTION, envelope);
                // The response is cast to a primitive whose text is XML. A failed cast, a network
                // error or a SOAP fault is caught, and null is returned, which onPostExecute
                // reports with an error toast.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.i("aaaaaaaaaa", String.valueOf(response));
                return response.toString();
            } catch (Exception e) {
                return null;
            }
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog is gone on every path, including parse
            // failures.
            pDialog.dismiss();
            if (result != null) {
                try {
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // Turns off entity-reference expansion on the parser.
                    documentBuilderFactory.setExpandEntityReferences(false);
                    DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Each matching element is one report row; with none, only an info toast is
                    // shown.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);

                            ReportPojo reportPojo = new ReportPojo();
                            // Appending "" makes the value a String; a null result would become
                            // the text "null".
                            reportPojo.setEmpCode(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)) + "");
                            reportPojo.setEmployeeName(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmployeeName").item(0)) + "");
                            reportPojo.setIn1(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("In1").item(0)) + "");
                            reportPojo.setOut1(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Out1").item(0)) + "");
                            reportPojo.setStatus(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Status").item(0)) + "");
                            reportPojo.setHoursWorks(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("HoursWorks").item(0)) + "");
                            // Rows are appended to mArrayList, which nothing in this class clears,
                            // so search filters over every row loaded so far.
                            mArrayList.add(reportPojo);
                        }
                        ListRecycleAdapter list = new ListRecycleAdapter(mContext, R.layout.list_row_report, mArrayList);

                        lvReport.setAdapter(list);
                    }
                } catch (ParserConfigurationException e1) {
                    // Parse errors are only printed; the dialog is already dismissed and no
                    // message reaches the user.
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
