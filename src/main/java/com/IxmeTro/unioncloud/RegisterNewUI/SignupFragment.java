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
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers a new company: its Corporate ID, e-mail, and the admin's user name and password, with
 * which it then signs in.
 */
public class SignupFragment extends Fragment implements View.OnClickListener {

    private final String NAMESPACE = "http://tempuri.org/";
    private final String METHOD_NAME = "Registration";
    private final String URL = "http://service-one.example:99/android.asmx?op=Registration";

    private Context mContext;
    private EditText etCorporateID, etEmailID, etUserName, etPassword;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        mContext = getActivity();
        etCorporateID = view.findViewById(R.id.et_signup_corporate_id);
        etEmailID = view.findViewById(R.id.et_signup_email);
        etUserName = view.findViewById(R.id.et_signup_user_name);
        etPassword = view.findViewById(R.id.et_signup_password);
        view.findViewById(R.id.btn_signup).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (etCorporateID.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Corporate ID !", Toast.LENGTH_SHORT).show();
        } else if (etEmailID.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Email ID !", Toast.LENGTH_SHORT).show();
        } else if (etUserName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_SHORT).show();
        } else {
            new SignUp().execute(etCorporateID.getText().toString().trim(), etEmailID.getText().toString().trim(),
                    etUserName.getText().toString().trim(), etPassword.getText().toString().trim());
        }
    }

    @SuppressLint("InlinedApi")
    class SignUp extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... fields) {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("loginname", fields[0]);
                request.addProperty("emailid", fields[1]);
                request.addProperty("username", fields[2]);
                request.addProperty("pwd", fields[3]);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                new HttpTransportSE(URL).call(NAMESPACE + METHOD_NAME, envelope);
                return ((SoapPrimitive) envelope.getResponse()).toString();
            } catch (Exception e) {
                Log.i(getClass().getName(), "EXCEPTION IS " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result == null) {
                Toasty.error(mContext, "Error Occur While Sign Up. ", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Registration Successfully")) {
                Toasty.success(mContext, result, Toast.LENGTH_LONG).show();
                // back to the login page, where the new company signs in
                getFragmentManager().popBackStack();
            } else {
                Toasty.error(mContext, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
