/*
 * Loads the employee list from the SOAP EmployeeList operation every time the activity starts. The
 * request carries the stored login and user names. onPostExecute parses the returned XML string
 * into EmployeePojo objects that hold the name, card number and code. A shared progress dialog
 * blocks the screen while the call runs, and onDestroy dismisses it if it is still showing.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.EmployeePojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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

public class EmpMasterEmpList extends AppCompatActivity {
    Context context;
    ProgressDialog pDialog;
    /**
     * Replaced with a new list on each successful reply, then filled by the parsing loop in
     * onPostExecute.
     */
    List<EmployeePojo> mArrayList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_master_list);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the load runs in onStart instead of onCreate, it repeats whenever the activity
        // becomes visible again, for example after returning from another screen.
        new EmployeeListAsynkTask().execute();
    }

    @SuppressLint("InlinedApi")
    private class EmployeeListAsynkTask extends AsyncTask<String, String, String> {
        /**
         * Set on the UI thread in onPreExecute before doInBackground reads it, so the fixed
         * endpoint is ready before the call begins.
         */
        String URL;
        /**
         * Stays null if parsing throws, and the check after the try block relies on that to show
         * the no-data toast.
         */
        NodeList nodes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            URL = "http://unioncloud.example:99/android.asmx?op=EmployeeList";

            // Not cancellable, so the user waits until onPostExecute dismisses the dialog.
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Missing preferences default to empty strings, so the call is still made with
                // blank names.
                String loginName = CommonMethod.getPrefsData(context,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(context,
                        Constants.PREF_USER_NAME, "");

                final String METHOD_NAME = "EmployeeList";
                final String SOAP_ACTION = "http://tempuri.org/EmployeeList";
                final String NAMESPACE = "http://tempuri.org/";

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo loginname = new PropertyInfo();
                loginname.setName("loginname");
                loginname.setValue(loginName);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo username = new PropertyInfo();
                username.setName("username");
                username.setValue(userName);
                username.setType(String.class);
                request.addProperty(username);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Sets ksoap2's dotNet flag, which formats the request in the style expected by a
                // .NET ASMX service.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                System.out.println("My TAG" + request);


                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply is one XML string, which is returned as the task result and parsed
                // later on the UI thread.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();

                return resultString.toString();


            } catch (Exception e) {
                Log.i("EmpMasterEmpList", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            Log.i("EmpMasterEmpList", String.valueOf(results));
            // The dialog is dismissed before any result handling, so a failed call also unblocks
            // the screen.
            pDialog.dismiss();

            if (results != null) {

                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Reject DOCTYPE declarations so external entities are never resolved
                    try {
                        // If the parser lacks this feature, the ignored exception lets parsing
                        // continue with its defaults.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder builder;
                    builder = factory.newDocumentBuilder();


                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(results));

                    mArrayList = new ArrayList<>();
                    Document doc = builder.parse(is);
                    nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    e.printStackTrace();
                }
                // Covers both an empty reply and a parse failure: in either case the user gets the
                // no-data toast.
                if (nodes == null || nodes.getLength() == 0) {
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                } else {

                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element e = (Element) nodes.item(i);

                        EmployeePojo pojo = new EmployeePojo();
                        // For each row, the first EmpName, CardNo and EmpCode child gives the
                        // field text, and the empty-string prefix turns a null result into the
                        // text "null".
                        pojo.setEmpName("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpName").item(0)));
                        pojo.setCardNo("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CardNo").item(0)));
                        pojo.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0)));

                        mArrayList.add(pojo);
                    }
                }


            } else {
                // A null result, meaning the call failed, only prints to the console and shows the
                // user nothing.
                System.out.println("Server Response is null");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it does not outlive the activity's window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
