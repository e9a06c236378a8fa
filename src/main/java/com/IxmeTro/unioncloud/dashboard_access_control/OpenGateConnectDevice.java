/*
 * Lets the user pick a door-controller machine, connect to it and then open one of the
 * access-control, device-management or attendance-download screens for it. All server calls are
 * SOAP requests made with ksoap2 from AsyncTasks to a host read from the saved preferences.
 * onCreate starts TimeZoneMachineList, which parses the XML machine list into parallel lists and
 * preselects the first machine. MachineConnectTask then checks the selected machine and turns the
 * three action buttons on or off. The navigation methods read the shared selection fields, so they
 * depend on that load having run first. DataProcessAsync runs separately and asks the server to
 * process today's records.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.DeviceManagement.AccessControlActivity;
import com.IxmeTro.unioncloud.DeviceManagement.Device_Mgmt_Activity;
import com.IxmeTro.unioncloud.DeviceManagement.DownloadAttendanceActivity;
import com.IxmeTro.unioncloud.DeviceManagement.SingleMachineData;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

public class OpenGateConnectDevice extends Activity implements View.OnClickListener
{
    /**
     * These three constants are used only by DataProcessAsync; the other tasks write their
     * namespace, action and method names inline.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/ProcessData";
    private final String METHOD_NAME = "ProcessData";
    /**
     * Static, and rebuilt on every onCreate from the saved host, so it always points at the host
     * saved when the screen was last created.
     */
    private static String URL_DATA_PROCESS = "";
    /**
     * DataProcessAsync writes this field and results on its background thread, and its
     * onPostExecute reads results back after the task finishes.
     */
    private SoapObject response;
    private String results;
    Button dwnDataControl, openGateControl, deviceControls;
    TextView machListOpenGate, selectMcNoOpenGate;
    ImageView assignStatusOpenGate;
    private ProgressDialog pDialog;
    private Context mContext;
    /**
     * Index 0 holds machine numbers and index 1 holds IP addresses, kept parallel with
     * machineDataList so one dialog position picks all three. It stays null until a machine list
     * has loaded.
     */
    List<List<String>> parentList;
    /**
     * The machine currently chosen, passed as a Parcelable-style extra to AccessControlActivity;
     * null if no list has loaded.
     */
    SingleMachineData singleMachineData;
    List<SingleMachineData> machineDataList;

    /**
     * Walks the element's children and returns the value of the first text node, so
     * "<Machineno>5</Machineno>" gives "5". A null element, or one with no text child, gives ""
     * rather than null, so callers can use contains and split on the result without checks.
     */
    public static String getCharacterDataFromElement(Element e)
    {
        if (e != null)
        {
            if (e.hasChildNodes())
            {
                for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling())
                {
                    if (child.getNodeType() == Node.TEXT_NODE)
                    {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_gate_connect_device);
        machListOpenGate = findViewById(R.id.machListOpenGate);
        machListOpenGate.setOnClickListener(this);
        selectMcNoOpenGate = findViewById(R.id.selectMcNoOpenGate);
        assignStatusOpenGate = findViewById(R.id.assignStatusOpenGate);
        mContext = OpenGateConnectDevice.this;
        // Built once here for DataProcessAsync; the other tasks rebuild their own URL in
        // onPreExecute.
        URL_DATA_PROCESS = "http://" +
                CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") +
                "/android.asmx?op=ProcessData";
        // The machine list loads only once per creation; if the device is offline the lists stay
        // null and the machine picker later reports an empty list.
        if (CommonMethod.isOnline(OpenGateConnectDevice.this))
        {
            new TimeZoneMachineList().execute();
        }
        else
        {
            Toasty.warning(OpenGateConnectDevice.this,
                    "No internet connection please try again.", Toast.LENGTH_SHORT).show();
        }
        // These buttons can be looked up after the task starts because AsyncTask results are
        // posted to the main thread, so onPostExecute can only run after onCreate has returned.
        dwnDataControl = findViewById(R.id.dwnDataControl);
        openGateControl = findViewById(R.id.openGateControl);
        deviceControls = findViewById(R.id.deviceControls);
    }

    /**
     * Goes to the parent activity declared for this screen, finishing the current task stack
     * entry.
     */
    public void toBackUserValidity(View view)
    {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Asks the server whether the selected machine is reachable and sets the status icon and the
     * three action buttons from the answer. Its own pDialog hides the activity field, so it never
     * touches DataProcessAsync's dialog.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(OpenGateConnectDevice.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params)
        {
            try
            {
                String loginName = CommonMethod.getPrefsData(OpenGateConnectDevice.this,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(OpenGateConnectDevice.this,
                        Constants.PREF_USER_NAME, "");
                SoapObject Request = new SoapObject("http://tempuri.org/",
                        "TimeZone_Connect");

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginName);
                pi1.setType(String.class);
                Request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(userName);
                pi2.setType(String.class);
                Request.addProperty(pi2);

                // The device parameter is the text of selectMcNoOpenGate, which holds the IP part
                // of the chosen machine, not its number; it is read here on the background thread.
                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("DeveiceIp");
                pi3.setValue(selectMcNoOpenGate.getText().toString().trim());
                pi3.setType(String.class);
                Request.addProperty(pi3);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 encode the request the way .NET web services expect, which the
                // other tasks set as well.
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;

                httpTransport.call("http://tempuri.org/TimeZone_Connect", soapEnvelope);
                // The reply is a SoapObject whose first property carries the connection state text
                // checked in onPostExecute.
                return (SoapObject) soapEnvelope.getResponse();
            }
            catch (Exception ex)
            {
                // Any network, SOAP or cast failure ends here and yields null, which onPostExecute
                // treats as no answer and shows nothing.
                Log.i("apiresult", String.valueOf(ex));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject soapObject)
        {
            super.onPostExecute(soapObject);
            Log.i("machineresponse","MC:" + soapObject);
            // The dialog is closed before any checks so it disappears even when the answer is null
            // or unrecognised.
            pDialog.cancel();
            if(soapObject != null)
            {
                if (soapObject.getProperty(0) != null)
                {
                    // Only the exact texts "Connected" and "DisConnected" change the UI; any other
                    // reply leaves the icon and buttons as they were.
                    if (soapObject.getProperty(0).toString().equals("Connected"))
                    {
                        assignStatusOpenGate.setColorFilter(ContextCompat.getColor(getBaseContext(),
                                android.R.color.holo_green_dark));
                        dwnDataControl.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.save_validity));
                        dwnDataControl.setClickable(true);
                        openGateControl.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.save_validity));
                        openGateControl.setClickable(true);
                        deviceControls.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.save_validity));
                        deviceControls.setClickable(true);
                        Toasty.success(OpenGateConnectDevice.this, "Connected",
                                Toast.LENGTH_SHORT).show();

                    }
                    else

                    if (soapObject.getProperty(0).toString().equals("DisConnected"))
                    {
                        // A disconnected machine greys out the three buttons and makes them
                        // unclickable, so a machine that dropped since a previous connect cannot
                        // be used.
                        Toasty.info(OpenGateConnectDevice.this,
                                "Selected device is disconnected", Toast.LENGTH_SHORT).show();
                        assignStatusOpenGate.setColorFilter(ContextCompat.getColor(getBaseContext(),
                                R.color.status_tint));
                        dwnDataControl.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.spinner2));
                        dwnDataControl.setClickable(false);
                        openGateControl.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.spinner2));
                        openGateControl.setClickable(false);
                        deviceControls.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                R.drawable.spinner2));
                        deviceControls.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Starts the connection check for the machine shown in machListOpenGate, unless offline or the
     * shown text is "0", which is treated as no machine chosen.
     */
    public void connectMachine(View view)
    {
        if (CommonMethod.isOnline(OpenGateConnectDevice.this))
        {
            if (machListOpenGate.getText().toString().trim().equals("0"))
            {
                Toasty.info(OpenGateConnectDevice.this, "select machine first",
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                new MachineConnectTask().execute();
            }
        }
        else
        {
            Toasty.warning(OpenGateConnectDevice.this,
                    "No internet connection please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the list of machines for the logged-in user and fills the selection lists; the
     * result is raw XML text, or null on any failure.
     */
    private class TimeZoneMachineList extends AsyncTask<String, String, String>
    {
        String url;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            url = "http://" +
                    CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_IP, "") +
                    "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(OpenGateConnectDevice.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                String loginName = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(OpenGateConnectDevice.this, Constants.PREF_USER_NAME, "");
                SoapObject Request = new SoapObject("http://tempuri.org/", "TimeZoneMachine_Get");

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginName);
                pi1.setType(String.class);
                Request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(userName);
                pi2.setType(String.class);
                Request.addProperty(pi2);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(Request);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;

                httpTransport.call("http://tempuri.org/TimeZoneMachine_Get", soapEnvelope);
                // The server returns the list as a single string primitive containing XML, which
                // onPostExecute parses.
                SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
                return response.toString();
            }
            catch (Exception ex)
            {
                // Failure is returned as null so onPostExecute shows the generic error toast
                // instead of parsing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            Log.i("apiresult", String.valueOf(s));
            // Dismissed first so the dialog closes on every path, including parse failures caught
            // below.
            pDialog.dismiss();
            if (s != null)
            {
                try
                {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try
                    {
                        // Asks the parser to reject any DOCTYPE in the reply; parsers that do not
                        // know this feature throw, and the catch lets parsing go on without it.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    }
                    catch (ParserConfigurationException ignored)
                    {
                        // parser does not support this feature
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(s));
                    Document doc = builder.parse(inputSource);
                    // Each machine_row element is one machine, holding Machineno and MachineIp
                    // children.
                    NodeList nodes = doc.getElementsByTagName("machine_row");
                    if (nodes.getLength() == 0)
                    {
                        Toasty.info(OpenGateConnectDevice.this, "Sorry no data found",
                                Toast.LENGTH_SHORT).show();
                    } else
                        {
                            // The lists are replaced, not appended to, so a reload never keeps
                            // machines from an earlier list.
                            parentList = new ArrayList<>();
                            machineDataList = new ArrayList<>();
                            List<String> machineNoList = new ArrayList<>();
                            List<String> machineIpList = new ArrayList<>();
                            for (int i = 0; i < nodes.getLength(); i++)
                            {
                                Element element = (Element) nodes.item(i);
                                Element name = (Element) element.getElementsByTagName("Machineno").item(0);
                                String machineNo = getCharacterDataFromElement(name);
                                machineNoList.add(machineNo);
                                Element ipAdd = (Element) element.getElementsByTagName("MachineIp").item(0);
                                String machineIp = getCharacterDataFromElement(ipAdd);
                                // An IP value with a slash is split so that "a/b" stores "a" as
                                // the IP and "b" as the third SingleMachineData value. Only when
                                // the split yields at least two parts are the IP and data lists
                                // extended.
                                if (machineIp.contains("/"))
                                {
                                    String[] tempHold = machineIp.split("/");
                                    if (tempHold.length > 1)
                                    {
                                        machineIpList.add(tempHold[0]);
                                        machineDataList.add(new SingleMachineData(machineNo,
                                                tempHold[0], tempHold[1]));
                                    }
                                }
                                else
                                    {
                                        // Without a slash the whole value is the IP and the third
                                        // SingleMachineData value is empty.
                                        machineIpList.add(machineIp);
                                        machineDataList.add(new SingleMachineData(machineNo,
                                                machineIp, ""));
                                    }
                            }
                            // Order matters: the picker reads numbers at index 0 and IPs at index
                            // 1.
                            parentList.add(machineNoList);
                            parentList.add(machineIpList);
                            // The first machine is preselected, so the connect and navigation
                            // methods have a value without the user opening the picker.
                            machListOpenGate.setText(machineNoList.get(0));
                            selectMcNoOpenGate.setText(machineIpList.get(0));
                            singleMachineData = machineDataList.get(0);
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                Toasty.error(OpenGateConnectDevice.this,
                        "Some error occurred please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the access-control screen with the selected machine's data and its IP text under the
     * "MachineSrNo" key. finish removes this screen, so Back does not return here.
     */
    public void openGateActivity(View view)
    {
        String mcNo = selectMcNoOpenGate.getText().toString().trim();
        Intent intent = new Intent(OpenGateConnectDevice.this, AccessControlActivity.class);
        // singleMachineData is null if the list never loaded, and the receiving screen then gets
        // no machine object.
        intent.putExtra("SingleMachineData", singleMachineData);
        intent.putExtra("MachineSrNo", mcNo);
        startActivity(intent);
        finish();
    }

    /**
     * Opens device management for the selected machine's IP text and closes this screen.
     */
    public void deviceControlsActivity(View view)
    {
        String mcNo = selectMcNoOpenGate.getText().toString().trim();
        Intent intent = new Intent(OpenGateConnectDevice.this, Device_Mgmt_Activity.class);
        intent.putExtra("MachineSrNo", mcNo);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the attendance download screen for the selected machine's IP text and closes this
     * screen.
     */
    public void downloadDataActivity(View view)
    {
        String mcNo = selectMcNoOpenGate.getText().toString().trim();
        Intent intent = new Intent(OpenGateConnectDevice.this,
                DownloadAttendanceActivity.class);
        intent.putExtra("MachineSrNo", mcNo);
        startActivity(intent);
        finish();
    }

    /**
     * Only machListOpenGate registers this listener, so any click here opens the machine picker.
     */
    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(OpenGateConnectDevice.this);
        builder.setTitle("Select Machine");
        // parentList is null until a list has loaded successfully; an empty reply also leaves it
        // null, giving the "empty" toast.
        if (parentList != null)
        {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(OpenGateConnectDevice.this,
                    android.R.layout.simple_list_item_activated_1, parentList.get(0));
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    machListOpenGate.setText(parentList.get(0).get(which));
                    selectMcNoOpenGate.setText(parentList.get(1).get(which));
                    // The tapped position indexes all three parallel lists, keeping the shown
                    // number, the IP and the machine object in step.
                    singleMachineData = machineDataList.get(which);
                }
            });
            AlertDialog dialog = builder.create();
            ListView listView = dialog.getListView();
            // Draws a one-pixel light grey line between the items; the list view exists only after
            // create, so this must follow builder.create().
            ColorDrawable dividerDrawable = new ColorDrawable(Color.parseColor("#cccccc"));
            listView.setDivider(dividerDrawable);
            listView.setDividerHeight(1);
            dialog.show();
        } else
            Toasty.info(OpenGateConnectDevice.this, "Machine list is empty",
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts server-side processing of today's records; it does not depend on a machine being
     * selected.
     */
    public void processData(View view)
    {
        new DataProcessAsync().execute();
    }

    /**
     * Formats today's date in the device's default time zone as zero-padded day, month and
     * four-digit year separated by slashes.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateInSlashFormat()
    {
        String datePatternSlash = "dd/MM/yyyy";
        SimpleDateFormat sdf_dateSlash = new SimpleDateFormat(datePatternSlash);
        return sdf_dateSlash.format(new Date());
    }

    /**
     * Sends the login name, user name and today's date to the processing service and reports
     * success only when the reply contains the success text. Unlike the other tasks it uses the
     * activity's pDialog field.
     */
    @SuppressLint("InlinedApi")
    class DataProcessAsync extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(OpenGateConnectDevice.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait While Data is Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                String loginName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_LOGIN_NAME, "");
                String LoginUserName = CommonMethod.getPrefsData(getBaseContext(),
                        Constants.PREF_USER_NAME, "");
                // The date is sent in the day/month/year form produced by
                // getCurrentDateInSlashFormat, not as a date object.
                String Date1 = getCurrentDateInSlashFormat();
                Log.e("loginname", loginName);
                Log.e("username", LoginUserName);
                Log.e("Date1", Date1);

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("username");
                pi1.setValue(LoginUserName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("Date1");
                pi2.setValue(Date1);
                pi2.setType(String.class);
                request.addProperty(pi2);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                HttpTransportSE httpTransportSE = new HttpTransportSE(URL_DATA_PROCESS);
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION, envelope);

                // The reply must be a SoapObject; a primitive reply fails the cast and is handled
                // as an error with results set to null.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                results = null;
            }
            // The return value equals the results field, which onPostExecute reads directly
            // instead of its parameter.
            return results;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            pDialog.dismiss();
            System.out.println("RESULTS..... " + results);
            // Success needs the exact marker text, including its spacing; a null or differently
            // worded reply shows the error toast.
            if (results != null && results.contains("Record  Procesed"))
            {
                Toast.makeText(mContext, "Record Process successfully", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toasty.error(OpenGateConnectDevice.this,
                        "Some error occurred please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
