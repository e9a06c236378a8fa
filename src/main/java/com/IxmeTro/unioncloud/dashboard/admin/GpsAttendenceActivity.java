/*
 * Loads GPS attendance rows from a SOAP service and shows them in a RecyclerView. onCreate sets up
 * the window, calls getId to prepare the list and the endpoint, and then starts GpsAttendenceAsync
 * if the device is online. The task sends the stored login name, user name, employee value and
 * date, and returns the raw XML reply or null. onPostExecute parses each sharad element into a
 * GPSReportPojo appended to mArrayList before binding the adapter. The pDialog field is shared:
 * onPreExecute creates and shows it, and onPostExecute dismisses it.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.GpsRecycleAdapter;
import com.IxmeTro.unioncloud.data.GPSReportPojo;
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

public class GpsAttendenceActivity extends Activity {
    private Context mContext;
    private GpsAttendenceAsync mGpsAttendenceAsync;
    private RecyclerView lvReport;
    private GpsRecycleAdapter mlAdapter;
    private ProgressDialog pDialog;
    public String URL;
    private String METHOD_NAME;
    private String SOAP_ACTION;
    /**
     * Request namespace used when building the SoapObject; SOAP_ACTION begins with the same text.
     */
    private String NAMESPACE = "http://tempuri.org/";
    NodeList nodes;
    /**
     * Rows parsed from the reply; only onPostExecute adds to it, and the adapter displays it.
     */
    private ArrayList<GPSReportPojo> mArrayList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listgps_report);
        mContext = this;
        // getId runs before the task starts, because the task reads URL, METHOD_NAME and
        // SOAP_ACTION and adds to mArrayList.
        getId();

        // When offline, a warning is shown and no request is made.
        if (CommonMethod.isOnline(mContext)) {
            mGpsAttendenceAsync = new GpsAttendenceAsync();
            mGpsAttendenceAsync.execute("");
        } else {
            Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }


    public void exportReportInPdf(View view) {
        Toasty.success(mContext, "Export", Toast.LENGTH_SHORT).show();
    }

    public void toBackDashboard(View view) {
        finish();
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits every operation, so no
     * disk or network checks are reported on that thread.
     */
    public void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void getId() {
        mArrayList = new ArrayList<GPSReportPojo>();
        lvReport = (RecyclerView) findViewById(R.id.lv_report);
        lvReport.setLayoutManager(new LinearLayoutManager(this));
        // The host part comes from the PREF_USER_IP preference, with an empty default.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GpsReport";
        SOAP_ACTION = "http://tempuri.org/GpsReport";
        METHOD_NAME = "GpsReport";
    }

    @SuppressLint("InlinedApi")
    private class GpsAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(GpsAttendenceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            // Runs on the AsyncTask worker thread. The inputs are read from preferences, each
            // defaulting to an empty string.
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Because this is called inside doInBackground, the policy change applies to the
            // worker thread, not the UI thread.
            enableStrictMode();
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
            pro3.name = "Employeename";
            // The value stored under employee_list is sent as Employeename.
            pro3.setValue(CommonMethod.getPrefsData(mContext, "employee_list", ""));
            pro3.setType(String.class);
            request.addProperty(pro3);

            PropertyInfo pro4 = new PropertyInfo();
            pro4.name = "Date1";
            pro4.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
            pro4.setType(String.class);
            request.addProperty(pro4);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the request in the form an ASMX service
            // reads, with parameters qualified by the namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE gpsHttpTransport = new HttpTransportSE(URL);
            try {
                gpsHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                // Unlike the employee screen, there is no shared result field: this returns the
                // reply directly.
                return response.toString();
            } catch (Exception e) {
                // Any failure, including a reply that is not a SoapPrimitive, is turned into null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            // The dialog is dismissed first, so it closes on every path below.
            pDialog.dismiss();

            // A null result ends here with no message and no adapter set.
            if (results != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db;
                    db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(results));
                    Document doc = db.parse(is);
                    // Each sharad element is one row; its Cardno, empname, Time and Location
                    // children fill a GPSReportPojo, with Cardno stored as the employee code.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element e = (Element) nodes.item(i);
                            GPSReportPojo mGPSReportPojo = new GPSReportPojo();
                            // item(0) is null when a tag is absent. The "" + concatenation turns
                            // whatever getCharacterDataFromElement returns into a String, so a
                            // null result becomes the text null.
                            mGPSReportPojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Cardno").item(0)));
                            mGPSReportPojo.setEmployeeName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("empname").item(0)));
                            mGPSReportPojo.setTime("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Time").item(0)));
                            mGPSReportPojo.setLocation("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Location").item(0)));
                            mArrayList.add(mGPSReportPojo);
                        }
                    }
                    // The adapter is bound in both branches, so an empty reply still shows an
                    // empty list.
                    mlAdapter = new GpsRecycleAdapter(mContext, R.layout.list_row_gpsreport, mArrayList);
                    lvReport.setAdapter(mlAdapter);
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
