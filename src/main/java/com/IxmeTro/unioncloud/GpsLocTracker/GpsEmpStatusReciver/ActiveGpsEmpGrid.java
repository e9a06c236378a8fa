/*
 * Loads the employees visible to the logged-in user from a SOAP web service, shows them in a grid
 * with their tracker state, and lets the user switch one employee's tracker on or off. onCreate
 * starts UpdateTrackerListAysnTask at once. A tap stores the employee code, the target status and
 * the grid position in fields. Turning a tracker on first goes through frequencyOfTracker, which
 * saves an interval to preferences. UpdateTackerStatusAysnTask then reads those fields and
 * preferences on its background thread, and on success starts the list task again so the grid
 * shows the new state. Swipe-to-refresh reloads the list after a delay.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.ActiveGpsEmpGridAdapter;
import com.IxmeTro.unioncloud.data.GpsActiveEmpPojo;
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

public class ActiveGpsEmpGrid extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView IViamgeBtn;
    private static final String TAG = "ActiveGpsEmpGrid";
    SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView TVstatus, TVemp;
    /**
     * Set on the UI thread by a grid tap before UpdateTackerStatusAysnTask runs, and read by that
     * task's doInBackground; a status of "1" asks for the tracker to be switched on and "0" for it
     * to be switched off.
     */
    private String SelectedEmpCode, SelectedStatusCode;

    /**
     * Rebuilt from scratch on every successful parse, so rows from earlier loads never pile up in
     * the adapter.
     */
    private ArrayList<GpsActiveEmpPojo> mArrayList;

    /**
     * Created and shown only by UpdateTrackerListAysnTask.onPreExecute, but also dismissed by
     * UpdateTackerStatusAysnTask.onPostExecute.
     */
    private ProgressDialog pDialog;
    private Context mContext;
    NodeList nodes;

    private GridView grid;

    // Get Active tracker list...
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/ActiveGpsList";
    private final String METHOD_NAME = "ActiveGpsList";
    private SoapPrimitive response;
    private String results;

    // Update an Tracker Status to Mbile...
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String METHOD_NAME1 = "UpdateActiveGps";
    private SoapPrimitive response1;
    private String results1;

    // Url
    public String URL = "";
    public String URL1 = "";


    // Tracker Time frequency..
    String frequencyArray[] = {"1 Hour", "2 Hour", "3 Hour"};
    int intervalInMinutes;

    /**
     * Grid position of the last tapped item, used to scroll back to it after a reload;
     * swipe-to-refresh resets it to 0.
     */
    private int indexstate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_gps_emp_grid);
        mContext = this;

        // Runs before any tap can start an update, so pDialog already exists when
        // UpdateTackerStatusAysnTask later dismisses it.
        new UpdateTrackerListAysnTask().execute("");

        IViamgeBtn = (ImageView) findViewById(R.id.iv_info_btn);
        IViamgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Showalertmsg();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.GT_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        grid = (GridView) findViewById(R.id.grid);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Status and code are read from the tapped cell's own views, so the adapter's item
                // layout must contain these ids with the text the checks below expect.
                TVstatus = (TextView) v.findViewById(R.id.grid_text_status);
                TVemp = (TextView) v.findViewById(R.id.grid_text_code);
                String TVstatusString = TVstatus.getText().toString();

                if (CommonMethod.isOnline(mContext)) {
                    // An "off" cell needs an interval before switching on, so the update is
                    // deferred to the frequency dialog; any other text sends status "0" straight
                    // away.
                    if (TVstatusString.equalsIgnoreCase("Tracker:OFF")) {
                        frequencyOfTracker();
                        // These fields are assigned synchronously right after the dialog is shown,
                        // so they are set before the user can pick an interval and start the task.
                        SelectedEmpCode = TVemp.getText().toString();
                        SelectedStatusCode = "1";
                        indexstate = position;

                    } else {
                        SelectedEmpCode = TVemp.getText().toString();
                        SelectedStatusCode = "0";
                        indexstate = position;
                        new UpdateTackerStatusAysnTask().execute("");
                    }

                    // Blocks further taps while an update is pending; only
                    // UpdateTackerStatusAysnTask.onPostExecute enables the grid again.
                    grid.setEnabled(false);
                } else {
                    Toasty.warning(getApplicationContext(), "No internet connection. Please connect with internet.", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    // Tracker Time Frequency selection to start..
    private void frequencyOfTracker() {
        Log.e(TAG, "frequencyOfTracker: ");
        AlertDialog.Builder alert = new AlertDialog.Builder(ActiveGpsEmpGrid.this);
        alert.setTitle("Select Time");
        // The dialog cannot be dismissed without a choice, so every "on" tap ends in an update
        // task that re-enables the grid.
        alert.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, frequencyArray);
        alert.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        // Maps the chosen label to minutes, for example "2 Hour" becomes 120; a
                        // label that matches no branch leaves the previous interval value in
                        // place.
                        if (frequencyArray[which].equalsIgnoreCase("1 Hour")) {
                            intervalInMinutes = 60;
                        } else if (frequencyArray[which].equalsIgnoreCase("2 Hour")) {
                            intervalInMinutes = 120;
                        } else if (frequencyArray[which].equalsIgnoreCase("3 Hour")) {
                            intervalInMinutes = 180;
                        }

                        // The update task reads the interval from preferences, not from the field,
                        // so it must be stored here before the task is started.
                        CommonMethod.setIntPrefData(mContext, Constants.intervalInMinutes, intervalInMinutes);
                        CommonMethod.getIntPrefData(mContext, Constants.intervalInMinutes, 120);

                        new UpdateTackerStatusAysnTask().execute("");

                    }
                });

        final AlertDialog alertDialog = alert.create();
        ListView listView = alertDialog.getListView();
        listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
        listView.setDividerHeight(1); // set height

        alertDialog.show();
    }


    /**
     * Closes the screen; its public signature with a View parameter is the form an android:onClick
     * layout attribute needs.
     */
    public void toTrackerOption(View view) {
        finish();
    }


    /**
     * Fetches the tracker list for the saved login and user names and returns the raw XML reply
     * string, or null on any failure.
     */
    @SuppressLint("InlinedApi")
    private class UpdateTrackerListAysnTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancellable progress dialog keeps the user from acting on the grid while the
            // list loads.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String URLSTRING = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                String url = "http://" + URLSTRING + "/android.asmx?op=ActiveGpsList";
                String Login_Name = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String User_Name = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // Create request
                SoapObject mrequest = new SoapObject(NAMESPACE, METHOD_NAME);

                // Property which holds input parameters
                PropertyInfo loginnameinfo = new PropertyInfo();
                loginnameinfo.setName("loginname");
                loginnameinfo.setValue(Login_Name);
                loginnameinfo.setType(String.class);
                mrequest.addProperty(loginnameinfo);

                PropertyInfo Usernameinfo = new PropertyInfo();
                Usernameinfo.setName("username");
                Usernameinfo.setValue(User_Name);
                Usernameinfo.setType(String.class);

                mrequest.addProperty(Usernameinfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                // ksoap2's dotNet flag shapes the request for a .NET ASMX service.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(mrequest);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply is expected to be a single string value; any other reply type throws,
                // is caught below and becomes null.
                response = (SoapPrimitive) envelope.getResponse();

                results = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Null is the only failure signal that onPostExecute checks.
                results = null;
            }

            return results;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so a parse failure still leaves the screen
            // usable.
            pDialog.cancel();

            try {
                if (result != null) {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    // Entity references in the reply are not expanded while parsing.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    mArrayList = new ArrayList<>();

                    Document doc = db.parse(is);
                    // Each matching element is one employee row whose Empcode, EmpName and
                    // GpsActive children fill a GpsActiveEmpPojo; with zero rows only a toast is
                    // shown and the grid keeps its old adapter.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    } else {

                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            GpsActiveEmpPojo list = new GpsActiveEmpPojo();
                            // Concatenating with "" makes each stored value a String whatever the
                            // helper returns.
                            list.setEmpcode("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Empcode").item(0)));
                            list.setEmpName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpName").item(0)));
                            list.setGpsActive(""+ CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("GpsActive").item(0)));
                            mArrayList.add(list);
                        }

                        grid = (GridView) findViewById(R.id.grid);
                        // A new adapter is built on each load instead of updating the old one.
                        ActiveGpsEmpGridAdapter adapter = new ActiveGpsEmpGridAdapter(ActiveGpsEmpGrid.this, R.layout.grid_active_gps_tracker, mArrayList);
                        grid.setAdapter(adapter);
                        // Scrolls back to the tapped position so the changed employee stays in
                        // view after the reload.
                        grid.setSelection(indexstate);//Set Last Selected Item
                    }

                } else {
                    // Reached only when the background call failed; parse failures below are only
                    // logged, with no message to the user.
                    Toasty.error(getApplicationContext(), getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                }


            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Sends login name, user name, employee code, status and interval minutes to UpdateActiveGps,
     * and refreshes the list when the server confirms.
     */
    @SuppressLint("InlinedApi")
    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                String URLSTRING = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
                String url = "http://" + URLSTRING + "/android.asmx?op=UpdateActiveGps";
                String Login_Name = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String User_Name = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                // Falls back to 15 minutes when no interval was ever stored; a switch-off request
                // still sends the last interval saved.
                int minutes = CommonMethod.getIntPrefData(mContext, Constants.intervalInMinutes, 15);

                // Create request
                SoapObject mrequest = new SoapObject(NAMESPACE1, METHOD_NAME1);

                // Property which holds input parameters
                PropertyInfo loginnameinfo = new PropertyInfo();
                loginnameinfo.setName("loginname");
                loginnameinfo.setValue(Login_Name);
                loginnameinfo.setType(String.class);
                mrequest.addProperty(loginnameinfo);

                PropertyInfo Usernameinfo = new PropertyInfo();
                Usernameinfo.setName("username");
                Usernameinfo.setValue(User_Name);
                Usernameinfo.setType(String.class);

                mrequest.addProperty(Usernameinfo);

                PropertyInfo Empcodeinfo = new PropertyInfo();
                Empcodeinfo.setName("empcode");
                Empcodeinfo.setValue(SelectedEmpCode);
                Empcodeinfo.setType(String.class);

                mrequest.addProperty(Empcodeinfo);

                PropertyInfo Statusinfo = new PropertyInfo();
                Statusinfo.setName("status");
                Statusinfo.setValue(SelectedStatusCode);
                Statusinfo.setType(String.class);

                mrequest.addProperty(Statusinfo);

                PropertyInfo Minuteinfo = new PropertyInfo();
                // The parameter names must match the service's parameter names exactly, including
                // this spelling.
                Minuteinfo.setName("minuts");
                Minuteinfo.setValue(minutes);
                Minuteinfo.setType(String.class);

                mrequest.addProperty(Minuteinfo);
                Log.i(getClass().getName(),"minute is"+minutes);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(mrequest);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                Log.i(getClass().getName(),"REQUEST "+mrequest.toString());
                Log.i(getClass().getName(),"URL IS"+url);
                androidHttpTransport.call(SOAP_ACTION1, envelope);

                response1 = (SoapPrimitive) envelope.getResponse();

                results1 = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
                results1 = null;
            }

            return results1;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // Re-enabled on both success and failure, so a failed update never leaves the grid
            // locked.
            grid.setEnabled(true);

            // Only the reply "Update Done", in any letter case, counts as success; null or any
            // other text shows an error and skips the reload.
            if ("Update Done".equalsIgnoreCase(result)) {
                new UpdateTrackerListAysnTask().execute("");
            } else {
                Toasty.error(getApplicationContext(), "Error occurred while updating. Please try again.", Toast.LENGTH_LONG).show();
            }


        }


    }

    // Explains that the tracker is switched on server-side for offline employees
    private void Showalertmsg() {
        // Opened from the info button to explain why an offline employee's tracker can appear on
        // before it runs on their phone.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("Realtime Message");
        alert.setMessage("Employee is currently offline, Tracker is set ON in the server database, Whenever the employee is connect to internet, Then tracker started in employee mobile.");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onRefresh() {
        // Waits 3000 ms before reloading; the swipe spinner is stopped as the list task starts and
        // its own progress dialog takes over.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                new UpdateTrackerListAysnTask().execute("");

                // Reset after execute is still in time, because onPostExecute runs later on this
                // same UI thread and scrolls to the top using 0.
                indexstate = 0;
            }
        }, 3000);
    }


}
