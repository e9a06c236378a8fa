/*
 * Lets the user pick a machine, connect to it through the SOAP service, and then open either the
 * device setup screen or the attendance download screen for it. On creation, DeviceListTask
 * fetches the machine list, parses the XML string reply with DOM, and fills the spinner with each
 * record's MachineIp value. Each button checks that the spinner has entries and that the device is
 * online, records which screen to open in btntype, and runs ConnectDeviceAsync, which sends the
 * selected machine as DeviceID. Only the exact reply "Device Connected" leads on to the next
 * screen, which receives the selection as the MachineSrNo extra. Any other reply is shown as a
 * toast.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DataManagementOption extends Activity implements View.OnClickListener {

    /**
     * Namespace, action and method name for the call that lists machines.
     */
    private final String NAMESPACE_MAC = "http://tempuri.org/";
    private final String SOAP_ACTION_MAC = "http://tempuri.org/TimeZoneMachine_Get";
    private final String METHOD_NAME_MAC = "TimeZoneMachine_Get";


    /**
     * Endpoint for connectT52, built in onCreate; the machine list uses its own URL built inside
     * DeviceListTask.
     */
    public String URL_MAC_CON = "";

    private final String NAMESPACE_MAC_CON = "http://tempuri.org/";
    private final String SOAP_ACTION_MAC_CON = "http://tempuri.org/connectT52";
    private final String METHOD_NAME_MAC_CON = "connectT52";

    private Context mContext;
    /**
     * Set by onClick just before ConnectDeviceAsync runs, and read in its onPostExecute to choose
     * the next screen; it is cleared to empty after navigation.
     */
    private String btntype;

    private ProgressDialog pDialog;
    private Spinner SpMachine;
    private SoapPrimitive response_conn;
    /**
     * Last connect reply, written on the worker thread and read in onPostExecute; it holds the
     * outcome of the most recent task.
     */
    private String results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_management_option);
        mContext = DataManagementOption.this;

        // getViewID starts DeviceListTask, which reads PREF_USER_IP itself, so the list load does
        // not depend on URL_MAC_CON being set on the next line.
        getViewID();

        URL_MAC_CON = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=connectT52";
    }

    public void toBackDashboard(View v){
        finish();
    }

    private void getViewID() {

        Button ProcessData = (Button) findViewById(R.id.btn_process_data1);
        Button btnDownloadData = (Button) findViewById(R.id.btn_download_data1);


        ProcessData.setOnClickListener(this);
        btnDownloadData.setOnClickListener(this);

        SpMachine=(Spinner)findViewById(R.id.spnr_machine);
        // The list loads once per creation; until it fills the spinner, the spinner is empty and
        // isValidate rejects both buttons.
        new DeviceListTask().execute();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_process_data1:
                // Both buttons share the same flow and differ only in the btntype tag, which
                // decides the screen opened after a successful connect.
                if (isValidate()) {
                    if(CommonMethod.isOnline(mContext)) {
                        btntype="DeviceSetup";
                        ConnectDeviceAsync asyncmachine = new ConnectDeviceAsync();
                        asyncmachine.execute("");
                    } else {
                        Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_download_data1:
                if (isValidate()){
                    if(CommonMethod.isOnline(mContext)) {
                        // This tag value must match the comparison in onPostExecute character for
                        // character.
                        btntype="Dowloadatt";
                        ConnectDeviceAsync asyncdwnld = new ConnectDeviceAsync();
                        asyncdwnld.execute("");
                    } else {
                        Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Checks only that the spinner has at least one entry; once entries exist a selection exists,
     * so getSelectedItem later returns an item.
     */
    private boolean isValidate() {
        boolean result = true;
        if (SpMachine.getCount() == 0) {
            result = false;
            Toasty.info(getApplicationContext(), "Please Select Machine !", Toast.LENGTH_LONG).show();
        }
        return result;
    }


    /**
     * Loads the machine list for the logged-in user into SpMachine; its dialog pd stays on screen
     * until parsing ends or fails.
     */
    private class DeviceListTask extends AsyncTask<Void,Void,String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(DataManagementOption.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String strLoginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String strUserName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(
                        NAMESPACE_MAC, METHOD_NAME_MAC);
                PropertyInfo propertyInfo = new PropertyInfo();

                propertyInfo.setName("loginname");
                propertyInfo.setValue(strLoginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo_Username = new PropertyInfo();

                propertyInfo_Username.setName("username");
                propertyInfo_Username.setValue(strUserName);
                propertyInfo_Username.setType(String.class);
                request.addProperty(propertyInfo_Username);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Uses the stored host like URL_MAC_CON but targets TimeZoneMachine_Get.
                String Url_Device = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"")+"/android.asmx?op=TimeZoneMachine_Get";
                HttpTransportSE httpTransport = new HttpTransportSE(Url_Device);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_MAC, envelope);
                // The response is taken as text and parsed later on the main thread in
                // onPostExecute; any exception makes the task return null.
                return envelope.getResponse().toString();

            } catch (Exception e){
                Log.i(getClass().getName(),"asdfghjkl "+e.toString());
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.i("aaaaaaaaaaaaaa","aa:" + result);



            if(result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // Do not resolve external entities from the server response
                    db.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    // The reply is an XML document carried inside a string, so it is parsed from a
                    // StringReader rather than read as SOAP objects.
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);

                    // Each matching element is one machine record; no match at all means the user
                    // has no machines.
                    NodeList nodeList = doc.getElementsByTagName("sharad");
                    if (nodeList.getLength() == 0) {
                        Toasty.info(DataManagementOption.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    }else {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < nodeList.getLength(); i++) {

                            Node node = nodeList.item(i);
                            // The cast holds because getElementsByTagName returns only elements.
                            Element fstElmnt = (Element) node;

                            NodeList machineID = fstElmnt.getElementsByTagName("MachineIp");
                            // Only the first MachineIp child of a record is read.
                            Element elmnt = (Element) machineID.item(0);
                            String machineIp = CommonMethod.getCharacterDataFromElement(elmnt);

                            // Empty or missing addresses are skipped. For example, three records
                            // with one blank address give a two-entry spinner. If all addresses
                            // are blank, the adapter is empty and isValidate blocks both buttons.
                            if (machineIp != null && !machineIp.equals("")) {
                                list.add(machineIp);
                            }
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(DataManagementOption.this, android.R.layout.simple_spinner_item, list);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        SpMachine.setAdapter(dataAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Toasty.info(DataManagementOption.this, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Reached on both the null path and the parsed path, after any parse exception has
            // been caught.
            pd.cancel();
        }
    }

    @SuppressLint("InlinedApi")
    class ConnectDeviceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DataManagementOption.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Reads the spinner from the worker thread; isValidate has already ensured that an
                // entry exists.
                String machine_id = SpMachine.getSelectedItem().toString().trim();

                SoapObject request = new SoapObject(
                        NAMESPACE_MAC_CON, METHOD_NAME_MAC_CON);
                PropertyInfo propertyInfo = new PropertyInfo();

                propertyInfo.setName("DeviceID");
                propertyInfo.setValue(machine_id);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_MAC_CON);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_MAC_CON, envelope);
                System.out.println("Soap Request pic: \t" + request);
                // A non-primitive reply throws ClassCastException, which is caught below and
                // leaves results null.
                response_conn = (SoapPrimitive) envelope.getResponse();
                results = response_conn.toString();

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

            // The literal-first comparison is null-safe, so a failed call goes to the else branch
            // instead of throwing.
            if ("Device Connected".equals(results)) {
                if(btntype.equals("DeviceSetup")){
                    String device = SpMachine.getSelectedItem().toString().trim();
                    Toasty.info(getApplicationContext(),results, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(DataManagementOption.this, Device_Mgmt_Activity.class);
                    intent.putExtra("MachineSrNo", device);
                    // CLEAR_TOP removes the activities above an existing instance of the target in
                    // the back stack before it is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Clearing the tag means a later reply cannot reuse this choice without a new
                    // tap.
                    btntype="";
                }else if (btntype.equals("Dowloadatt")){
                    Toasty.info(getApplicationContext(),results, Toast.LENGTH_LONG).show();
                    String device = SpMachine.getSelectedItem().toString().trim();
                    Intent intent = new Intent(DataManagementOption.this, DownloadAttendanceActivity.class);
                    intent.putExtra("MachineSrNo", device);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    btntype="";
                }else if (btntype.equals("accesscontrol")){
                    Toasty.info(getApplicationContext(),results, Toast.LENGTH_LONG).show();
                    String device = SpMachine.getSelectedItem().toString().trim();
                    Intent intent = new Intent(DataManagementOption.this, AccessControlActivity.class);
                    intent.putExtra("MachineSrNo", device);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    btntype="";

                }
            }else {
                // A null result from a failed call is replaced by a generic message; any other
                // server text, such as a refusal, is shown as it is.
                Toasty.info(getApplicationContext(),results != null ? results : "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    }
}
