/*
 * Edits and saves one access-control user's validity. onCreate reads the user id, name, selected
 * card and current values from the intent extras and fills the fields through zone. datePicker
 * adds a date dialog to the two date fields. saveValidity checks that both dates parse and are in
 * order. It then passes the seven values to SaveValidityTask in the order the task's names array
 * expects, and the task sends them with the user id. The screen closes only when the reply is the
 * exact success text.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One access-control user's validity (start and end dates, d/M/yyyy), four week time zones and
 * active flag, from the extras a user list row puts; saved with TimeZone_AssignValidity.
 */
public class AssignValidity extends Activity {

    private EditText etStart, etEnd, etZone, etZone1, etZone2, etZone3;
    private CheckBox cbActive;
    /**
     * Sent as empid with every save; it comes from the userid extra.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_validity);
        Bundle extras = getIntent().getExtras();
        userId = extras.getString("userid");
        ((TextView) findViewById(R.id.tv_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.tv_card_no)).setText("Card No : " + extras.getStringArray("cardno")[extras.getInt("cardIndex")]);
        etStart = datePicker(R.id.et_validity_start, extras.getString("valstart"));
        etEnd = datePicker(R.id.et_validity_end, extras.getString("valend"));
        etZone = zone(R.id.et_week_zone, extras.getString("weekzone"));
        etZone1 = zone(R.id.et_week_zone1, extras.getString("weekzone1"));
        etZone2 = zone(R.id.et_week_zone2, extras.getString("weekzone2"));
        etZone3 = zone(R.id.et_week_zone3, extras.getString("weekzone3"));
        cbActive = (CheckBox) findViewById(R.id.cb_active);
        // Only the exact string "1" marks the user active; null or any other value leaves the box
        // unchecked.
        cbActive.setChecked("1".equals(extras.getString("activeflag")));
    }

    /**
     * Finds a field and fills it with its starting value; datePicker reuses it for the two date
     * fields.
     */
    private EditText zone(int id, String value) {
        EditText field = (EditText) findViewById(id);
        field.setText(value);
        return field;
    }

    private EditText datePicker(int id, String value) {
        final EditText field = zone(id, value);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at today each time the field is tapped, not at the date already
                // in the field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(AssignValidity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Written as d/M/yyyy without padding, the same pattern saveValidity
                        // parses.
                        field.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return field;
    }

    public void saveValidity(View view) {
        // A new SimpleDateFormat is lenient by default, so an out-of-range value such as day 32 of
        // month 1 rolls into the next month instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", Locale.US);
        try {
            // before is strict, so equal start and end dates pass; a start of 10/5 with an end of
            // 9/5 in the same year is refused.
            if (format.parse(etEnd.getText().toString()).before(format.parse(etStart.getText().toString()))) {
                Toasty.info(this, "Validity end must not be before its start", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            // An empty or unparseable date in either field ends here, and nothing is sent.
            Toasty.info(this, "Please select the validity start and end dates", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonMethod.isOnline(this)) {
            // The argument order must match the names array in SaveValidityTask: the two dates,
            // the four zones, then the active flag as 1 or 0.
            new SaveValidityTask().execute(etStart.getText().toString(), etEnd.getText().toString(),
                    etZone.getText().toString().trim(), etZone1.getText().toString().trim(),
                    etZone2.getText().toString().trim(), etZone3.getText().toString().trim(), cbActive.isChecked() ? "1" : "0");
        } else {
            Toasty.warning(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    public void toBackDashboard(View view) {
        finish();
    }

    private class SaveValidityTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... values) {
            try {
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZone_AssignValidity");
                request.addProperty("loginname", CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_LOGIN_NAME, ""));
                request.addProperty("username", CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_NAME, ""));
                request.addProperty("empid", userId);
                // Each name is paired with the value at the same position; changing either list
                // alone would send values under the wrong names.
                String[] names = {"Validitystart", "Validityend", "WeekTimeZone", "weektimeZone2", "weektimeZone3",
                        "weektimeZone4", "ActiveFlag"};
                for (int i = 0; i < names.length; i++) {
                    request.addProperty(names[i], values[i]);
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String url = "http://" + CommonMethod.getPrefsData(AssignValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZone_AssignValidity";
                // The operation name is used both as the SOAP action and as the op query of the
                // asmx URL at the stored server address.
                new HttpTransportSE(url).call("http://tempuri.org/TimeZone_AssignValidity", envelope);
                return envelope.getResponse().toString();
            } catch (Exception e) {
                // Any failure, including a null response that fails on toString, becomes null and
                // leads to the error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toasty.error(AssignValidity.this, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            } else {
                // Every reply is shown, but only the exact success text closes the screen; any
                // other reply keeps the input for another try.
                Toasty.success(AssignValidity.this, result, Toast.LENGTH_SHORT).show();
                if (result.equals("Validity Saved Successfully")) {
                    finish();
                }
            }
        }
    }
}
