/*
 * Screen for pushing access-control time zones to a chosen machine over SOAP calls to an ASMX
 * service on the host stored in preferences. When the screen opens, TimeZoneMachineList fetches an
 * XML machine list and fills parentList, which the "Select Machine" dialog reads to set the
 * machine number and serialNo views. MachineConnectTask then checks the selected device and shows
 * the transfer button only when the reply is "Connected", and TransferInMachineTask asks the
 * server to transfer the week time zones. All three tasks send the stored login and user names.
 * The last two also send serialNo's text, so the list must load before a machine can be used. Two
 * pager tabs host the day-pass and week-pass fragments.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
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
import org.xml.sax.InputSource;

public class UploadTimezone
        extends AppCompatActivity
        implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    TextView connectMachine;
    TextView serialNo;
    TextView exitTz;
    ImageView statusImg;
    TextView transferTv;
    TextView machineSpinner;
    /**
     * Filled only by TimeZoneMachineList: index 0 holds machine numbers, index 1 holds IPs and
     * index 2 holds names. It stays null until a non-empty list has been parsed, which the machine
     * dialog checks before using it.
     */
    List<List<String>> parentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws, so the window
        // flags and the no-title request come first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upload_time_zone);
        tabLayout = findViewById(R.id.tabLayout);
        statusImg = findViewById(R.id.statusImg);
        viewPager = findViewById(R.id.viewPager);
        connectMachine = findViewById(R.id.connectMachine);
        exitTz = findViewById(R.id.exitTz);
        exitTz.setOnClickListener(this);
        connectMachine.setOnClickListener(this);
        serialNo = findViewById(R.id.serialNo);
        transferTv = findViewById(R.id.transferTv);
        transferTv.setOnClickListener(this);
        // setupWithViewPager rebuilds the tab strip from the adapter's getCount and getPageTitle,
        // so the tab titles shown are the two strings returned by ViewPagerAdapter.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);
        // This TextView acts as a spinner: tapping it reaches the final else branch of onClick,
        // which opens a picker dialog.
        machineSpinner = findViewById(R.id.tDeviceeSpinner);
        machineSpinner.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate has bound every view, so the task's onPreExecute can safely
        // read machineSpinner. Without a connection the list is never fetched, and parentList
        // stays null.
        if (CommonMethod.isOnline(this)) {
            new TimeZoneMachineList().execute();
        } else {
            Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * navigateUpFromSameTask goes to the parent activity declared for this one in the manifest,
     * and it throws if none is declared.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, and then navigation moves up to the
        // declared parent.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }


    /**
     * Routes clicks from the four views registered in onCreate. Any id other than transfer, exit
     * and connect is treated as the machine picker.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.transferTv) {
            if (CommonMethod.isOnline(this)) {
                // Each click starts a new task instance, because an AsyncTask can execute only
                // once.
                new TransferInMachineTask().execute();
            } else {
                Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }


        } else if (view.getId() == R.id.exitTz) {
            // Opens the admin board without calling finish, so this screen stays on the back stack
            // beneath it.
            startActivity(new Intent(this, AdminBoardActivity.class));

        } else if (view.getId() == R.id.connectMachine) {
            if (CommonMethod.isOnline(this)) {
                new MachineConnectTask().execute();
            } else {
                Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Lists machine numbers from parentList index 0. Choosing row n sets the label to
            // number n and serialNo to IP n, so those two lists must stay the same length and
            // order.
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            builder.setTitle("Select Machine");
            if (parentList != null) {
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(this,
                                android.R.layout.simple_list_item_activated_1,
                                parentList.get(0));
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        machineSpinner.setText(parentList.get(0).get(which));
                        serialNo.setText(parentList.get(1).get(which));

                    }
                });
                AlertDialog dialog = builder.create();
                // The list view exists only after create(), so the divider must be styled between
                // create and show.
                ListView listView = dialog.getListView();
                listView.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // set color
                listView.setDividerHeight(1); // set height
                dialog.show();
            } else {
                Toasty.info(this, getString(R.string.machine_list_is_empty), Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Sends WeekTimeZone_Transfer for the device in serialNo and reports the server's verdict. It
     * is normally reachable only after MachineConnectTask has made transferTv visible.
     */
    private class TransferInMachineTask extends AsyncTask<String, String, SoapObject> {

        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host comes from the stored user IP preference, so every call on this screen goes
            // to whatever server was saved there.
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=WeekTimeZone_Transfer";
            pDialog = new ProgressDialog(UploadTimezone.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // A non-cancelable dialog blocks further taps until onPostExecute closes it, which
            // stops overlapping requests from this screen.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_NAME, "");

                SoapObject addRequest =
                        new SoapObject("http://tempuri.org/",
                                "WeekTimeZone_Transfer");
                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                addRequest.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                addRequest.addProperty(username);

                PropertyInfo deviceIp = new PropertyInfo();
                // The parameter name "DeveiceIp" must match the server's declared parameter
                // exactly, or the value is not bound. Its value is serialNo's text, which holds
                // the selected machine's IP.
                deviceIp.setName("DeveiceIp");
                deviceIp.setValue(serialNo.getText().toString().trim());
                deviceIp.setType(String.class);
                addRequest.addProperty(deviceIp);

                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);

                // The dotNet flag makes ksoap2 format the request the way ASMX services expect,
                // without xsi type attributes and with the method namespace on the body element.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(addRequest);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                // The SOAPAction must equal the namespace plus the method name, matching the
                // SoapObject built above.
                httpTransport.call("http://tempuri.org/WeekTimeZone_Transfer", envelope);

                // A reply that is a primitive rather than a complex object fails this cast. The
                // catch turns that failure, and any network error, into null, which onPostExecute
                // reports as an error.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            Log.i("apiresult", String.valueOf(result));

            pDialog.cancel();
            if (result != null && result.getProperty(0) != null) {

                // The match is exact and case-sensitive: any other reply text, including a server
                // message describing a failure, falls through to the generic error toast.
                if (result.getProperty(0).toString().equals("TimeZone Transfer Successfully")) {
                    Toasty.success(UploadTimezone.this, getString(R.string.timezone_transfer_successfully), Toast.LENGTH_SHORT).show();

                } else {
                    Toasty.error(UploadTimezone.this, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toasty.error(UploadTimezone.this, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Asks the server whether the device in serialNo is reachable, and shows or hides the transfer
     * button based on the answer.
     */
    private class MachineConnectTask extends AsyncTask<String, String, SoapObject> {

        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://" + CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_Connect";
            pDialog = new ProgressDialog(UploadTimezone.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(UploadTimezone.this, Constants.PREF_USER_NAME, "");
                SoapObject addRequest =
                        new SoapObject("http://tempuri.org/",
                                "TimeZone_Connect");
                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                addRequest.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                addRequest.addProperty(username);


                PropertyInfo deviceIp = new PropertyInfo();
                deviceIp.setName("DeveiceIp");
                deviceIp.setValue(serialNo.getText().toString().trim());
                deviceIp.setType(String.class);
                addRequest.addProperty(deviceIp);

                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                Log.i("apiresult", String.valueOf(addRequest));
                envelope.setOutputSoapObject(addRequest);

                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call("http://tempuri.org/TimeZone_Connect", envelope);

                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            pDialog.cancel();
            if (result != null && result.getProperty(0) != null) {
                // "Connected" turns the status icon green and reveals transferTv. "DisConnected"
                // hides transferTv and restores the status tint. Any other text only closes the
                // dialog, leaving the icon and button as they were.
                if (result.getProperty(0).toString().equals("Connected")) {
                    statusImg.setColorFilter((ContextCompat.getColor(getBaseContext(), android.R.color.holo_green_dark)));
                    Toasty.success(UploadTimezone.this, getString(R.string.connected), Toast.LENGTH_SHORT).show();
                    transferTv.setVisibility(View.VISIBLE);
                } else if (result.getProperty(0).toString().equals("DisConnected")) {
                    transferTv.setVisibility(View.GONE);
                    Toasty.info(UploadTimezone.this, getString(R.string.select_device_is_disconnected), Toast.LENGTH_SHORT).show();
                    statusImg.setColorFilter((ContextCompat.getColor(getBaseContext(), R.color.status_tint)));

                }
            } else {
                Toasty.error(UploadTimezone.this, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            }

        }
    }



    /**
     * Loads the machine list. The reply is a SOAP string holding an XML document, which is parsed
     * into parentList and used to preselect the first machine.
     */
    private class TimeZoneMachineList
            extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;
        int machineNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When the label is empty, such as on the first launch, machineNo keeps its default of
            // 0.
            if (machineSpinner.getText() != null &&
                    !machineSpinner.getText().toString().equals("")) {
                machineNo = Integer.parseInt(machineSpinner.getText().toString());
            }

            url = "http://" +
                    CommonMethod.getPrefsData(UploadTimezone.this,
                            Constants.PREF_USER_IP, "") +
                    "/android.asmx?op=TimeZoneMachine_Get";
            pDialog = new ProgressDialog(UploadTimezone.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String loginName = CommonMethod.getPrefsData(UploadTimezone.this,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(UploadTimezone.this,
                        Constants.PREF_USER_NAME, "");
                SoapObject addRequest =
                        new SoapObject("http://tempuri.org/",
                                "TimeZoneMachine_Get");
                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                addRequest.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                addRequest.addProperty(username);

                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.setOutputSoapObject(addRequest);
                HttpTransportSE httpTransport = new HttpTransportSE(url);
                httpTransport.debug = true;
                httpTransport.call("http://tempuri.org/TimeZoneMachine_Get", envelope);

                // This service returns a string primitive, unlike the other two calls. A complex
                // reply fails the cast and yields null, which shows the "some error" toast.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
                return resultString.toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("apiresult", String.valueOf(result));

            // The dialog is closed before parsing, so a parse failure cannot leave it blocking the
            // screen.
            pDialog.dismiss();
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Each "sharad" element is one machine record, whose "Machineno" and
                    // "MachineIp" children are read below. A document with none of these elements
                    // shows "no data" and leaves the previous parentList in place.
                    NodeList nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength()
                            == 0) {
                        Toasty.info(UploadTimezone.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();

                    } else {
                        // A fresh list replaces any earlier one, so a successful fetch fully
                        // defines what the picker dialog offers.
                        parentList = new ArrayList<>();
                        List<String> macNoList = new ArrayList<>();
                        List<String> macIpList = new ArrayList<>();
                        List<String> macIpNaList = new ArrayList<>();
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            // item(0) is null when a record lacks the tag.
                            // getCharacterDataFromElement then returns "", so the record still
                            // adds an entry to each list.
                            Element name = (Element) element.getElementsByTagName(
                                    "Machineno").item(0);
                            macNoList.add(getCharacterDataFromElement(name));
                            Element macIp = (Element) element.getElementsByTagName(
                                    "MachineIp").item(0);
                            String ip = getCharacterDataFromElement(macIp);
                            // MachineIp may pack an IP and a name as "ip/name". For example,
                            // "X/Front" splits into ["X", "Front"], adding "X" to the IP list and
                            // "Front" to the name list. "X/" splits into ["X"] because split drops
                            // trailing empty strings, so only the IP list grows. Without a slash,
                            // the whole value is the IP and the name becomes "Select Device".
                            if (ip.contains("/")) {
                                String[] ar = ip.split("/");
                                if (ar.length > 1) {
                                    macIpList.add(ar[0]);
                                    macIpNaList.add(ar[1]);
                                } else if (ar.length == 1) {
                                    macIpList.add(ar[0]);

                                }
                            } else {
                                macIpList.add(ip);
                                macIpNaList.add("Select Device");

                            }


                        }


                        parentList.add(macNoList);
                        parentList.add(macIpList);
                        parentList.add(macIpNaList);
                        // Preselects the first record, so serialNo already holds an IP that
                        // connect and transfer will send. The list is known to be non-empty here
                        // because the zero-node case was handled above.
                        machineSpinner.setText(macNoList.get(0));
                        serialNo.setText(macIpList.get(0));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toasty.info(UploadTimezone.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();

            }

        }
    }


    // Returns the first text child of the element, or "" if there is none
    public static String getCharacterDataFromElement(Element e) {
        // Only the first TEXT_NODE child is returned. CDATA sections have their own node type, so
        // text wrapped in CDATA is skipped and can yield "".
        if (e != null && e.hasChildNodes()) {
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }


    /**
     * A state pager adapter with exactly two pages: position 0 builds the day-pass fragment and
     * every other position builds the week-pass fragment. The state adapter saves and restores
     * page state when pages leave the window.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new DayPassTimeZoneFragment();
            }
            return new WeekPassTimeZoneFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            super.getPageTitle(position);
            if (position == 0) {
                return "Day Pass Time Zone";
            }
            return "Week Pass Time Zone";

        }

        @Override
        public int getCount() {
            // This count must stay in step with the branches in getItem and getPageTitle, because
            // setupWithViewPager builds one tab per page.
            return 2;
        }
    }
}
