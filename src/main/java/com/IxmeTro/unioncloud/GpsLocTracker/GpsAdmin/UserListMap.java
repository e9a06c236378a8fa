/*
 * Lets the user pick an employee and a date, then opens either the position map or the route
 * screen. onCreate records today's date, and getViewId fills the date box and loads the employee
 * spinner with a blocking SOAP call made on the main thread after relaxing StrictMode. onClick
 * checks the selection and connectivity, saves the date text to the "Choose_date_Route" preference
 * and passes the spinner text as the "EmpSelect" extra, which the started screen reads. The date
 * dialog writes the picked date back into the box.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UserListMap extends Activity implements View.OnClickListener {

    private Spinner MapEmpspnnr;
    private Button  BtnMapShow,BtnRouteDir;
    private Context mContext;
    private EditText ETDateChooser;

    private SoapObject response;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/GetEmployeeName";
    private final String METHOD_NAME = "GetEmployeeName";
    public String URL = "";

    /**
     * These seed the date picker and are updated by it; month is zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    static final int DATE_DIALOG_ID = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_map);
        mContext = this;


        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        getViewId();

    }

    /**
     * Closes this screen and returns to the previous one.
     */
    public void toTrackerOption(View view){
        finish();
    }

    private void getViewId(){

        final Calendar c = Calendar.getInstance();
        // The first text has a zero-padded day and month. Dates picked later are written without
        // padding.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = dateFormat.format(c.getTime());

        ETDateChooser=(EditText)findViewById(R.id.et_choose_date);
        ETDateChooser.setText(formattedDate);

        MapEmpspnnr = (Spinner)findViewById(R.id.spinner_map_user);
        DataSpinner();
        BtnMapShow=(Button)findViewById(R.id.btn_show_map);
        BtnRouteDir=(Button)findViewById(R.id.btn_route_dirc);

        ETDateChooser.setOnClickListener(this);
        BtnRouteDir.setOnClickListener(this);
        BtnMapShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The date box works without a selection, but both buttons need an employee in the
        // spinner.
        if (v.getId() != R.id.et_choose_date && MapEmpspnnr.getSelectedItem() == null) {
            Toasty.info(mContext, "No Employee Found", Toast.LENGTH_SHORT).show();
            return;
        }

        // Connectivity is checked for every click, including opening the date picker.
        if (CommonMethod.isOnline(mContext)) {
            switch (v.getId()) {
                case R.id.et_choose_date:
                    showDialog(DATE_DIALOG_ID);
                    break;
                case R.id.btn_show_map:
                    String empcode = MapEmpspnnr.getSelectedItem().toString().trim();
                    Intent i = new Intent(mContext, UserGoogleLoc.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The date is stored before starting the activity because UserGoogleLoc reads
                    // it from preferences rather than from the intent.
                    CommonMethod.setPrefsData(getApplicationContext(), "Choose_date_Route", ETDateChooser.getText().toString().trim());
                    i.putExtra("EmpSelect",empcode);
                    startActivity(i);

                    break;
                case R.id.btn_route_dirc:
                    String empcode1 = MapEmpspnnr.getSelectedItem().toString().trim();
                    // The route screen needs a single employee, so "All" is rejected here.
                    if(empcode1.equalsIgnoreCase("All")){
                        Toasty.info(mContext,"Please select single employee.",Toast.LENGTH_SHORT).show();
                    }else{
                    Intent m = new Intent(mContext, DirectionRoute.class);
                    m.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    CommonMethod.setPrefsData(getApplicationContext(), "Choose_date_Route", ETDateChooser.getText().toString().trim());
                    m.putExtra("EmpSelect",empcode1);
                    startActivity(m);
                     }
                    break;
            }
        } else {
            Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Uses the stored fields, so the picker opens on the last date picked, or on
                // today's date.
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Month is zero-based, so one is added. Day 5 with month index 2 gives "5/3/" plus the
            // year and a trailing space, which is removed by the trim when the date is saved.
            ETDateChooser.setText(new StringBuilder().append(day).append("/")
                    .append(month + 1).append("/").append(year).append(" "));

        }
    };

    /**
     * The reply's first property is a count, and properties 1 to count are names. A count of "3"
     * gives the spinner "All" plus three names, and "0" shows "No Employee Found". The adapter is
     * rebuilt on every pass, so the last build holds the full list. A missing property stops the
     * loop with a warning and leaves a partial list.
     */
    private void DataSpinner() {
        try {
            String LoginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
            String UserName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("loginname");
            prop1.setValue(LoginName);
            prop1.setType(String.class);
            request.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("username");
            prop2.setValue(UserName);
            prop2.setType(String.class);
            request.addProperty(prop2);

            // Needed because this call runs on the main thread during onCreate.
            enableStrictMode();

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE("http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=" + METHOD_NAME);
            // Keeps ksoap2's debug dumps of the request and the response on the transport.
            transportSE.debug = true;

            transportSE.call(SOAP_ACTION, soapEnvelope);
            response = (SoapObject) soapEnvelope.getResponse();

            if (!response.getProperty(0).toString().trim().equals("0")) {
                int employeeSize = Integer.parseInt(response.getProperty(0).toString());
                List<String> nameAL = new ArrayList<>();
                nameAL.add("All");
                for (int i = 0; i < employeeSize; i++) {
                    try {
                        nameAL.add(response.getProperty(i + 1).toString());

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nameAL);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        MapEmpspnnr.setAdapter(dataAdapter);
                    } catch (Exception e) {
                        Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } else {
                Toasty.info(mContext, "No Employee Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toasty.error(mContext, "Error While Getting Employee List", Toast.LENGTH_SHORT).show();
        }
    }

    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
