/*
 * Shows the daily late-arrival report as a searchable list. getId wires the views and, when the
 * "value" extra is "3", sets the title, endpoint URL, SOAP action and method name. onPostCreate
 * then starts DailyAttendenceAsync if the device is online. The task sends the login name, user
 * name and the "date_Daily" preference to the service. It parses the XML string it gets back into
 * ReportPojo rows, appends them to mArrayList and shows them. As the user types, afterTextChanged
 * builds a new filtered adapter from mArrayList.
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
import com.IxmeTro.unioncloud.adapter.LateArrivalRecycleAdaptr;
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

public class LateArrivalDailyAttendenceActivity  extends Activity implements TextWatcher
{
    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * METHOD_NAME, SOAP_ACTION and URL are only assigned in getId and are read by the background
     * task.
     */
    private String METHOD_NAME;
    private String SOAP_ACTION;
    private RecyclerView lvReport;
    private String results;
    /**
     * The full list of loaded rows. The search filter always starts from this list, so it is never
     * narrowed in place.
     */
    private ArrayList<ReportPojo> mArrayList;
    public  String URL;
    /**
     * Holds the parsed "sharad" elements; onPostExecute reads it after parsing to choose between
     * an error, no data or the list.
     */
    NodeList nodes ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);
        mContext = LateArrivalDailyAttendenceActivity.this;
        getId();
    }

    public void toBackDashboard(View v) {
        finish();
    }
    public void exportReportInPdf(View v)
    {
        Toast.makeText(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so getId has already set the endpoint fields the task
        // needs.
        if (CommonMethod.isOnline(mContext)) {
            DailyAttendenceAsync asyncTask = new DailyAttendenceAsync();
            asyncTask.execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getId()
    {
        EditText searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(this);
        lvReport = (RecyclerView)findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));
        mArrayList = new ArrayList<>();
        TextView title = (TextView) findViewById(R.id.tv_nav);
        // Only the value "3" sets up the late-attendance endpoint and title.
        if(getIntent().getExtras().getString("value").trim().equalsIgnoreCase("3"))
        {
            title.setText("Late Report");
            URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DailyLateAttendance";
            SOAP_ACTION = "http://tempuri.org/DailyLateAttendance";
            METHOD_NAME = "DailyLateAttendance";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        Log.i("beforeTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        ArrayList<ReportPojo> filterList = new ArrayList<>();
        // Searches need at least two characters. A single character leaves the current list on
        // screen, and clearing the box restores the full list.
        if (s.toString().length()>=2)
        {
            for (int i = 0; i < mArrayList.size(); i++)
            {
                String text = mArrayList.get(i).getEmployeeName().toLowerCase().trim();
                String search = s.toString().toLowerCase().trim();

                // Names starting with the search text go to the top
                if (text.contains(search) && (text.length()>=search.length()))
                {
                    // Names that start with the search text are inserted at index 0, and other
                    // matches are appended. For the search "ra", "ravi" goes first and "kiran"
                    // after it. Several prefix matches end up in reverse of their order in
                    // mArrayList.
                    if(search.equals(text.substring(0,search.length())))
                        filterList.add(0, mArrayList.get(i));
                    else
                        filterList.add(mArrayList.get(i));
                }
            }
            // A new adapter is built on every text change instead of updating the existing one.
            LateArrivalRecycleAdaptr customAdapter = new LateArrivalRecycleAdaptr(mContext, R.layout.latearrivallist_row_report, filterList);
            lvReport.setAdapter(customAdapter);
        } else if (s.toString().length() == 0) {
            LateArrivalRecycleAdaptr customAdapter = new LateArrivalRecycleAdaptr(mContext, R.layout.latearrivallist_row_report, mArrayList);
            lvReport.setAdapter(customAdapter);
        }
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @SuppressLint("InlinedApi")
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(LateArrivalDailyAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String user = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("loginname");
                pi2.setValue(loginname);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("username");
                pi3.setValue(user);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("Date1");
                // Date1 is whatever string another screen saved under "date_Daily", such as the
                // day/month/year text that GpsReportActivity and MonthlyReportActivity store.
                pi4.setValue(CommonMethod.getPrefsData(mContext, "date_Daily",""));
                pi4.setType(String.class);
                request.addProperty(pi4);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The service returns a primitive whose text is an XML document. If the call or
                // the cast fails, the exception is printed, results keeps its earlier value and is
                // returned as is.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                e.printStackTrace();

            }
            // If the first request fails, results is still null, and onPostExecute shows the error
            // toast.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes on success and on failure
            // alike.
            pDialog.dismiss();
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Each "sharad" element is one report row, with child elements for each
                    // column.
                    nodes = doc.getElementsByTagName("sharad");

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // nodes is still null only when parsing threw before it was ever assigned.
                if (nodes == null) {
                    Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                } else if (nodes.getLength() == 0) {
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                } else {

                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        ReportPojo reportPojo = new ReportPojo();
                        // Each column is the text of the first matching child element, turned into
                        // a String by prefixing "".
                        reportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpCode").item(0)));
                        reportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmployeeName").item(0)));
                        reportPojo.setIn1("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("In1").item(0)));
                        reportPojo.setOut1("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Out1").item(0)));
                        reportPojo.setStatus("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Status").item(0)));
                        reportPojo.setHoursWorks("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("HoursWorks").item(0)));
                        // Rows are appended to the list that afterTextChanged filters.
                        mArrayList.add(reportPojo);
                    }
                    LateArrivalRecycleAdaptr mAdaptr = new LateArrivalRecycleAdaptr(mContext, R.layout.latearrivallist_row_report, mArrayList);
                    lvReport.setAdapter(mAdaptr);
                }
            } else {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
