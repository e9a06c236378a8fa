/*
 * Shows the serial number of the machine passed in by the launching screen and, when its button is
 * tapped, asks the SOAP service to open that machine's door. onCreate reads the MachineSrNo extra
 * and builds the endpoint from the server host saved in preferences. The click handler starts
 * OpenGateAsync, which shows a modal progress dialog, sends the login name, user name and serial
 * number off the main thread, and reports the server's reply or an error as a toast. The outcome
 * is kept both in the shared results field and in the task's return value. pDialog is created in
 * onPreExecute and dismissed in onPostExecute.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class AccessControlActivity extends Activity implements View.OnClickListener{

    /**
     * Set once in onCreate from the host saved under PREF_USER_IP; OpenGateAsync reads it on its
     * worker thread.
     */
    public String URL_OPEN_GATE = "";

    private String results;
    /**
     * Serial number from the MachineSrNo extra; it is shown on screen and sent as the srno
     * parameter.
     */
    String MacSrno;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_control);

        getViewID();
        URL_OPEN_GATE= "http://"+ CommonMethod.getPrefsData(AccessControlActivity.this, Constants.PREF_USER_IP,"")+"/android.asmx?op=OpenDoorT52";

    }

    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    public void toBackDashboard(View v){
        finish();
    }

    private void getViewID() {
        Button btnOpenGate = (Button)findViewById(R.id.btn_open_gate);
        TextView mTextView = (TextView)findViewById(R.id.tv_machine_sr_no);

        // getExtras returns null when the launching intent carried no extras, so this screen must
        // be started with the MachineSrNo extra set.
        Bundle extras = getIntent().getExtras();

        MacSrno = extras.getString("MachineSrNo");
        mTextView.setText(MacSrno);

        btnOpenGate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tap starts a new task; the non-cancelable dialog shown in onPreExecute blocks
        // further taps until the reply arrives.
        OpenGateAsync obj = new OpenGateAsync();
        obj.execute("");
    }

    @SuppressLint("InlinedApi")
    class OpenGateAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AccessControlActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Re-reads the serial from the intent on the worker thread, overwriting the field
                // with the same value.
                Bundle extras = getIntent().getExtras();
                MacSrno = extras.getString("MachineSrNo");
                String strLoginName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
                String strUserName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");

                // The three string parameters are added in the order loginname, username, srno.
                SoapObject request = new SoapObject("http://tempuri.org/", "OpenDoorT52");
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(strLoginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("username");
                propertyInfo.setValue(strUserName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);
                
                PropertyInfo mPropertySrno = new PropertyInfo();
                mPropertySrno.setName("srno");
                mPropertySrno.setValue(MacSrno);
                mPropertySrno.setType(String.class);
                request.addProperty(mPropertySrno);
                Log.i(getClass().getName(), "machineSrno" + MacSrno);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes ksoap2 serialize the request in the form that .NET ASMX
                // services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_OPEN_GATE);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("http://tempuri.org/OpenDoorT52", envelope);
                // The reply is cast to a primitive, so a complex reply throws here. A SOAP fault
                // thrown by call also lands in the catch, which leaves null.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
                results = resultString.toString();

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

            // A null result (any exception) or an empty string falls to the error toast; otherwise
            // the server's own text is shown as a success toast.
            if (results != null && result.length() > 0) {
                Toasty.success(getApplicationContext(), results, Toast.LENGTH_LONG).show();
            } else {
                Toasty.error(getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();

            }
        }
    }
}
