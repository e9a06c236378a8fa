/*
 * Lets a user add a branch under a company and shows the existing branches, all through SOAP calls
 * to a web service whose host is read from a stored preference. When the screen starts online, it
 * runs two background tasks at once: one loads company names into the spinner and one loads the
 * branch list. Pressing save validates the form, sends the new branch, clears the fields and
 * reloads the list. The three AsyncTask classes share the pDialog and results fields. The list and
 * save tasks each create pDialog before their call and dismiss it after, while the company task
 * only dismisses whatever dialog pDialog holds. Every request carries the stored login name and
 * user name.
 */
package com.IxmeTro.unioncloud.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.CompanyListAdapter;
import com.IxmeTro.unioncloud.data.CompanyPojo;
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
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements OnClickListener so that the activity itself receives clicks from the save button, the
 * only view it registers in getViewID.
 */
public class BranchMasterActivity extends Activity implements View.OnClickListener {
    private Spinner spcname;
    private Context mContext;
    private EditText etbname,etbadd;
    private ProgressDialog pDialog;
    /**
     * Written by the background step of SaveBranchAsync or BranchListAsync and then returned; it
     * holds the server's text, or null after a failed call.
     */
    private String results;
    private ListView lvCompany;
    /**
     * Holds the "sharad" elements from the most recent parsed branch list, kept after
     * BranchListAsync.onPostExecute returns.
     */
    NodeList nodes;

    // Variables for Company list webservice
    private final String NAMESPACE1 = "http://tempuri.org/";
    /**
     * SelectAllCompany uses this action and the method name below; its URL also names the same
     * operation in the op query.
     */
    private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Company";
    private final String METHOD_NAME1 = "Select_All_Company";

    // Variables for branch list webservice
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Only BranchListAsync reads these three fields; SaveBranchAsync declares local names that
     * hide them.
     */
    private String  SOAP_ACTION = "http://tempuri.org/BranchList";
    private String METHOD_NAME = "BranchList";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that getViewID looks up, or the tasks' onPostExecute
        // methods would dereference null views.
        setContentView(R.layout.activity_branch_master);
        mContext = this;

        getViewID();
    }

    /**
     * Closes the screen; the View argument is not used.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The network tasks start here, after onCreate has bound the views that their
        // onPostExecute methods write to.
        super.onPostCreate(savedInstanceState);

        // When offline, neither list loads, so the spinner stays empty and isValidate refuses any
        // save.
        if (CommonMethod.isOnline(mContext)) {
            // Order matters here. execute() runs onPreExecute synchronously, so BranchListAsync on
            // the next line creates pDialog before SelectAllCompany's onPostExecute can run on the
            // main thread. That onPostExecute dismisses pDialog but never creates it.
            new SelectAllCompany().execute();
            new BranchListAsync().execute("");
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the save button gets this listener, so onClick does not check which view was clicked.
     */
    private void getViewID() {
        etbname = findViewById(R.id.et_bname);
        etbadd = findViewById(R.id.et_badd);
        spcname = findViewById(R.id.spinnercname);

        findViewById(R.id.btn_save_company_master).setOnClickListener(this);
        lvCompany = findViewById(R.id.company_list);
    }

    /**
     * Replaces the calling thread's StrictMode policy with permitAll. SelectAllCompany calls it
     * inside doInBackground, so it changes the policy of that worker thread.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder().permitAll();
        StrictMode.ThreadPolicy policy = builder.build();

        StrictMode.setThreadPolicy(policy);
    }

    // to back screen
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each valid click starts a new save task; the non-cancelable dialog it shows covers the
        // screen until the reply arrives.
        if (isValidate()) {
            if (CommonMethod.isOnline(mContext)) {
                new SaveBranchAsync().execute("");
            } else {
                Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. The text is
     * trimmed first, so a field holding only spaces, for example "   ", counts as empty.
     */
    private boolean isValidate() {

        // An empty spinner means the company list has not loaded or came back empty. This check
        // also keeps getSelectedItem() non-null when SaveBranchAsync reads it.
        if (spcname.getCount() == 0) {
            Toasty.info(getApplicationContext(), "Please Select Company Name !", Toast.LENGTH_LONG).show();
            return false;
        } else if (etbname.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Branch Name!", Toast.LENGTH_LONG).show();
            return false;
        } else if (etbadd.getText().toString().trim().length() == 0) {
            Toasty.info(getApplicationContext(), "Please Enter Branch Address !", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Fetches company names for the spinner. Its params are ignored, and its empty onPreExecute
     * depends on the dialog that BranchListAsync creates.
     */
    private class SelectAllCompany extends AsyncTask<String, String, SoapObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            // Missing preferences become empty strings, so the request still goes out with blank
            // names.
            String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

            SoapObject soapObject = new SoapObject(NAMESPACE1, METHOD_NAME1);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("loginname");
            propertyInfo.setValue(loginname);
            propertyInfo.setType(String.class);
            soapObject.addProperty(propertyInfo);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("username");
            propertyInfo1.setValue(username);
            propertyInfo1.setType(String.class);
            soapObject.addProperty(propertyInfo1);

            enableStrictMode();
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            // The host comes from the stored IP preference; if that is missing, the URL has no
            // host at all.
            HttpTransportSE httpTransportSE = new HttpTransportSE("http://" +
                    CommonMethod.getPrefsData(BranchMasterActivity.this, Constants.PREF_USER_IP, "") +
                    "/android.asmx?op=Select_All_Company");
            httpTransportSE.debug = true;
            // A network or XML parse failure returns null, which onPostExecute treats as nothing
            // to show.
            try {
                httpTransportSE.call(SOAP_ACTION1, envelope);
                return (SoapObject) envelope.getResponse();
            } catch (IOException e1) {
                return null;
            } catch (XmlPullParserException e1) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject object) {
            super.onPostExecute(object);
            pDialog.dismiss();
            Log.i("ALLRESPONSE", String.valueOf(object));

            // first property holds the number of companies that follow
            if (object != null && object.getPropertyCount() > 0 && object.getProperty(0) != null) {
                // The count is capped by the number of properties that really follow. For example,
                // properties ["3","A","B","C"] give min(3,3)=3 and add A, B, C. A count of 5 with
                // the same three names gives min(5,3)=3, so getProperty never goes past the end.
                int cnt = Math.min(Integer.parseInt(object.getProperty(0).toString()),
                        object.getPropertyCount() - 1);
                int i = 0;
                List<String> list = new ArrayList<>();

                // i is increased before use, so reads start at index 1 and skip the count at index
                // 0.
                while (i < cnt) {
                    i = i + 1;
                    list.add(object.getProperty(i).toString());
                }

                // A fresh adapter replaces the spinner's items. When the guard above fails, the
                // spinner keeps its earlier adapter, which is empty on the first load.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(BranchMasterActivity.this,
                        android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spcname.setAdapter(adapter);
            }
        }
    }

    @SuppressLint("InlinedApi")
    class SaveBranchAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigns a new dialog to the shared pDialog field; onPostExecute dismisses it through
            // that field.
            pDialog = new ProgressDialog(BranchMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
                // The widgets are read when the background step runs, not when the button is
                // pressed; isValidate has already made sure an item is selected.
                String cname = spcname.getSelectedItem().toString().trim();
                String bname = etbname.getText().toString().trim();
                String badd = etbadd.getText().toString().trim();

                String namespace = "http://tempuri.org/";
                String METHOD_NAME = "Insert_Branch";
                String SOAP_ACTION = namespace + METHOD_NAME;

                SoapObject request = new SoapObject(namespace, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                PropertyInfo propertyInfo2 = new PropertyInfo();
                // Property names are sent exactly as written, including the mixed case of
                // CompanyNAme, and must match the server's parameter names.
                propertyInfo2.setName("CompanyNAme");
                propertyInfo2.setValue(cname);
                propertyInfo2.setType(String.class);
                request.addProperty(propertyInfo2);

                PropertyInfo propertyInfo3 = new PropertyInfo();
                propertyInfo3.setName("BranchName");
                propertyInfo3.setValue(bname);
                propertyInfo3.setType(String.class);
                request.addProperty(propertyInfo3);

                PropertyInfo propertyInfo4 = new PropertyInfo();
                propertyInfo4.setName("BranchAddress");
                propertyInfo4.setValue(badd);
                propertyInfo4.setType(String.class);
                request.addProperty(propertyInfo4);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);

                HttpTransportSE httpTransportSE = new HttpTransportSE("http://" +
                        CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") +
                        "/android.asmx?op=Insert_Branch");
                httpTransportSE.debug = true;
                httpTransportSE.call(SOAP_ACTION, soapEnvelope);

                // The first property of the reply is taken as the message for the user. Any
                // exception along the way, including a missing property, turns the result into
                // null.
                SoapObject sopobj = (SoapObject) soapEnvelope.getResponse();
                results = sopobj.getProperty(0).toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            pDialog.dismiss();
            // On failure the fields keep their text, so the user can try again without retyping.
            if (o == null) {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-null reply is shown as a success toast, whatever its text says.
            Toasty.success(getApplicationContext(), o, Toast.LENGTH_LONG).show();
            Log.i(getClass().getName(), "Response from server ... " + o);
            etbname.setText("");
            etbadd.setText("");

            // get list of branch, unless the screen has gone meanwhile
            if (!isDestroyed()) {
                new BranchListAsync().execute("");
            }
        }
    }

    @SuppressLint("InlinedApi")
    private class BranchListAsync extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When a save triggers this task, SaveBranchAsync has already dismissed the previous
            // dialog before this one replaces it in the shared field.
            pDialog = new ProgressDialog(BranchMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The inner try sets results to null when the call fails; the outer try only logs
            // errors thrown while building the request.
            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(username);
                propertyInfo1.setType(String.class);
                request.addProperty(propertyInfo1);

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                soapEnvelope.dotNet = true;
                soapEnvelope.setOutputSoapObject(request);

                System.out.println("My TAG" + request);
                HttpTransportSE httpTransportSE = new HttpTransportSE("http://" +
                        CommonMethod.getPrefsData(BranchMasterActivity.this, Constants.PREF_USER_IP, "") +
                        "/android.asmx?op=BranchList");

                try {
                    httpTransportSE.call(SOAP_ACTION, soapEnvelope);

                    // The reply is expected as a single primitive whose text is an XML document,
                    // which onPostExecute parses.
                    SoapPrimitive resultstring = (SoapPrimitive) soapEnvelope.getResponse();
                    results = resultstring.toString();
                    Log.i(getClass().getName(), "response from branch ... " + results);
                } catch (Exception e) {
                    e.printStackTrace();
                    results = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();

            // Null means the call failed; in that case the list keeps its previous contents.
            if(s != null){
                DocumentBuilderFactory dbf = null;
                try {
                    dbf = DocumentBuilderFactory.newInstance();
                    try {
                        // Asks the parser to reject DOCTYPE declarations; if it does not support
                        // this feature, parsing goes ahead without the setting.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(s));
                    CompanyPojo branch;
                    ArrayList<CompanyPojo> branchList = new ArrayList<>();

                    Document doc = db.parse(is);
                    // Each "sharad" element is treated as one branch record holding Branch_Name
                    // and Address children.
                    nodes = doc.getElementsByTagName("sharad");

                    // With no records, a toast is shown and the list keeps its previous adapter.
                    if(nodes.getLength() == 0){
                        Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    }else{
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);

                            // CompanyPojo is reused for branches: the branch name goes into the
                            // company-name field that CompanyListAdapter displays. Concatenating
                            // with "" turns a null result into the text "null".
                            branch = new CompanyPojo();
                            branch.setCompanyName("" + CommonMethod.getCharacterDataFromElement((Element)
                                    element.getElementsByTagName("Branch_Name").item(0)));

                            branch.setAddress("" + CommonMethod.getCharacterDataFromElement((Element)
                                    element.getElementsByTagName("Address").item(0)));

                            branchList.add(branch);
                        }

                        CompanyListAdapter branchListAdapter = new CompanyListAdapter(mContext, R.layout.companylist, branchList);
                        lvCompany.setAdapter(branchListAdapter);
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pDialog stays null when no task that creates it has run, for example when the screen
        // opened offline.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }
}
