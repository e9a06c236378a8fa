/*
 * Lets a user ask a SOAP service to resend login details, looked up either by corporate ID or by
 * email address. onCreateView wires two listeners. A radio group picks the lookup type and clears
 * the other field, and a button checks the chosen field before starting a ForgetPassowrd task.
 * That task shows a blocking progress dialog and reads the chosen field in the background. It then
 * sends loginname, emailid and mode to the forgetpassword operation and turns the reply text into
 * a success or error toast. The listeners and the task share radioButtonType, modeIs, the two data
 * strings and pDialog through fragment fields.
 */
package com.IxmeTro.unioncloud.RegisterNewUI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ForgetPasswordFragment extends Fragment {


    View view;
    Context mContext;
    /**
     * Sent as the mode parameter: 1 for a corporate ID request and 0 for an email request. It
     * keeps whatever value the last request set.
     */
    int modeIs;
    private RadioGroup radioGroup;
    EditText edtCorporateID, edtEmailID;
    Button btnForgetPassword;
    /**
     * Holds the label of the checked radio button. The literal text "null" means nothing has been
     * picked yet, and the button handler checks for it before sending.
     */
    String radioButtonType="null";

    ProgressDialog pDialog;

    private String NAMESPACE1 = "http://tempuri.org/";
/**
 * Empty until onCreateView sets the endpoint. The task is only started from the button listener,
 * so the endpoint is always set before a request runs.
 */
public String URL1 = "";
    private String results;
    private String SOAP_ACTION = "http://tempuri.org/forgetpassword";
    private String METHOD_NAME1 = "forgetpassword";

    /**
     * Values sent as loginname and emailid. Each starts as a single space and is overwritten only
     * when its type is selected, so the other one carries its earlier value into the request.
     */
    String edtCorprateData=" ",edtEmailIdData=" ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_forget_password, container, false);

        mContext=getActivity();
        radioGroup=view.findViewById(R.id.radioGroup);
        URL1="http://soap-service.example:99/android.asmx?op=forgetpassword";
        edtCorporateID=view.findViewById(R.id.edtCorporateID);
        edtEmailID=view.findViewById(R.id.edtEmailID);
        btnForgetPassword=view.findViewById(R.id.btnForgetPassword);

        // Runs before the listener is attached, so it does not fire onCheckedChanged, and
        // radioButtonType stays "null" until the user chooses.
        radioGroup.clearCheck();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Clearing both errors removes a message left from validating the other type.
                edtEmailID.setError(null);
                edtCorporateID.setError(null);

                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
                // Remember the selected forget type by its label
                radioButtonType= checkedRadioButton.getText().toString();

                Log.i(getClass().getName(),"RADIO BUTTON IS "+radioButtonType);

                // Clear the field that does not belong to the selected type
                if(radioButtonType.equalsIgnoreCase("Corporate ID"))
                {
                    edtEmailID.setText("");

                }else if(radioButtonType.equalsIgnoreCase("Email ID"))
                    {
                        edtCorporateID.setText("");

                    }


            }
        });


        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares against the sentinel text, not a null reference. radioButtonType is
                // never null.
                if(radioButtonType.equalsIgnoreCase("null"))
                {
                    Toasty.info(mContext,"Please first select forget type ",Toast.LENGTH_SHORT).show();
                }
                else
                    {
                        Log.i(getClass().getName(),"VALUDSF "+edtCorporateID.getText());
                        if(radioButtonType.equalsIgnoreCase("Corporate ID"))
                        {

                            // Only an empty string is rejected. Whitespace-only input is sent as
                            // typed.
                            if (edtCorporateID.getText().toString().equals("")) {
                                edtCorporateID.setError("Please enter Corporate ID");
                                edtCorporateID.findFocus();


                            } else {
                                // A new task is needed each time because an AsyncTask instance can
                                // be executed only once. The string argument is never read by
                                // doInBackground.
                                ForgetPassowrd fp = new ForgetPassowrd();
                                fp.execute("");
                            }

                        }
                        else if(radioButtonType.equalsIgnoreCase("Email ID"))
                            {
                                if (edtEmailID.getText().toString().equals("")) {
                                    edtEmailID.setError("Please enter Email ID");
                                    edtEmailID.findFocus();


                                } else {
                                    ForgetPassowrd fp = new ForgetPassowrd();
                                    fp.execute("");

                                }


                            }
                    }

            }
        });


        return view;
    }

    @Override
    public void onDestroy() {
        // the request may still run: its dialog goes with the screen
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("InlinedApi")
class ForgetPassowrd extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        // Stored in the fragment so that onPostExecute and onDestroy can dismiss it.
        // setCancelable(false) stops the user from closing it while the call runs.
        pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    @Override
    protected String doInBackground(String... args1) {

        try {

            // Picks which text box is read and sets modeIs. For example, with Corporate ID checked
            // and "ABC" typed, loginname is "ABC", mode is 1, and emailid keeps its previous
            // value.
            if(radioButtonType.equalsIgnoreCase("Corporate ID"))
            {
                edtCorprateData=edtCorporateID.getText().toString();
                modeIs=1;
            }
            else
                if(radioButtonType.equalsIgnoreCase("Email ID"))
                {
                    edtEmailIdData=edtEmailID.getText().toString();
                    modeIs=0;

                }

            // Builds the forgetpassword request in the same namespace that prefixes SOAP_ACTION.
            SoapObject request = new SoapObject(NAMESPACE1,
                    METHOD_NAME1);

            PropertyInfo prop1 = new PropertyInfo();
            //Use this to add parameters
            prop1.setName("loginname");
            prop1.setValue(edtCorprateData);
            prop1.setType(String.class);
            request.addProperty(prop1);



            PropertyInfo prop2 = new PropertyInfo();
            //Use this to add parameters
            prop2.setName("emailid");
            prop2.setValue(edtEmailIdData);
            prop2.setType(String.class);
            request.addProperty(prop2);


            PropertyInfo prop3 = new PropertyInfo();
            //Use this to add parameters
            prop3.setName("mode");
            prop3.setValue(modeIs);
            prop3.setType(String.class);
            request.addProperty(prop3);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Switches ksoap2 to the conventions of .NET web services, matching the .asmx
            // endpoint.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.i(getClass().getName(), "LOGIN NAME " + edtCorprateData);
            Log.i(getClass().getName(), "EMAIL ID " + edtEmailIdData);
            Log.i(getClass().getName(), "MODE IS " + modeIs);

            HttpTransportSE aHttpTransportSE = new HttpTransportSE(
                    URL1);
            aHttpTransportSE.debug = true;

            aHttpTransportSE.call(SOAP_ACTION, envelope);

            // The reply must be a single primitive value. Any other response type throws
            // ClassCastException and lands in the catch below.
            SoapPrimitive response = (SoapPrimitive) envelope
                    .getResponse();

            results = response.toString();


        } catch (Exception e) {
            e.printStackTrace();
            Log.i(getClass().getName(), "EXCEPTION IS " + e.toString());
            // Any failure, whether network or parsing, yields null, which onPostExecute handles
            // through its own catch.
            results = null;
        }
        return results;

    }

    @Override
    protected void onPostExecute(String result) {

        // dismiss the dialog once the request is done
        super.onPostExecute(result);
        // Dismissed first so the dialog closes whatever the reply turns out to be.
        pDialog.dismiss();

        try {

                // The server's reply text decides the toast style, compared ignoring case. A null
                // result throws NullPointerException on trim and falls to the catch at the end.
                if (result.trim().equalsIgnoreCase("This Corporate Id not Found In Our Database") ) {


                    Toasty.error(mContext.getApplicationContext(), ""+result, Toast.LENGTH_LONG).show();
                }
                else
                    if (result.trim().equalsIgnoreCase("Your Login Details send your email Please check your email") ) {
                        Toasty.success(mContext.getApplicationContext(), ""+result, Toast.LENGTH_LONG).show();


                    }
                    else if (result.equalsIgnoreCase("This Email Address Found In Our Database")) {

                        Toasty.error(mContext.getApplicationContext(), ""+result, Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toasty.error(mContext.getApplicationContext(), ""+result, Toast.LENGTH_LONG).show();

                    }



            System.out.println("RESULTS..... " +result);


        } catch (Exception e) {

            e.printStackTrace();
            // Reached on a null result, such as after a failed call in doInBackground. It shows a
            // fixed message instead of server text.
            Toasty.error(mContext.getApplicationContext(),
                    "Error Occur While Sign Up. ", Toast.LENGTH_LONG).show();


        }


    }
}

}
