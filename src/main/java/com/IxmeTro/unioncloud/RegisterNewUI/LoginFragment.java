/*
 * Handles sign-in from a fragment in the registration screen, with a spinner that switches between
 * a corporate-ID form and a custom-domain form. onCreateView wires the views and restores the last
 * mode from preferences. onClick stores the chosen server host in preferences, validates the
 * fields and starts the Loadlogindata task. That task sends a SOAP Login call to that stored host,
 * then opens the admin or employee dashboard depending on the reply. The host must be saved in
 * preferences before the task runs, because the task builds its URL from that preference rather
 * than from a field.
 */
package com.IxmeTro.unioncloud.RegisterNewUI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
import com.IxmeTro.unioncloud.dashboard.user.UserBoardActivity;
import com.IxmeTro.unioncloud.registration.DomainAdapter;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.IxmeTro.unioncloud.utils.ForceUpdateAsync;

import es.dmoral.toasty.Toasty;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Fixed corporate ID placed into the hidden login-name field in domain mode, so the
     * corporate-ID check in isValidate passes and this value is what the request sends as
     * loginname.
     */
    private final String LoginNameText = "5550100000";

    String str;
    View view;
    Spinner spin;
    String userIp;
    String currentVersion;

    private AppCompatCheckBox checkbox;

    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Login";
    private final String USER_LOGIN_METHOD_NAME = "Login";


    /**
     * Copied from the text fields in onClick on the main thread, so doInBackground can send them
     * without touching any views.
     */
    private String loginUser, username, password;
    private EditText etLoginName, etUserName, etPassword, etDomain;
    private Context mContext;
    private ProgressDialog pDialog;
    public String URL1 = "";

    TextView tv_forget_password;

    TextInputLayout text_input_corprate_id, text_input_domain, text_input_password, text_input_user_name;

    String[] Option = {"Union Cloud"};

    /**
     * Chooses the server branch in onClick. It starts as a single space, which matches no branch,
     * so until the spinner listener sets "online" or "other" no host is written and the previously
     * saved PREF_USER_IP is used.
     */
    private String flag = " ", data;

    Loadlogindata mLoadlogindata;

    private String TAG = "LoginActivity.java";

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login, container, false);
        mContext = getActivity().getApplicationContext();

        tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);

        Log.i(getClass().getName(), "mcontext is" + mContext.toString());
        // The application context is used only for the log line above; from here on mContext is
        // the activity, which the toasts, preferences and intents below use.
        mContext = getActivity();

        checkbox = (AppCompatCheckBox) view.findViewById(R.id.show_pasword);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows dots; checked uses HideReturnsTransformationMethod, which shows
                // the password as plain text.
                if (!isChecked) {
                    // hide password
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        etLoginName = (EditText) view.findViewById(R.id.et_login_name);
        etDomain = (EditText) view.findViewById(R.id.et_Domain);
        etUserName = (EditText) view.findViewById(R.id.et_user_name);
        etPassword = (EditText) view.findViewById(R.id.et_password);

        text_input_corprate_id = (TextInputLayout) view.findViewById(R.id.text_input_corprate_id);
        text_input_domain = (TextInputLayout) view.findViewById(R.id.text_input_domain);
        text_input_user_name = (TextInputLayout) view.findViewById(R.id.text_input_user_name);

        view.findViewById(R.id.tv_signup).setOnClickListener(this);

        view.findViewById(R.id.btn_login).setOnClickListener(this);

        spin = (Spinner) view.findViewById(R.id.spinner1);

        DomainAdapter adapter = new DomainAdapter(getActivity(), Option);
        // str is only logged by the spinner listener and has no other effect on the login flow.
        str = "1";
        spin.setAdapter(adapter); // Set the custom adapter to the spinner

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                Log.i(getClass().getName(), "SPINNER ONE " + str);
                // Position 1 is domain mode: the user types a host, and the corporate ID is hidden
                // and filled with LoginNameText. Any other position clears the corporate ID and
                // shows it for manual entry.
                if (position == 1) {
                    etDomain.setText("");
                    etDomain.setVisibility(View.VISIBLE);
                    text_input_domain.setVisibility(View.VISIBLE);
                    etLoginName.setVisibility(View.GONE);
                    text_input_corprate_id.setVisibility(View.GONE);
                    etLoginName.setText(LoginNameText);
                    flag = "other";
                    // If the last login used domain mode, the domain field is refilled with the
                    // host that was saved then.
                    String otherOption = CommonMethod.getPrefsData(getActivity(), Constants.OTHER_OPTION, "0");
                    if (otherOption.equals("1")) {
                        String str = CommonMethod.getPrefsData(getActivity(), Constants.PREF_USER_IP, "0");
                        etDomain.setText(str);
                    }

                } else {
                    etDomain.setVisibility(View.GONE);
                    text_input_domain.setVisibility(View.GONE);
                    etLoginName.setVisibility(View.VISIBLE);
                    text_input_corprate_id.setVisibility(View.VISIBLE);
                    etLoginName.setText("");
                    flag = "online";
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // OTHER_OPTION is "1" only when the last login button press was in domain mode (see
        // onClick), so the fragment reopens in that mode with the saved host.
        String login_flag = CommonMethod.getPrefsData(getActivity(), Constants.OTHER_OPTION, "0");
        if (login_flag.equals("1")) {
            spin.setSelection(1);
            etLoginName.setVisibility(View.GONE);
            text_input_corprate_id.setVisibility(View.GONE);
            etDomain.setVisibility(View.VISIBLE);
            text_input_domain.setVisibility(View.VISIBLE);
            String str = CommonMethod.getPrefsData(getActivity(), Constants.PREF_USER_IP, "0");
            etDomain.setText(str);
            Log.i("gggggggggggggg", "ctct:" + str);
        }
        // Runs on every view creation, so each time the login screen is shown the installed
        // version is passed to ForceUpdateAsync.
        forceUpdate();

        return view;
    }


    /**
     * Swaps the fragment shown in R.id.registration_fragment and adds the change to the back
     * stack, so Back returns to this login screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public void forceUpdate() {
        String currentVersion = "";
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName is read from the installed package's own PackageInfo, as requested with
        // flags 0.
        currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, getActivity()).execute();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View view) {
        // Forgot-password and sign-up links open their own fragments; only the login button runs
        // the sign-in flow below.
        switch (view.getId()) {
            case R.id.tv_forget_password:
                replaceFragment(new ForgetPasswordFragment());
                break;
            case R.id.tv_signup:
                replaceFragment(new SignupFragment());
                break;
            case R.id.btn_login:

                loginUser = etLoginName.getText().toString().trim();
                username = etUserName.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Clears user type and account status before every attempt, so a failed or
                // rejected login leaves them empty rather than holding earlier values.
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                if (flag.contentEquals("online")) {
                    userIp = "service-one.example:99";
                    Log.e(TAG, "IN ONLINE" + userIp);
                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                } else if (flag.contentEquals("freeonline")) {
                    userIp = "service-two.example:99";
                    Log.e(TAG, "IN FREE ONLINE" + userIp);
                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                    Toasty.info(getActivity().getApplicationContext(), userIp.toLowerCase(), Toast.LENGTH_LONG).show();
                } else if (flag.equals("realtimedubai")) {
                    userIp = "service-three.example";
                    Log.e(TAG, "IN REALTIME DUBAI" + userIp);
                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "0");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                } else if (flag.equalsIgnoreCase("other")) {
                    // Domain mode refills the hidden corporate ID in case it was cleared, and
                    // takes the host from the domain field. It saves OTHER_OPTION "1", so the next
                    // onCreateView restores this mode.
                    etLoginName.setText(LoginNameText);
                    userIp = etDomain.getText().toString().trim();
                    Log.e(TAG, "IN OTHER" + userIp);
                    Log.i("gggggggggggggg", userIp);

                    CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "1");
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, userIp);
                }

                // The network task starts only when all three fields are filled and
                // CommonMethod.isOnline reports a connection. Otherwise a toast is the only
                // result.
                if (isValidate()) {
                    if (CommonMethod.isOnline(mContext)) {
                        mLoadlogindata = new Loadlogindata();
                        mLoadlogindata.execute("");
                    } else {
                        Toasty.warning(getActivity().getApplicationContext(), "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in order (corporate ID, user name, password) and reports only the first
     * empty one. Values are trimmed, so a field of only spaces counts as empty.
     */
    private Boolean isValidate() {
        if (etLoginName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Corporate ID !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etUserName.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter User Name !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etPassword.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Password !", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /*
        Trust manager that accepts every certificate chain
     */
    private static class TrustAllCertificates implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }


    /**
     * Runs the SOAP Login call off the main thread. onPreExecute shows a blocking progress dialog,
     * doInBackground returns the response object or null on any exception, and onPostExecute
     * dismisses the dialog and routes on the reply.
     */
    @SuppressLint("InlinedApi")
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {

        /**
         * Hold reply properties 0 (status text), 1 (user type), 2 (display name) and 3 (manual
         * punch value) for use in onPostExecute.
         */
        String strStatus;
        String strType;
        String strSt;
        String StrManulPunch;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is a fragment field, so onPostExecute can dismiss the same dialog. The
            // dialog cannot be cancelled, so the screen stays blocked until the task finishes.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();


        }

        /**
         * Builds a Login request with loginname, username and pwd as string properties, wraps it
         * in a SOAP 1.1 envelope and posts it. Any exception is logged and turned into a null
         * result, which onPostExecute reports as invalid credentials.
         */
        protected SoapObject doInBackground(String... data) {
            try {


                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo property = new PropertyInfo();
                property.setName("loginname");
                property.setValue(loginUser);
                property.setType(String.class);
                request.addProperty(property);

                PropertyInfo property1 = new PropertyInfo();
                property1.setName("username");
                property1.setValue(username);
                property1.setType(String.class);
                request.addProperty(property1);

                PropertyInfo property2 = new PropertyInfo();
                property2.setName("pwd");
                property2.setValue(password);
                property2.setType(String.class);
                request.addProperty(property2);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 serializes the request in the form ASP.NET web services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "");
                HttpTransportSE ht = new HttpTransportSE("http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                Log.e(TAG, "cdcsssssshttp://" + CommonMethod.getPrefsData(getActivity().getBaseContext(),
                        Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                ht.debug = true;

                ht.call(NAMESPACE + USER_LOGIN_METHOD_NAME, envelope);
                Log.i("AccountSftatus : ", loginUser + " , " + username + " , http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(),
                        Constants.PREF_USER_IP, "") + "/android.asmx?op=" + USER_LOGIN_METHOD_NAME);
                return (SoapObject) envelope.getResponse();
            } catch (RuntimeException e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            } catch (Exception e) {
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {

                // Dismissed first, so the dialog closes even if reading the reply throws below.
                // Such an exception is only logged.
                pDialog.dismiss();
                Log.i(getClass().getName(), "RESPONSE " + result);

                // An empty status shows a credentials error, but the later checks still run and
                // can still log the user in if property 1 holds a known type.
                if (result != null && result.getProperty(0) == null) {
                    Toasty.error(mContext, "Please check your login credentials.", Toast.LENGTH_SHORT).show();
                }

                if (result != null) {
                    if (result.getProperty(0) != null) {
                        strStatus = result.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        // An expiry status only shows a toast and does not stop the login: routing
                        // depends only on property 1.
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {
                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (result.getProperty(2) != null) {
                        strSt = result.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strSt);
                        // The display name from property 2 is saved whatever the user type,
                        // including for rejected logins.
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strSt.trim());

                    }

                    if (result.getProperty(3) != null) {
                        StrManulPunch = result.getProperty(3).toString();
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }

                    Log.e(TAG, "RESULLTT " + result.getProperty(1));
                    // Property 1 chooses the dashboard: "admin" opens AdminBoardActivity, "Emp"
                    // opens UserBoardActivity, "no" shows an error, and any other value does
                    // nothing. The match ignores case.
                    if (result.getProperty(1) != null) {
                        strType = result.getProperty(1).toString();
                        if (strType.equalsIgnoreCase("admin")) {
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent mIntent = new Intent(mContext, AdminBoardActivity.class);
                            // CLEAR_TOP together with finishing the host activity leaves the login
                            // screen out of the back stack once the dashboard opens.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
                            // Only the admin branch saves the manual-punch value from property 3.
                            // The employee branch below stores the same login fields without it.
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, StrManulPunch);
                            startActivity(mIntent);
                            getActivity().finish();

                        } else if (strType.equalsIgnoreCase("Emp")) {
                            Toasty.success(mContext, "Login Successfully", Toast.LENGTH_SHORT).show();
                            Intent mIntent = new Intent(mContext, UserBoardActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, strType);
                            CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
                            CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());

                            Log.i(getClass().getName(), "PREF_USER_TYPE" + strType);
                            Log.i(getClass().getName(), "PREF_LOGIN_NAME" + etLoginName.getText().toString().trim());
                            Log.i(getClass().getName(), "PREF_USER_NAME" + etUserName.getText().toString().trim());

                            startActivity(mIntent);
                            getActivity().finish();
                        } else if (strType.equalsIgnoreCase("no")) {
                            Toasty.error(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A null result covers both an exception in doInBackground and a null SOAP
                    // response, and both show the same invalid-credentials message.
                    Toasty.error(getActivity(), "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Log.i(getClass().getName(), "easdfhdlfkajsd " + e.toString());
            }
        }
    }
}
