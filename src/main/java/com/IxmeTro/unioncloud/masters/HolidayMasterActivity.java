/*
 * Shows a holiday entry form and a list of holidays, both backed by a SOAP web service whose host
 * comes from the stored user IP preference. onCreate builds the endpoint URL, then getViewID binds
 * the views and, when online, starts ShowHolidayListAsyncTask. That task calls the service off the
 * UI thread, parses the returned XML string and fills the list through HolidayListAdapter. The
 * save button runs isValidate and then SaveHolidayAsyncTask, which sends the form fields and
 * clears them on a non-null reply. Both tasks share the pDialog, results and URL1 fields, so URL1
 * must be set before either task starts.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.HolidayListAdapter;
import com.IxmeTro.unioncloud.data.HolidayPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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

/**
 * The activity is the click listener only for the save button, so onClick does not check which
 * view was clicked.
 */
public class HolidayMasterActivity extends Activity implements View.OnClickListener {

    Button btnSaveHoliday;

    private EditText etHolidayName, etHolidayDate, etholidayDescription;

    private ListView lvHoliday;

    /**
     * Both tasks use this namespace with SOAP_ACTION1 and METHOD_NAME1, so the save and list
     * requests go to the same operation and differ only in the extra properties the save task
     * adds.
     */
    private String NAMESPACE1 = "http://tempuri.org/";
    /**
     * Whichever task's doInBackground ran last writes this field, and each task returns the value
     * it set; a failure resets it to null.
     */
    String results;
    /**
     * Each task's onPreExecute replaces this with a fresh dialog, so it always refers to the most
     * recently shown one, which onDestroy dismisses.
     */
    private ProgressDialog pDialog;

    private String SOAP_ACTION1 = "http://tempuri.org/HolidayList";
    private String METHOD_NAME1 = "HolidayList";

    public String URL1;
    /**
     * Rebuilt on every successful list load and handed to a new adapter, so the list shows only
     * the latest response.
     */
    private ArrayList<HolidayPojo> mArrayList;
    /**
     * Only reassigned after a successful parse; until the first one it is null, which
     * onPostExecute treats as an error.
     */
    NodeList nodes;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_master);
        mContext = this;

        URL1 = "http://"
                + CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"")
                + "/android.asmx?op=HolidayList";

        // Must run after setContentView, because it looks up views in that layout and immediately
        // starts the list download.
        getViewID();
    }

    /**
     * Takes a View so it matches the click-handler signature; it only closes this screen.
     */
    public void toBackDashboard(View v) {
        finish();
    }

    void getViewID() {
        etHolidayName = (EditText) findViewById(R.id.et_holiday_name);
        etHolidayDate = (EditText) findViewById(R.id.et_holiday_date);
        etholidayDescription = (EditText) findViewById(R.id.et_description);

        btnSaveHoliday = (Button) findViewById(R.id.btn_save_holiday_master);
        btnSaveHoliday.setOnClickListener(this);

        lvHoliday = (ListView) findViewById(R.id.holiday_list);
        // The list is loaded once, when the views are bound; without a connection it stays empty
        // and nothing retries the load later.
        if (CommonMethod.isOnline(mContext)) {
            new ShowHolidayListAsyncTask().execute("");
        } else {
            Toasty.info(mContext,
                    "No network connection. Please connect with internet",
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Validation runs first, so an empty name or date never reaches the network check or the
        // service.
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                new SaveHolidayAsyncTask().execute();
            } else {
                Toasty.info(mContext, "No internet Connection",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Returns false at the first empty required field, checking the name before the date, so one
     * click shows one toast. Because of trim, whitespace-only input counts as empty.
     */
    private boolean isValidate() {

        if (etHolidayName.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Holiday Name !", Toast.LENGTH_LONG).show();
            return false;
        }

        if (etHolidayDate.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Holiday Date !", Toast.LENGTH_LONG).show();
            return false;
        }

        // An empty description only shows a notice; the form is still submitted
        if (etholidayDescription.getText().toString().trim().length() == 0) {
            Toasty.info(mContext, "Please Enter Holiday Description !", Toast.LENGTH_SHORT).show();
        }
        return true;

    }


    /**
     * Inner non-static class, so it reads the activity's EditTexts and URL1 directly; execute() is
     * called with no arguments and f_url is not used.
     */
    @SuppressLint("InlinedApi")
    class SaveHolidayAsyncTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the form is blocked until onPostExecute dismisses
            // it.
            pDialog = new ProgressDialog(HolidayMasterActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                // Login and user name come from the preferences with an empty-string default, so a
                // missing value is sent as an empty property rather than failing here.
                String loginName = CommonMethod.getPrefsData(
                        getBaseContext(),
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(
                        getBaseContext(),
                        Constants.PREF_USER_NAME, "");


                // The EditTexts are read on the background thread and trimmed, so surrounding
                // spaces are not sent.
                String Holidayname = etHolidayName.getText().toString().trim();
                String holidayDate = etHolidayDate.getText().toString().trim();
                String holidayDescription = etholidayDescription.getText().toString().trim();

                SoapObject request = new SoapObject(NAMESPACE1,
                        METHOD_NAME1);

                // Properties are serialized in the order they are added; the holiday name, date
                // and description are sent under the property names CompanyNAme, addresss and
                // Phoneno.
                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(userName);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("CompanyNAme");
                pi3.setValue(Holidayname);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("addresss");
                pi4.setValue(holidayDate);
                pi4.setType(String.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("Phoneno");
                pi5.setValue(holidayDescription);
                pi5.setType(String.class);
                request.addProperty(pi5);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        URL1);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // The cast expects a single primitive result; any other response type throws, and
                // the catch turns that into a null result just like a network failure.
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();

                results = sa.toString();
                Log.i(getClass().getName(), "result... " + results);

            } catch (Exception ex) {
                ex.printStackTrace();
                // onPostExecute relies on this null to tell a failure from a success.
                results = null;
            }
            return results;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("RESULTS..... " + result);
            // On failure the entered text stays in the form so the user can retry. On any non-null
            // reply the fields are cleared, whatever the reply contains.
            if (result == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            etHolidayName.setText("");
            etHolidayDate.setText("");
            etholidayDescription.setText("");
        }

    }


    /**
     * Fetches the holiday list as one XML string; parsing happens in onPostExecute on the UI
     * thread.
     */
    private class ShowHolidayListAsyncTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(HolidayMasterActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                String loginName = CommonMethod.getPrefsData(
                        mContext,
                        Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(
                        mContext,
                        Constants.PREF_USER_NAME, "");

                // Only the login and user names are sent, so this request is the save request
                // without its three form properties.
                SoapObject request = new SoapObject(NAMESPACE1, METHOD_NAME1);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(loginName);
                pi.setType(String.class);
                request.addProperty(pi);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("username");
                pi1.setValue(userName);
                pi1.setType(String.class);
                request.addProperty(pi1);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                System.out.println("My TAG" + request);


                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                results = sa.toString();


            } catch (Exception ex) {
                ex.printStackTrace();
                results = null;
            }
            return results;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // A null result, from a network or cast failure, leaves the current list unchanged and
            // shows no message.
            if (result != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                try {
                    builder = factory.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // Created on every load, so entries from an earlier response are not carried
                    // over.
                    mArrayList = new ArrayList<HolidayPojo>();
                    // Parse the xml
                    Document doc = builder.parse(is);
                    // Each element with this tag name is one holiday record; only the first
                    // HolidayName and HolidayDate child of each record is read.
                    nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Parse errors are only printed, so this check is what turns a failure on the
                // first load into a visible message.
                if (nodes == null) {
                    Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
                // There is no return after this toast: the loop runs zero times and an empty
                // adapter replaces any rows shown before.
                if (nodes.getLength() == 0) {
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }

                for (int i = 0; i < nodes.getLength(); i++) {

                    Element e = (Element) nodes.item(i);
                    HolidayPojo holidayPojo = new HolidayPojo();

                    // item(0) yields null when the record lacks the child; the "" + forces a
                    // String for the setter.
                    holidayPojo.setHolidayName("" + CommonMethod.getCharacterDataFromElement((Element) e
                            .getElementsByTagName("HolidayName").item(0)));
                    holidayPojo.setHolidayDate("" + CommonMethod.getCharacterDataFromElement((Element) e
                            .getElementsByTagName("HolidayDate").item(0)));
                    mArrayList.add(holidayPojo);
                }

                // A new adapter replaces all rows at once rather than updating the old list.
                HolidayListAdapter adapter = new HolidayListAdapter(mContext,
                        R.layout.holidaylist, mArrayList);
                lvHoliday.setAdapter(adapter);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog is null if no task ever started, for example when offline at startup; otherwise
        // the latest dialog is dismissed so its window does not outlive the activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
