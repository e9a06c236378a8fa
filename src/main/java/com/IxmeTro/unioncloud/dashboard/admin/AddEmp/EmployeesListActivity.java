/*
 * Shows the employees fetched from a SOAP web service in a RecyclerView and filters them by name
 * as the user types. Each time the activity resumes, the shared employee list is cleared and an
 * AsyncTask is started. The task sends the stored login and user names to the service on a
 * background thread, then parses the returned XML on the UI thread into one row per record
 * element. The search box reads that same list, so filtering only has data after a load has
 * finished. A static text-extraction helper is declared at the end of the class.
 */
package com.IxmeTro.unioncloud.dashboard.admin.AddEmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.EmployeeListAdapterNew;
import com.IxmeTro.unioncloud.data.EmployeeListPojoNew;
import com.IxmeTro.unioncloud.masters.EmployeeMasterActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity is its own TextWatcher, so the search box reports every edit back here. The
 * RecyclerView gets its layout manager only when a load succeeds.
 */
public class EmployeesListActivity extends Activity implements TextWatcher {
    RecyclerView empListRecyclerview;
    /**
     * Master list shared by the loader and the filter. It is cleared in onResume, filled in
     * onPostExecute, and handed to the adapter without copying when nothing is filtered.
     */
    List<EmployeeListPojoNew> employeeListPojoNews;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fullscreen window mode
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //windows layout style
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature is requested before the content view is set, because the platform
        // rejects the request once content exists.
        setContentView(R.layout.activity_employees_list);
        context = this;
        EditText etSearch = (EditText) findViewById(R.id.searchBox);
        // The listener is registered before any data exists, so a search typed before the first
        // load finishes matches nothing.
        etSearch.addTextChangedListener(this);
        empListRecyclerview = (RecyclerView) findViewById(R.id.emp_list_recyclerview);
        // Starts empty; onResume runs after onCreate and triggers the first load.
        employeeListPojoNews = new ArrayList<>();
    }

    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Runs the default back handling first, then also navigates to the parent activity declared
     * for this screen.
     */
    @Override
    public void onBackPressed (){
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds the visible list from the master list on each edit. Names that start with the key
     * go to the front and other matches go after them. Example with [Ravi, Kiran, Rahul] and key
     * "ra": Ravi is inserted at 0, Kiran is appended and Rahul is inserted at 0, giving [Rahul,
     * Ravi, Kiran].
     */
    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<EmployeeListPojoNew> eltpArrayListNew = new ArrayList<>();
        // A key of exactly one character matches neither branch, so the list from the previous
        // state stays on screen.
        if (s.toString().length() >= 2) {

            for (int i = 0; i < employeeListPojoNews.size(); i++) {
                // Both sides are lowercased and trimmed, so case and surrounding spaces do not
                // affect matching.
                String Name = employeeListPojoNews.get(i).getEmpName().toLowerCase().trim();
                String EnteredKey = s.toString().toLowerCase().trim();
                if (Name.contains(EnteredKey)) {
                    // This cannot go out of range: contains() being true means the name is at
                    // least as long as the key.
                    String startKey = Name.substring(0, EnteredKey.length());
                    if (EnteredKey.equals(startKey)) {
                        // Inserting at index 0 keeps prefix matches ahead of substring matches,
                        // but in the reverse of their source order.
                        eltpArrayListNew.add(0, employeeListPojoNews.get(i));
                    } else {
                        eltpArrayListNew.add(employeeListPojoNews.get(i));
                    }
                }
            }
            EmployeeListAdapterNew Adapter = new EmployeeListAdapterNew(context, eltpArrayListNew);
            empListRecyclerview.setAdapter(Adapter);
        }
        // Clearing the box restores an adapter over the full master list.
        if (s.toString().length() == 0) {
            EmployeeListAdapterNew employeeListAdapterNew = new EmployeeListAdapterNew(context, employeeListPojoNews);
            empListRecyclerview.setAdapter(employeeListAdapterNew);
        }
    }

    /**
     * The list reloads on every resume, including the return from the add-employee screen, so new
     * entries appear. Clearing first keeps a reload from duplicating rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //comunication with server asynctask class
        employeeListPojoNews.clear();
        // When offline, the list has already been cleared but no task runs, so the screen keeps
        // its old adapter while search finds nothing.
        if (CommonMethod.isOnline(EmployeesListActivity.this)) {
            new EmployeesListActivityAsync().execute();
        } else {
            Toasty.error(this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the employee master screen; coming back triggers onResume and a fresh load.
     */
    public void addEmployee(View view) {
        Intent intent = new Intent(EmployeesListActivity.this, EmployeeMasterActivity.class);
        startActivity(intent);
    }

    public void goToMasterPage(View view) {
        finish();
    }

    /**
     * Calls the employee list service once per execute. The dialog blocks the UI from onPreExecute
     * until onPostExecute.
     */
    private class EmployeesListActivityAsync extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;
        protected void onPreExecute() {
            super.onPreExecute();
            // The URL is built on the UI thread from the server host saved in preferences, with
            // the operation name in the query.
            url = "http://" + CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=EmployeeListwithdetails";
            pDialog = new ProgressDialog(EmployeesListActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until onPostExecute cancels it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Returns the response as text, or null if building, sending or reading the call throws.
         * The exception is only logged.
         */
        protected String doInBackground(String... args) {
            String responeFromSoap = null;
            try {
                String loginName = CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(EmployeesListActivity.this, Constants.PREF_USER_NAME, "");
                SoapObject request = new SoapObject("http://tempuri.org/", "EmployeeListwithdetails");

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("username");
                propertyInfo.setValue(userName);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);



                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                // Sets the envelope up for .NET-style ASMX services so the parameters serialize
                // the way such services expect.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;

                // The SOAP action is the namespace followed by the method name, matching the
                // request object built above.
                androidHttpTransport.call("http://tempuri.org/EmployeeListwithdetails", envelope);


                Object response = envelope.getResponse();
                // The envelope's response is turned into its string form, which onPostExecute then
                // parses as an XML document.
                responeFromSoap = response.toString();


            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return responeFromSoap;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("apiresultwithflag", String.valueOf(result));
            // The dialog is closed before every branch, so a failure never leaves it showing.
            pDialog.cancel();

            // A null result means doInBackground caught an exception.
            if (result == null) {
                Toasty.error(EmployeesListActivity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                Document doc = db.parse(is);
                // Each element with this tag is one employee, and its child elements hold the
                // fields.
                NodeList nodes = doc.getElementsByTagName("sharad");
                // When there are no records, an info toast is shown and no adapter is set, so the
                // master list stays empty.
                if (nodes.getLength()==0){
                    Toasty.info(EmployeesListActivity.this, EmployeesListActivity.this.getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    EmployeeListPojoNew elpn = new EmployeeListPojoNew();
                    elpn.setEmpId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("empid").item(0)));
                    elpn.setEmpName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpName").item(0)));
                    elpn.setEmpCardNo(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("CardNo").item(0)));
                    elpn.setEmpCode(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("EmpCode").item(0)));
                    elpn.setCompanyName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyName").item(0)));
                    elpn.setBranch(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Branch_Name").item(0)));
                    elpn.setBranchId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Branchid").item(0)));
                    elpn.setDepartId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("DeptId").item(0)));
                    elpn.setDept_Name(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Dept_Name").item(0)));
                    elpn.setShiftId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("shiftid").item(0)));
                    elpn.setShiftCode(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("shiftcode").item(0)));
                    elpn.setDesignationName(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Desig_Name").item(0)));
                    elpn.setOfficeTimePolicyId(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("otimepoliceid").item(0)));
                    elpn.setAllownotificationElemnent(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("allownotification").item(0)));
                    elpn.setOfficeTimePolicyame(CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("OfficeTimePolicyName").item(0)));
                    // Rows are appended to the shared list that the filter reads.
                    employeeListPojoNews.add(elpn);
                }
                // The adapter wraps the master list itself, so filtering with an empty key later
                // shows exactly these rows.
                empListRecyclerview.setAdapter(new EmployeeListAdapterNew(context, employeeListPojoNews));
                empListRecyclerview.setLayoutManager(new LinearLayoutManager(EmployeesListActivity.this));
            } catch (Exception ex) {
                ex.printStackTrace();
                }
        }
    }



    /**
     * Returns the value of the first direct text child of the element. It returns an empty string
     * for a null element, for one without children, or for one whose children contain no text
     * node.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e == null) {
            return "";
        }
        if (e.hasChildNodes()) {
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
            return "";
        } else {
            return "";
        }
    }
}
