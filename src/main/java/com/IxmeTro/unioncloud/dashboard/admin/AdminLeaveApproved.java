/*
 * Lets the admin approve pending leave requests. onCreate starts a LeaveAsync that fetches the
 * pending list. showList parses that XML reply into LeaveListPojo rows, resets the stored
 * selection and hands the rows to LeaveApprovelListView. The approve button reads the selection
 * string from preferences and starts a second LeaveAsync with it. When that approval succeeds, the
 * task starts another list load, so the screen shows the server's current requests and, if the
 * reply parses, the selection is cleared again. Every task replaces the shared ProgressDialog
 * field with its own dialog.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.LeaveApprovelListView;
import com.IxmeTro.unioncloud.data.LeaveListPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Leave approval: the pending leave requests (LeaveApprovalList) with a checkbox each; the row ids
 * checked, which LeaveApprovelListView keeps in the pref leaveRowIdArrary, are approved with
 * ApproveLeave and the list reloads.
 */
public class AdminLeaveApproved extends Activity implements View.OnClickListener {
    private Context mContext;
    private ListView lvLeave;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature throws once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_leave_approved);
        mContext = AdminLeaveApproved.this;
        lvLeave = (ListView) findViewById(R.id.leave_list);
        findViewById(R.id.btn_leave_approve).setOnClickListener(this);
        // The first load skips the isOnline check that approval uses; with no network it ends in
        // the generic error toast.
        new LeaveAsync().execute("LeaveApprovalList");
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The selection is the string LeaveApprovelListView saved, or "[]" when nothing is stored;
        // it is sent to the server unchanged as RwID.
        String rowIds = CommonMethod.getPrefsData(mContext, Constants.leaveRowIdArrary, "[]");
        if (rowIds.equals("[]")) {
            Toasty.info(mContext, "Please Select Leave !", Toast.LENGTH_LONG).show();
        } else if (CommonMethod.isOnline(mContext)) {
            new LeaveAsync().execute("ApproveLeave", rowIds);
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    /** Calls LeaveApprovalList (and lists the requests) or ApproveLeave with the row ids (and reloads). */
    @SuppressLint("InlinedApi")
    private class LeaveAsync extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so
         * each task reacts to its own operation.
         */
        private String method;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task builds its own dialog and stores it in the shared field; the reload
            // started after an approval creates its dialog only after the previous one was
            // dismissed.
            pDialog = new ProgressDialog(AdminLeaveApproved.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the SOAP operation name; ApproveLeave also needs params[1], the
            // selected row ids.
            method = params[0];
            // The operation name is used three times: as the request element in the tempuri
            // namespace, in the SOAP action, and as the op query of the asmx URL built from the
            // stored server address.
            SoapObject request = new SoapObject("http://tempuri.org/", method);
            request.addProperty("loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
            request.addProperty("username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
            if (method.equals("ApproveLeave")) {
                request.addProperty("RwID", params[1]);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request the way an ASP.NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://"
                    + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + method);
            try {
                httpTransport.call("http://tempuri.org/" + method, envelope);
                return envelope.getResponse().toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result == null) {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            } else if (method.equals("ApproveLeave")) {
                // The server's reply text is shown as the success message, and the list is then
                // fetched again.
                Toasty.success(mContext, result, Toast.LENGTH_LONG).show();
                new LeaveAsync().execute("LeaveApprovalList");
            } else {
                showList(result);
            }
        }
    }

    private void showList(String result) {
        try {
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(result));
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            // Each "sharad" element is one request; its child tags give the row id, the employee
            // name and the from and to dates.
            NodeList nodes = doc.getElementsByTagName("sharad");
            ArrayList<LeaveListPojo> list = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                LeaveListPojo leave = new LeaveListPojo();
                leave.setRwID(text(e, "RwID"));
                leave.setEmpName(text(e, "EmpName"));
                leave.setFromDate(text(e, "FromDate"));
                leave.setToDate(text(e, "ToDate"));
                list.add(leave);
            }
            if (list.isEmpty()) {
                Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
            }
            // a new list starts with nothing selected
            CommonMethod.setPrefsData(mContext, Constants.leaveRowIdArrary, "[]");
            // The adapter is replaced even for an empty list, so rows from the previous load
            // disappear.
            lvLeave.setAdapter(new LeaveApprovelListView(mContext, R.layout.leave_approve_row, list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child element with the given tag inside a row.
     */
    private static String text(Element row, String tag) {
        return CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(tag).item(0));
    }
}
