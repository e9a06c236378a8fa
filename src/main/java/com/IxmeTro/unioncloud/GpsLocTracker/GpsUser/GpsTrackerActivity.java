/*
 * Shows the tracking on/off button and the check-interval choices, and keeps both in default
 * shared preferences, where GpsTrackerBootReceiver reads the tracking flag. onCreate restores the
 * button and the checked radio button from stored preferences and shows the display name. When the
 * phone-state permission is granted, it also stores the device ID as appID on the first launch. A
 * button click flips currentlyTracking locally, then runs UpdateTackerStatusAysnTask, which
 * reports the new status to a SOAP service. When the task finishes, the button is repainted from
 * the stored flag.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsUser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lets the user toggle the state of location tracking and choose the
 * frequency of location checks.
 *
 * @see GpsTrackerAlarmReceiver
 */
public class GpsTrackerActivity extends Activity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup intervalRadioGroup;
    private static Button trackingButton;
    private static TextView txtUserName;

    /**
     * Assigned only in onCreate. It is used again there for the first-launch check, after the
     * permission test.
     */
    SharedPreferences sharedPreferences;
    private ProgressDialog pDialog;
    /**
     * Written on the background thread. Its text reaches the UI thread only through
     * doInBackground's return value.
     */
    private SoapPrimitive response1;
    private final String NAMESPACE1 = "http://tempuri.org/";

    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String METHOD_NAME1 = "UpdateActiveGps";
    public String URL1 = "";
    private int intervalInMinutes = 15;
    private Context mContext;
    private String results1;
    /**
     * Holds "1" when tracking is being switched on and "0" when switched off. onClick sets it
     * before starting the task, which sends it as the status parameter.
     */
    private String Statusmsg;
    private String imeinumber;
    RadioButton i30, i45, i60, i120;
    int interval;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gps_tracker);
        mContext = this;
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
        intervalRadioGroup.setOnCheckedChangeListener(this);
        trackingButton = (Button) findViewById(R.id.trackingButton);
        trackingButton.setOnClickListener(this);
        try {

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The default is false, so on a first launch the button shows the red "off" style.
            setTrackingButtonState(sharedPreferences.getBoolean("currentlyTracking", false));

            interval = CommonMethod.getIntPrefData(mContext, Constants.intervalInMinutes,15);

            // Maps stored minutes to buttons: 15 to i30, 30 to i45, 45 to i60 and 60 to i120. Any
            // other value leaves no button checked by this code. Because the listener is already
            // attached, setChecked here also fires onCheckedChanged, which writes the same minutes
            // back.
            switch (interval){
                case 15: {
                    i30 = (RadioButton) findViewById(R.id.i30);
                    i30.setChecked(true);
                    break;
                }
                case 30: {
                    i45 = (RadioButton) findViewById(R.id.i45);
                    i45.setChecked(true);
                    break;
                }
                case 45: {
                    i60 = (RadioButton) findViewById(R.id.i60);
                    i60.setChecked(true);
                    break;
                }
                case 60: {
                    i120 = (RadioButton) findViewById(R.id.i120);
                    i120.setChecked(true);
                    break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        String mUname = CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, "");
        txtUserName.setText(mUname);

        // to get IMEI number
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, onCreate ends here. The user name is already shown, but
        // imeinumber stays null and appID is not stored.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        imeinumber = tm.getDeviceId();
        // store the device id once, on the first launch
        if (!sharedPreferences.getBoolean("firstTimeLoadindApp", false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The flag and appID are written in one apply, so appID is stored only on the first
            // launch that passes the permission check. Later launches never overwrite it.
            editor.putBoolean("firstTimeLoadindApp", true);
            editor.putString("appID", imeinumber);
            editor.apply();
        }
    }

    /**
     * This method updates the Tracking button's background color and text.
     *
     * @param currentlyTracking True if the app is currently tracking the user, False otherwise.
     */
    private void setTrackingButtonState(boolean currentlyTracking) {
        if (currentlyTracking) {
            trackingButton.setBackgroundResource(R.drawable.green_tracking_button);
            trackingButton.setTextColor(Color.BLACK);
            trackingButton.setText(R.string.tracking_is_on);
        } else {
            trackingButton.setBackgroundResource(R.drawable.red_tracking_button);
            trackingButton.setTextColor(Color.WHITE);
            trackingButton.setText(R.string.tracking_is_off);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Only warns. The new interval is still saved below.
        if (prefs.getBoolean("currentlyTracking", false)) {
            Toasty.warning(getApplicationContext(), R.string.user_needs_to_restart_tracking, Toast.LENGTH_SHORT).show();
        }

        // Reads the group's checked id and stores minutes with the same mapping as onCreate. For
        // example, choosing i45 stores 30.
        switch (intervalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.i30:

                prefs.edit().putInt("intervalInMinutes", 15).apply();


                break;
            case R.id.i45:

                prefs.edit().putInt("intervalInMinutes", 30).apply();


                break;
            case R.id.i60:

                prefs.edit().putInt("intervalInMinutes", 45).apply();

                break;
            case R.id.i120:

                prefs.edit().putInt("intervalInMinutes", 60).apply();
                break;


        }


    }


    @Override
    public void onClick(View v) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the stored flag and writes its opposite. The button is repainted at once, before
        // the server call is made.
        boolean currentlyTracking = prefs.getBoolean("currentlyTracking", false);

        SharedPreferences.Editor editor = prefs.edit();
        if (currentlyTracking) {

            Statusmsg="0";
            editor.putBoolean("currentlyTracking", false);
            editor.apply();
            setTrackingButtonState(false);


        } else {
            Statusmsg="1";
            editor.putBoolean("currentlyTracking", true);
            // Set only when tracking starts. Stopping tracking leaves it as it was.
            editor.putBoolean("firstTimeGettingPosition", true);

            editor.apply();
            setTrackingButtonState(true);



        }

        // A new task is created on every click because an AsyncTask instance can be executed only
        // once.
        UpdateTackerStatusAysnTask uploadTask = new UpdateTackerStatusAysnTask();
        uploadTask.execute("");
    }


    /**
     * Sends the current Statusmsg to the UpdateActiveGps SOAP operation. A blocking dialog stays
     * up until the reply or the failure is handled.
     */
    @SuppressLint("InlinedApi")
    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {

        /**
         * Built when the task is constructed, which happens on each click, so a changed
         * PREF_USER_IP is used by the next click. This field shadows the activity's URL1.
         */
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot interact until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String EmplyeCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

               // Adds four string properties in order: loginname, username, empcode and status.
               // Both username and empcode carry the PREF_USER_NAME value.
               SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);
                PropertyInfo PI_loginname = new PropertyInfo();
                PI_loginname.setName("loginname");
                PI_loginname.setValue(loginName);
                PI_loginname.setType(String.class);
                request.addProperty(PI_loginname);

                PropertyInfo PI_username = new PropertyInfo();
                PI_username.setName("username");
                PI_username.setValue(EmplyeCode);
                PI_username.setType(String.class);
                request.addProperty(PI_username);


                PropertyInfo PI_empcode = new PropertyInfo();
                PI_empcode.setName("empcode");
                PI_empcode.setValue(EmplyeCode);
                PI_empcode.setType(String.class);
                request.addProperty(PI_empcode);

                PropertyInfo PI_Status = new PropertyInfo();
                PI_Status.setName("status");
                PI_Status.setValue(Statusmsg);
                PI_Status.setType(String.class);
                request.addProperty(PI_Status);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet selects the ksoap2 serialization that .NET ASMX services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;

                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // Expects a primitive reply. Any other reply type throws here, and the catch below
                // turns it into a null result.
                response1 = (SoapPrimitive) envelope.getResponse();
                results1 = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // Null is the failure signal that onPostExecute checks.
                results1 = null;
            }
            return results1;
        }

        @Override
        protected void onPostExecute(final String results) {
            super.onPostExecute(results);
            pDialog.dismiss();
            // Three outcomes. "Update Done", in any letter case, is only logged. Any other text
            // shows an info toast. A null result shows a warning toast.
            if (results != null) {
                if (results.equalsIgnoreCase("Update Done")) {
                    System.out.println("RESULTS update..... " + results);
                } else {
                    Toasty.info(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
                }
            } else {

                Toasty.warning(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
            }
            // Repaints from the stored flag rather than from the server reply, so the local state
            // stays as flipped even when the update failed.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GpsTrackerActivity.this);
            boolean currentlyTracking = prefs.getBoolean("currentlyTracking", false);
            setTrackingButtonState(currentlyTracking);

        }
    }


}
