/*
 * Lets the user switch periodic location tracking on or off and choose how often it fires. The
 * state lives in default SharedPreferences under "currentlyTracking" and "intervalInMinutes". The
 * button toggles the flag and starts or cancels a repeating alarm that broadcasts the
 * "GpsTrackerAlarmReceiver" action. The radio group rewrites the interval and restarts the alarm
 * when tracking is on. After each toggle, an AsyncTask reports status "1" or "0" to the
 * UpdateActiveGps SOAP method at the stored server address, then redraws the button from the
 * stored flag.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsTrackerAdmin extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Defaults to 15 minutes; startAlarmManager replaces it with the stored value before each
     * scheduling.
     */
    private int intervalInMinutes = 15;
    RadioButton i120, i60, i45, i30;
    private Context mContext;
    private RadioGroup intervalRadioGroup;
    private static Button trackingButton;
    private ProgressDialog pDialog;
    private String imeinumber;
    private static TextView txtUserName;
    private final String NAMESPACE1 = "http://tempuri.org/";
    private SoapPrimitive response1;
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String METHOD_NAME1 = "UpdateActiveGps";
    private String results1;
    /**
     * Not read here; the AsyncTask declares its own URL1, and that one is used for the call.
     */
    public String URL1 = "";
    /**
     * Holds "1" when tracking was just turned on and "0" when it was turned off. onClick sets it
     * before starting the task that sends it.
     */
    private String Statusmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_tracker_admin);

        mContext = this;

        txtUserName = (TextView) findViewById(R.id.txtUserName);

        intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
        intervalRadioGroup.setOnCheckedChangeListener(this);
        trackingButton = (Button) findViewById(R.id.trackingButton);
        trackingButton.setOnClickListener(this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GpsTrackerAdmin.this);
        // Set the tracking button based off if we're already tracking or not
        setTrackingButtonState(sharedPref.getBoolean("currentlyTracking", false));

        int currentInterval = sharedPref.getInt("intervalInMinutes", 15);

        // Stored minutes map to buttons as 15 to i30, 30 to i45, 45 to i60 and 60 to i120, and any
        // other value checks nothing. The listener is already attached, so checking a button here
        // also runs onCheckedChanged. That rewrites the same interval, cancels the alarm, and
        // restarts it when tracking is on.
        switch (currentInterval) {
            case 15:
                i30 = (RadioButton) findViewById(R.id.i30);
                i30.setChecked(true);
                break;
            case 30:
                i45 = (RadioButton) findViewById(R.id.i45);
                i45.setChecked(true);
                break;
            case 45:
                i60 = (RadioButton) findViewById(R.id.i60);
                i60.setChecked(true);
                break;
            case 60:
                i120 = (RadioButton) findViewById(R.id.i120);
                i120.setChecked(true);
                break;

        }

        String shareduserDisplayname = CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, "");
        txtUserName.setText(shareduserDisplayname);


        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, onCreate stops here. imeinumber stays null and the first-run
        // write below is skipped, but the views above are already set up.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        imeinumber = telephonyManager.getDeviceId();

        // The flag is set only once, so appID is stored only on the first creation that gets past
        // the permission check.
        boolean firstTime = sharedPref.getBoolean("firstTimeLoadindApp", false);
        if (!firstTime) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("firstTimeLoadindApp", true);
            editor.putString("appID", imeinumber);
            editor.apply();
        }

    }

    private void startAlarmManager() {
        Context context = getBaseContext();
        // cancelAlarmManager uses the same action and request code 0, so both build a matching
        // PendingIntent and cancel removes this alarm.
        Intent gpsTrackerIntent = new Intent("GpsTrackerAlarmReceiver");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Read from preferences so that an interval just chosen in onCheckedChanged takes effect.
        // For 45 minutes the period is 45*60*1000 = 2,700,000 ms, the first broadcast is due
        // immediately, and the system may shift the inexact repeats.
        intervalInMinutes = PreferenceManager.getDefaultSharedPreferences(this).getInt("intervalInMinutes", 15);
        // Fetch location every intervalInMinutes minutes
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                intervalInMinutes * 60 * 1000, pendingIntent);
    }

    private void cancelAlarmManager() {
        Context context = getBaseContext();
        Intent gpsTrackerIntent = new Intent("GpsTrackerAlarmReceiver");
        // Matches the PendingIntent built in startAlarmManager; if no alarm is set, cancel has
        // nothing to remove.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    // Changes the text of the button and sets it active or not
    private void setTrackingButtonState(boolean currentlyTracking) {
        if(currentlyTracking) {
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
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Check if the user had tracking enabled and if so,
        // let them know they have to turn it off and back on
        boolean currentlyTracking = sharedPreference.getBoolean("currentlyTracking",
                false);
        if(currentlyTracking) {
            Toasty.info(getApplicationContext(),R.string.user_needs_to_restart_tracking,Toast.LENGTH_SHORT).show();
        }
        // Reads the checked id from the group itself and stores 15, 30, 45 or 60 minutes for i30,
        // i45, i60 or i120.
        switch (intervalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.i30:
                sharedPreference.edit().putInt("intervalInMinutes", 15).apply();
                break;
            case R.id.i45:
                sharedPreference.edit().putInt("intervalInMinutes", 30).apply();
                break;
            case R.id.i60:
                sharedPreference.edit().putInt("intervalInMinutes", 45).apply();
                break;
            case R.id.i120:
                sharedPreference.edit().putInt("intervalInMinutes", 60).apply();
                break;
            default:
        }
        // Always cancels first, then reschedules only while tracking. This way the new period is
        // used, and no alarm remains when tracking is off.
        cancelAlarmManager();
        if (currentlyTracking) {
            startAlarmManager();
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        boolean currentlyTracking = sharedPreference.getBoolean("currentlyTracking",
                false);

        SharedPreferences.Editor editor = sharedPreference.edit();
        // Toggles the stored flag and the alarm together and updates the button at once, before
        // the server reply arrives.
        if(currentlyTracking) {
            cancelAlarmManager();
            Statusmsg="0";
            editor.putBoolean("currentlyTracking", false);
            editor.apply();
            setTrackingButtonState(false);

        } else {
            startAlarmManager();
            Statusmsg="1";
            editor.putBoolean("currentlyTracking", true);
            // Set whenever tracking starts and kept in preferences for code that reads it later.
            editor.putBoolean("firstTimeGettingPosition", true);
            editor.apply();
            setTrackingButtonState(true);


        }
        // doInBackground ignores the empty string argument.
        new UpdateTackerStatusAysnTask().execute("");
    }


    @SuppressLint("InlinedApi")
    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {
        /**
         * Built when the task is created, from the stored server IP. An empty preference gives a
         * URL with no host, so the call fails and the task returns null.
         */
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog can't be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... param) {

            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // Pushing All values to Server

                SoapObject Request = new SoapObject(NAMESPACE1, "UpdateActiveGps");

                PropertyInfo ptloginname = new PropertyInfo();
                ptloginname.setName("loginname");
                ptloginname.setValue(loginname);
                ptloginname.setType(String.class);
                Request.addProperty(ptloginname);

                PropertyInfo ptusername = new PropertyInfo();
                ptusername.setName("username");
                ptusername.setValue(username);
                ptusername.setType(String.class);
                Request.addProperty(ptusername);

                // empcode is sent with the same user name value as username.
                PropertyInfo ptempcode = new PropertyInfo();
                ptempcode.setName("empcode");
                ptempcode.setValue(username);
                ptempcode.setType(String.class);
                Request.addProperty(ptempcode);

                PropertyInfo ptstatus = new PropertyInfo();
                ptstatus.setName("status");
                ptstatus.setValue(Statusmsg);
                ptstatus.setType(String.class);
                Request.addProperty(ptstatus);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                // dotNet makes ksoap2 format the request the way ASP.NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;

                // SOAP_ACTION1 is sent in the SOAPAction header, and the call runs synchronously
                // on this background thread.
                androidHttpTransport.call(SOAP_ACTION1, envelope);

                // A reply that is not a primitive makes this cast throw, and the catch turns that
                // into a null result.
                response1 = (SoapPrimitive) envelope.getResponse();

                results1 = response1.toString();


            } catch (Exception e) {
                e.printStackTrace();
                // Any network, parse or cast failure yields null, which onPostExecute reports with
                // a warning toast.
                results1 = null;
            }

            return results1;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            if (result != null) {
                // Only the text "Update Done", ignoring case, counts as success; any other reply
                // shows a toast.
                if (result.equalsIgnoreCase("Update Done")) {
                    System.out.println("RESULTS update..... " + result);

                } else {
                    Toasty.success(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
                }
            } else {
                Toasty.warning(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
            }
            // The button is redrawn from the stored flag, so a failed server update does not undo
            // the local tracking change.
            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(GpsTrackerAdmin.this);
            boolean currentlyTracking = sharedPreference.getBoolean("currentlyTracking",
                    false);
            setTrackingButtonState(currentlyTracking);

        }


    }
}
