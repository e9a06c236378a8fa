/*
 * Sends a password-recovery request to a SOAP web service, keyed by either a corporate ID or an
 * email address. The radio group sets radioButtonType, which decides which text field is required
 * when the button is tapped. A valid tap starts the AsyncTask, which shows a blocking progress
 * dialog, builds and sends the SOAP call off the main thread, and reports the server's reply
 * string as a toast. The activity fields are shared between the listeners and the task.
 */
package com.IxmeTro.unioncloud.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgetPasswordActivity extends Activity {
    EditText edtCorporateID, edtEmailID;
    Button btnForgetPassword;
    private RadioGroup radioGroup;
    ProgressDialog pDialog;
    /**
     * The literal string "null" marks that no radio button is chosen yet; the click handler checks
     * for this value before doing anything.
     */
    String radioButtonType = "null";
    Context mContext;
    private String results;
    /**
     * 1 means a corporate-ID request and 0 means an email request; it is sent as the mode
     * property.
     */
    int modeIs;
    private String NAMESPACE1 = "http://tempuri.org/";
    public String URL1 = "";
    private String SOAP_ACTION = "http://tempuri.org/forgetpassword";
    private String METHOD_NAME1 = "forgetpassword";
    /**
     * Both values start as a single space and are only overwritten for the chosen mode. The other
     * one keeps its earlier value, so in email mode loginname carries " " or a corporate ID typed
     * in an earlier run.
     */
    String edtCorprateData = " ", edtEmailIdData = " ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_password);
        mContext = this;
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        URL1 = "http://soap-host.example:99/android.asmx?op=forgetpassword";

        edtCorporateID = (EditText) findViewById(R.id.edtCorporateID);
        edtEmailID = (EditText) findViewById(R.id.edtEmailID);

        btnForgetPassword = (Button) findViewById(R.id.btnForgetPassword);

        // Clearing the group before the listener is attached means no change event fires here, so
        // radioButtonType stays "null" until the user picks an option.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        edtEmailID.setError(null);
                        edtCorporateID.setError(null);
                        // This will get the radiobutton in the radiogroup that is checked
                        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                        // Uses the button's visible label, so the equalsIgnoreCase checks below
                        // depend on the labels reading "Corporate ID" and "Email ID".
                        radioButtonType = radioButton.getText().toString();
                        Log.i(getClass().getName(), "RADIO BUTTON IS " + radioButtonType);
                        // Switching mode empties the field of the other mode and clears both error
                        // markers.
                        if (radioButtonType.equalsIgnoreCase("Corporate ID")) {
                            edtEmailID.setText("");
                        } else if (radioButtonType.equalsIgnoreCase("Email ID")) {
                            edtCorporateID.setText("");
                        }
                    }
                });

        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any label other than the two known ones passes this check but matches neither
                // branch below, so the tap does nothing.
                if (radioButtonType.equalsIgnoreCase("null")) {
                    Toasty.info(mContext, "Please first select forget type ", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i(getClass().getName(), "VALUDSF " + edtCorporateID.getText());
                    if (radioButtonType.equalsIgnoreCase("Corporate ID")) {
                        if (edtCorporateID.getText().toString().equals("")) {
                            edtCorporateID.setError("Please enter Corporate ID");
                            edtCorporateID.findFocus();
                        } else {
                            // A new task is made on each tap because an AsyncTask instance can
                            // execute only once; the string argument is never read.
                            new ForgetPassowrd().execute("");
                        }
                    } else if (radioButtonType.equalsIgnoreCase("Email ID")) {
                        if (edtEmailID.getText().toString().equals("")) {
                            edtEmailID.setError("Please enter Email ID");
                            edtEmailID.findFocus();
                        } else {
                            new ForgetPassowrd().execute("");
                        }
                    }


                }
            }
        });
    }

    /**
     * Runs the SOAP request in doInBackground and hands the reply string, or null on any
     * exception, to onPostExecute.
     */
    @SuppressLint("InlinedApi")
    class ForgetPassowrd extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(ForgetPasswordActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                if (radioButtonType.equalsIgnoreCase("Corporate ID")) {
                    edtCorprateData = edtCorporateID.getText().toString();
                    modeIs = 1;
                } else if (radioButtonType.equalsIgnoreCase("Email ID")) {
                    edtEmailIdData = edtEmailID.getText().toString();
                    modeIs = 0;
                }

                SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);

                PropertyInfo loginnamePrdict = new PropertyInfo();
                loginnamePrdict.setName("loginname");
                loginnamePrdict.setValue(edtCorprateData);
                loginnamePrdict.setType(String.class);
                request.addProperty(loginnamePrdict);

                PropertyInfo emailidPrdict = new PropertyInfo();
                emailidPrdict.setName("emailid");
                emailidPrdict.setValue(edtEmailIdData);
                emailidPrdict.setType(String.class);
                request.addProperty(emailidPrdict);

                PropertyInfo modePrdict = new PropertyInfo();
                modePrdict.setName("mode");
                // The int value is declared with String type, so it is sent as text.
                modePrdict.setValue(modeIs);
                modePrdict.setType(String.class);
                request.addProperty(modePrdict);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet switches the serializer to the qualified-element style that .NET ASMX
                // services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                Log.i(getClass().getName(), "LOGIN NAME " + edtCorprateData);
                Log.i(getClass().getName(), "EMAIL ID " + edtEmailIdData);
                Log.i(getClass().getName(), "MODE IS " + modeIs);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The cast assumes a single primitive reply. Any other shape throws, and the catch
                // below turns that into a null result.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                results = response.toString();

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i(getClass().getName(), "EXCEPTION IS " + ex.toString());
                // Null tells onPostExecute that the call failed.
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            try {
                // Only the success sentence gets a success toast; every other reply, known or not,
                // is shown as an error with the server's text.
                if (s.trim().equalsIgnoreCase("This Corporate Id not Found In Our Database")) {
                    Toasty.error(getApplicationContext(), "" + s, Toast.LENGTH_LONG).show();

                } else if (s.trim().equalsIgnoreCase("Your Login Details send your email Please check your email")) {
                    Toasty.success(getApplicationContext(), "" + s, Toast.LENGTH_LONG).show();

                } else {
                    if (s.equalsIgnoreCase("This Email Address Found In Our Database")) {
                        Toasty.error(getApplicationContext(), "" + s, Toast.LENGTH_LONG).show();

                    } else {
                        Toasty.error(getApplicationContext(), "" + s, Toast.LENGTH_LONG).show();
                    }
                }
                System.out.println("RESULTS..... " + s);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toasty.error(getApplicationContext(), "Error Occur While Sign Up. ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
