/*
 * Lists the access-control users returned by the server's TimeZone_UserUnBlockList SOAP operation
 * and lets the user filter them by name. onCreate registers the activity as the search box's
 * TextWatcher and, when the device is online, starts ActiveUsersGetTask. That task calls the
 * service off the main thread and parses the XML reply into AccessControlActiveUsers records. The
 * records go into parentList, the shared state that afterTextChanged reads to build a filtered
 * list for a new RecycleAdapter2. Searches can only find anything after the task's onPostExecute
 * has filled parentList.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.AccessControlActiveUsers;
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
 * Acts as its own TextWatcher, so only afterTextChanged does real work and the other two callbacks
 * are empty.
 */
public class ActiveUsersList extends Activity implements TextWatcher {
    /**
     * Shows either the full parentList or a filtered copy, replaced by setting a new adapter each
     * time.
     */
    RecyclerView rV1;
    /**
     * All records from the server. It is filled once by the task and never filtered in place, so
     * clearing the search can show it again.
     */
    List<AccessControlActiveUsers> parentList;

    /**
     * Returns the value of the first direct TEXT_NODE child. It skips child elements, comments and
     * CDATA sections, and returns "" for a null element or one with no text child. The task relies
     * on the null case: a record that lacks a tag gets item(0) == null, which becomes "".
     */
    public static String getCharacterDataFromElement(Element e) {


        if (e != null) {
            if (e.hasChildNodes()) {
                for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_validity);
        EditText inputText = (EditText) findViewById(R.id.searchBox);
        // Registered before the list is loaded. Typing early filters an empty parentList.
        inputText.addTextChangedListener(this);
        rV1 = (RecyclerView) findViewById(R.id.recycle1);
        parentList = new ArrayList<>();
        TextView tvNav = findViewById(R.id.tv_nav);
        tvNav.setText("Active users");
        // With no connection the task never runs, parentList stays empty and the list stays blank.
        if (CommonMethod.isOnline(this)) {
            new ActiveUsersGetTask().execute();
        } else {
            Toasty.warning(ActiveUsersList.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Navigates up to this activity's declared parent rather than simply finishing.
     */
    public void toBackAdminControl(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so going back also goes up to the declared parent.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("afterTextChanged", "Text -> " + s.toString());
        List list = new ArrayList();
        // A single character leaves the current list as it is. Only 2 or more characters filter,
        // and an empty box restores the full list.
        if (s.toString().length() >= 2) {
            for (int i = 0; i < parentList.size(); i++) {
                String name = parentList.get(i).getEmpName().toLowerCase().trim();
                String query = s.toString().toLowerCase().trim();
                // Matching is case-insensitive and checks for a substring. Because contains
                // succeeded, name is at least as long as query, so the substring below cannot go
                // out of range.
                if (name.contains(query)) {
                    // Names starting with the query are listed first
                    if (query.equals(name.substring(0, query.length()))) {
                        // Each prefix match is inserted at index 0, so prefix matches come out in
                        // reverse order. For example, [Rahul, Kiran, Ravi] with "ra" gives
                        // [Rahul], then [Rahul, Kiran], then [Ravi, Rahul, Kiran].
                        list.add(0, parentList.get(i));
                    } else {
                        list.add(parentList.get(i));
                    }
                }
            }
            RecycleAdapter2 recycle = new RecycleAdapter2(list);
            rV1.setAdapter(recycle);
        } else if (s.toString().length() == 0) {
            // Passes parentList itself, not a copy, so the adapter sees the same list the task
            // filled.
            RecycleAdapter2 recycle = new RecycleAdapter2(parentList);
            rV1.setAdapter(recycle);
        }

    }

    /**
     * Runs one SOAP request. onPreExecute and onPostExecute run on the UI thread, and
     * doInBackground runs on a worker thread.
     */
    private class ActiveUsersGetTask extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host comes from the stored server-address preference, read each time the task
            // starts.
            url = "http://" + CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_USER_IP, "") + "/android.asmx" + "?op=TimeZone_UserUnBlockList";
            pDialog = new ProgressDialog(ActiveUsersList.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user. It blocks the screen until onPostExecute
            // cancels it, whether the call succeeded or failed.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String SOAP_ACTION = "http://tempuri.org/TimeZone_UserUnBlockList";
            String METHOD_NAME = "TimeZone_UserUnBlockList";
            String NAMESPACE = "http://tempuri.org/";
            try {
                String loginName = CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(ActiveUsersList.this, Constants.PREF_USER_NAME, "");

                // Sends the stored login name and user name as the string parameters loginname and
                // username.
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                Request.addProperty(propertyInfo);
                Log.i(getClass().getName(), "LOGIN NAME IS " + loginName);
                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                Request.addProperty(propertyInfo1);
                Log.i(getClass().getName(), "USER NAME IS " + userName);
                SoapSerializationEnvelope SOAPenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2's .NET mode, which matches an ASMX web service.
                SOAPenvelope.dotNet = true;
                SOAPenvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(url);

                Log.i(getClass().getName(), "URL IS  IS " + url);

                ht.debug = true;
                ht.call(SOAP_ACTION, SOAPenvelope);
                // The response is taken as text and parsed as XML later, on the UI thread.
                return SOAPenvelope.getResponse().toString();
            } catch (Exception ex) {
                Log.i("apiresult", String.valueOf(ex));
            }
            // Any network or SOAP failure ends here. The null return tells onPostExecute to show
            // the error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("apiresultherehere", String.valueOf(result));
            // Cancelled before parsing, so a parse failure below cannot leave the dialog showing.
            pDialog.cancel();
            if (result != null) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references stay as reference nodes instead of being replaced by their
                    // content.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder newDocumentBuilder = factory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result));

                    Document parse = newDocumentBuilder.parse(inputSource);
                    // Each element with this tag is one user record. Its fields are child
                    // elements, looked up by name below.
                    NodeList elementsByTagName = parse.getElementsByTagName("sharad");

                    // A well-formed reply with no records gives only an informational toast, and
                    // no adapter is set.
                    if (elementsByTagName.getLength() == 0) {
                        Toasty.info(ActiveUsersList.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < elementsByTagName.getLength(); i++) {
                            Element parentElement = (Element) elementsByTagName.item(i);
                            Element empName = (Element) parentElement.getElementsByTagName("EmpName").item(0);
                            Element empid = (Element) parentElement.getElementsByTagName("empid").item(0);
                            Element cardNo = (Element) parentElement.getElementsByTagName("CardNo").item(0);
                            Element empCode = (Element) parentElement.getElementsByTagName("EmpCode").item(0);
                            Element validitystart = (Element) parentElement.getElementsByTagName("Validitystart").item(0);
                            Element validityend = (Element) parentElement.getElementsByTagName("Validityend").item(0);
                            Element weekTimeZone = (Element) parentElement.getElementsByTagName("WeekTimeZone").item(0);
                            Element weektimeZone2 = (Element) parentElement.getElementsByTagName("weektimeZone2").item(0);
                            Element weektimeZone3 = (Element) parentElement.getElementsByTagName("weektimeZone3").item(0);
                            Element weektimeZone4 = (Element) parentElement.getElementsByTagName("weektimeZone4").item(0);
                            Element activeFlag = (Element) parentElement.getElementsByTagName("ActiveFlag").item(0);

                            // Every field is passed as a string, and any field whose tag is
                            // missing becomes "".
                            AccessControlActiveUsers user = new AccessControlActiveUsers(getCharacterDataFromElement(empName), getCharacterDataFromElement(empid), getCharacterDataFromElement(cardNo), getCharacterDataFromElement(empCode), getCharacterDataFromElement(validitystart), getCharacterDataFromElement(validityend), getCharacterDataFromElement(weekTimeZone), getCharacterDataFromElement(weektimeZone2), getCharacterDataFromElement(weektimeZone3), getCharacterDataFromElement(weektimeZone4), getCharacterDataFromElement(activeFlag));

                            // Records are appended in document order, and that order is what the
                            // search filter walks through.
                            parentList.add(user);
                        }

                        RecycleAdapter2 recycle = new RecycleAdapter2(parentList);

                        rV1.setAdapter(recycle);
                        // The layout manager is attached only here, on a successful load.
                        rV1.setLayoutManager(new LinearLayoutManager(ActiveUsersList.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // Reached only when doInBackground returned null. XML parse errors are instead
                // printed to the log.
                Toasty.error(ActiveUsersList.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
