/*
 * Requests a salary report for a chosen month and lists it. onCreate sets year, month and day to
 * today and shows month/year. The picker is created through showDialog and onCreateDialog, and
 * picking a date overwrites all three fields. The report button sends them as one d/M/yyyy string
 * to SalaryReportAsync. Its onPostExecute parses the XML reply into SalaryReportPojo rows for
 * SalaryListAdapter. The month field holds Calendar's zero-based month, so every display and
 * request adds one.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.adapter.SalaryListAdapter;
import com.IxmeTro.unioncloud.data.SalaryReportPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Salary report: a month is chosen, and SalaryReport lists each employee's present, absent,
 * leave/weekly off/holiday and leave days of that month with the net salary.
 */
public class SalaryReportActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private EditText etDate;
    private ListView lvReport;
    private ProgressDialog pDialog;
    /**
     * The chosen date, with month zero-based as Calendar and DatePicker give it; day is kept
     * although only month/year is shown, because it goes into the request.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Id passed to showDialog; onCreateDialog builds the picker only for this id.
     */
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_salary_report);
        mContext = this;
        etDate = (EditText) findViewById(R.id.et_date_report);
        lvReport = (ListView) findViewById(R.id.lv_report);
        findViewById(R.id.btn_salary_report).setOnClickListener(this);
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shows only month and year, e.g. month index 2 is shown as 3/ followed by the year.
        etDate.setText((month + 1) + "/" + year);
        etDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // showDialog keeps the dialog it first gets from onCreateDialog, so later taps
                // show that same picker instance.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    public void toBackDashboard(View view) {
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DATE_DIALOG_ID)
            return new DatePickerDialog(this, datePickerListener, year, month, day);
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // All three fields are replaced, so the next request carries the picked day as well as
            // its month.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText((month + 1) + "/" + year);
        }
    };

    @Override
    public void onClick(View view) {
        if (CommonMethod.isOnline(mContext)) {
            // Builds the Date1 value, e.g. day 5 with month index 2 gives 5/3/ followed by the
            // year.
            new SalaryReportAsync().execute(day + "/" + (month + 1) + "/" + year);
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("InlinedApi")
    private class SalaryReportAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SalaryReportActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until the reply or a failure arrives.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", "SalaryReport");
            request.addProperty("loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
            request.addProperty("username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
            request.addProperty("Date1", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request for an ASP.NET web service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE("http://"
                    + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=SalaryReport");
            try {
                httpTransport.call("http://tempuri.org/SalaryReport", envelope);
                // The reply must be a SoapPrimitive; anything else fails the cast and, like
                // network errors, is turned into null by the catch.
                return ((SoapPrimitive) envelope.getResponse()).toString();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // null means the call failed; the list on screen is left unchanged.
            if (result == null) {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
                // Each "sharad" element is one employee row, and its child tags fill the pojo
                // setter of the same name.
                NodeList nodes = doc.getElementsByTagName("sharad");
                ArrayList<SalaryReportPojo> list = new ArrayList<>();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    SalaryReportPojo pojo = new SalaryReportPojo();
                    pojo.setEmpCode(text(e, "EmpCode"));
                    pojo.setEmployeeName(text(e, "EmployeeName"));
                    pojo.setIn1(text(e, "In1"));
                    pojo.setOut1(text(e, "Out1"));
                    pojo.setStatus(text(e, "Status"));
                    pojo.setLeave(text(e, "Leave"));
                    pojo.setHoursWorks(text(e, "HoursWorks"));
                    list.add(pojo);
                }
                // An empty result still replaces the adapter below, which clears rows left from
                // the previous request.
                if (list.isEmpty()) {
                    Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                }
                lvReport.setAdapter(new SalaryListAdapter(mContext, R.layout.list_row_salary, list));
            } catch (Exception e) {
                // Parse errors are only logged, with no message to the user and no change to the
                // list.
                e.printStackTrace();
            }
        }

        /**
         * Takes the first child element with the tag, so a row with repeated tags uses only the
         * first.
         */
        private String text(Element row, String tag) {
            return CommonMethod.getCharacterDataFromElement((Element) row.getElementsByTagName(tag).item(0));
        }
    }
}
