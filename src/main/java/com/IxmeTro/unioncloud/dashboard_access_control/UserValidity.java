/*
 * Loads the access-control user list from a SOAP service each time the screen resumes, keeps the
 * full result in parentList and shows it in one RecyclerView through RecycleAdapter1. UserListTask
 * makes the call off the main thread and parses the reply back on it, replacing the contents of
 * parentList. Typing in the search box builds a new adapter over the rows whose name contains the
 * text, so a search never changes the loaded list. onCreate must set up rV1 before onResume runs,
 * since both the task and the search set its adapter.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.AccessControlEmployee;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every access-control user with its validity, week time zones and state (TimeZone_UserList);
 * a tap opens AssignValidity. Loaded again on return, so that a saved change shows.
 */
public class UserValidity extends Activity implements TextWatcher {

    RecyclerView rV1;
    /**
     * The full result of the last load. The task clears and refills this same object, and the
     * unfiltered adapter is handed it directly.
     */
    List<AccessControlEmployee> parentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_validity);
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.user_list_330);
        ((EditText) findViewById(R.id.searchBox)).addTextChangedListener(this);
        rV1 = (RecyclerView) findViewById(R.id.recycle1);
        rV1.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included. When offline, the rows already shown stay and
        // only a warning appears.
        if (CommonMethod.isOnline(this)) {
            new UserListTask().execute();
        } else {
            Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    public void toBackAdminControl(View view) {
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
        // Lower-cased and trimmed, so an empty or blank box matches every name, because contains
        // of an empty string is true. For example, "An " becomes "an" and matches "Anita".
        String query = s.toString().toLowerCase().trim();
        List<AccessControlEmployee> list = new ArrayList<>();
        for (AccessControlEmployee user : parentList) {
            if (user.getEmpName().toLowerCase().contains(query)) {
                list.add(user);
            }
        }
        // A fresh adapter over the filtered copy, which leaves parentList whole for the next
        // search.
        rV1.setAdapter(new RecycleAdapter1(this, list));
    }

    private class UserListTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_UserList");
                request.addProperty("loginname", CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_LOGIN_NAME, ""));
                request.addProperty("username", CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_NAME, ""));
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Sets the envelope to ksoap2's .NET mode, to match the .asmx service that the URL
                // names.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String url = "http://" + CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_UserList";
                new HttpTransportSE(url).call("http://tempuri.org/TimeZone_UserList", envelope);
                // Any failure, whether network or SOAP fault, lands in the catch and comes back as
                // null, which onPostExecute treats as the error case.
                return envelope.getResponse().toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toasty.error(UserValidity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
                return;
            }
            // Cleared only after a reply arrives, so a failed call keeps the previous rows.
            parentList.clear();
            try {
                NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(result))).getElementsByTagName("sharad");
                // Each sharad element is one user, and its child elements are read by name in the
                // order the AccessControlEmployee constructor takes them.
                for (int i = 0; i < rows.getLength(); i++) {
                    Element row = (Element) rows.item(i);
                    parentList.add(new AccessControlEmployee(field(row, "EmpName"), field(row, "empid"), field(row, "CardNo"),
                            field(row, "EmpCode"), field(row, "Validitystart"), field(row, "Validityend"),
                            field(row, "WeekTimeZone"), field(row, "weektimeZone2"), field(row, "weektimeZone3"),
                            field(row, "weektimeZone4"), field(row, "ActiveFlag")));
                }
            } catch (Exception e) {
                // A parse error ends the loop, and users added before it stay in parentList and
                // are shown.
                e.printStackTrace();
            }
            if (parentList.isEmpty()) {
                Toasty.info(UserValidity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_LONG).show();
            }
            // Shows the whole list. Text already in the search box is not applied again until it
            // changes.
            rV1.setAdapter(new RecycleAdapter1(UserValidity.this, parentList));
        }

        private String field(Element row, String name) {
            // Returns the text of the first child element with that name, so only the first is
            // read when a row repeats a tag.
            return CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(name).item(0));
        }
    }
}
