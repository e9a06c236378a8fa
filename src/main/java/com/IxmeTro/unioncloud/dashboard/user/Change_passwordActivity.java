/*
 * Lets a logged-in user change their password through a SOAP service on the server whose IP is
 * stored in preferences. onCreate builds the endpoint from that IP and getViewID wires the save
 * button. onClick runs isValidate and an online check before starting ChangePasswordAsync. That
 * task reads the fields on the UI thread in onPreExecute, makes the blocking call in
 * doInBackground, and reports in onPostExecute, which clears both fields only when a result came
 * back. The task writes the activity's pDialog, response and results fields, so each run
 * overwrites what the previous run left.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Change_passwordActivity extends Activity implements View.OnClickListener {

    private Button btnSave;
    private EditText etoldpassword;
    private EditText etnewpassword;

    private Context mContext;
    private ProgressDialog pDialog;
    private ChangePasswordAsync mChangePasswordAsync;
    /**
     * Holds the last SOAP reply. doInBackground assigns it on the worker thread, and the string
     * form is copied into results.
     */
    private SoapObject response;

    /**
     * Empty until onCreate fills it from the stored server IP. ChangePasswordAsync reads it, so
     * the task may only start after onCreate has run.
     */
    public String URL1 = "";
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION = "http://tempuri.org/ChangePassword";
    private String METHOD_NAME = "ChangePassword";
    /**
     * Holds the outcome of the last call: the reply's string form, or null when the call threw.
     * The same value is returned to onPostExecute.
     */
    private String results;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hide the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature above must run before setContentView, because the framework throws
        // if a window feature is requested after content is set.
        setContentView(R.layout.change_password);


        mContext = this;

        getViewID();

        // The stored IP defaults to an empty string. With no IP saved, the host part of the URL is
        // empty, the call in doInBackground throws, and the user sees the generic error toast.
        URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=ChangePassword";

    }

    private void getViewID() {
        // Ids are used as they stand in the change_password layout: et_company_name is the old
        // password field and et_adress is the new one.
        btnSave = (Button) findViewById(R.id.btn_save_company_master);
        etoldpassword = (EditText) findViewById(R.id.et_company_name);
        etnewpassword = (EditText) findViewById(R.id.et_adress);


        btnSave.setOnClickListener(this);

    }

    public void toBackDashboard(View view) {
        Change_passwordActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Change_passwordActivity.this.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_save_company_master:

                // Validation runs before the connectivity check. Each failure shows its own toast
                // and starts no task, so nothing reaches the server with an empty field.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {

                        mChangePasswordAsync = new ChangePasswordAsync();
                        // The string argument is ignored by doInBackground, which builds the
                        // request entirely from fields and preferences.
                        mChangePasswordAsync.execute("");

                    } else {
                        Toasty.info(mContext,
                                "No network connection. Please connect with internet",
                                Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }

    }

    /**
     * Checks the old password first, then the new one, and reports only the first empty field.
     * Text is trimmed first, so "   " has a trimmed length of 0 and is rejected like an empty
     * field.
     */
    private boolean isValidate() {

        if (etoldpassword.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Old Password !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etnewpassword.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter New Password !", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;

    }

    @SuppressLint("InlinedApi")
    class ChangePasswordAsync extends AsyncTask<String, String, String> {
        /**
         * Trimmed copies of the fields, taken on the UI thread in onPreExecute so doInBackground
         * works from plain strings. psw and oldpsw are both read from the old-password field.
         */
        String psw, oldpsw, newpsw;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is non-cancelable so it stays up for the whole blocking call.
            // onPostExecute dismisses it on both the success and the error path.
            pDialog = new ProgressDialog(Change_passwordActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            psw = etoldpassword.getText().toString().trim();
            oldpsw = etoldpassword.getText().toString().trim();
            newpsw = etnewpassword.getText().toString().trim();

        }

        @Override
        protected String doInBackground(String... params) {

            try {


                SoapObject request;
                // All three preference reads default to an empty string, so a missing value is
                // sent as an empty property rather than causing a failure here.
                String loginUser = CommonMethod.getPrefsData(Change_passwordActivity.this.getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(Change_passwordActivity.this.getBaseContext(), Constants.PREF_USER_NAME, "");
                String logintype = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");

                // Adds six string properties in this order: loginname, username, pwd, oldpwd,
                // newpwd, logintype. pwd and oldpwd carry the same old-password value.
                request = new SoapObject(NAMESPACE,
                        METHOD_NAME);

                PropertyInfo loginName = new PropertyInfo();
                loginName.setName("loginname");
                loginName.setValue(loginUser);
                loginName.setType(String.class);
                request.addProperty(loginName);

                PropertyInfo userName = new PropertyInfo();
                userName.setName("username");
                userName.setValue(username);
                userName.setType(String.class);
                request.addProperty(userName);


                PropertyInfo pwd = new PropertyInfo();
                pwd.setName("pwd");
                pwd.setValue(psw);
                pwd.setType(String.class);
                request.addProperty(pwd);


                PropertyInfo oldpwd = new PropertyInfo();
                oldpwd.setName("oldpwd");
                oldpwd.setValue(oldpsw);
                oldpwd.setType(String.class);
                request.addProperty(oldpwd);

                PropertyInfo newpwd = new PropertyInfo();
                newpwd.setName("newpwd");
                newpwd.setValue(newpsw);
                newpwd.setType(String.class);
                request.addProperty(newpwd);

                PropertyInfo logintpe = new PropertyInfo();
                logintpe.setName("logintype");
                logintpe.setValue(logintype);
                logintpe.setType(String.class);
                request.addProperty(logintpe);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapSerializationEnvelope.VER11);
                // With dotNet set, ksoap2 serialises parameters in the namespace-qualified form
                // that ASP.NET asmx services read.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        URL1);

                // this is the actual part that will call the webservice
                androidHttpTransport.debug = true;
                // Blocking network round trip, which is why it runs in doInBackground and not on
                // the main thread.
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Any exception from the call, the response parsing or this cast lands in the
                // catch below.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();


            } catch (Exception ex) {
                ex.printStackTrace();
                // Null is the only failure signal onPostExecute checks, so every exception becomes
                // the generic error toast.
                results = null;
            }
            return results;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            // Any non-null result counts as success; the content of the reply is not inspected
            // beyond being printed.
            if (result == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            Toasty.success(getApplicationContext(), "Your Password successfully Changed", Toast.LENGTH_LONG).show();

            System.out.println("RESULTS..... " + result);
            // The fields are cleared only on success, so after an error the user can retry without
            // retyping.
            etoldpassword.setText("");
            etnewpassword.setText("");

        }
    }
}
