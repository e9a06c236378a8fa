/*
 * Shows and edits week time zones through one SOAP helper, call, and one parser, rows, both
 * static. ZoneTask runs either the list fetch or a save in the background. A fetch fills zones and
 * a matching list of display strings, and a save that answers SAVED starts a fresh fetch. FIELDS,
 * FIELD_IDS and fields share one index: position i is at once the XML tag or parameter name and
 * its text box, and every row in zones is read in that same order.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The week pass page of UploadTimezone: the company's week time zones (WeekTimeZone_Get), each a
 * number and the day time zone of each day of the week, "0" for no entry that day. A tap on one
 * puts it in the fields; Save stores the fields (WeekTimeZone_Save), replacing the zone saved
 * under that number. WeekTimeZone_Transfer sends the saved zones to the connected machine.
 */
public class WeekPassTimeZoneFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Compared for equality with a save reply, and only this exact text triggers a reload of the
     * list.
     */
    static final String SAVED = "Time Zone Saved Successfully";
    /**
     * Index 0 is the zone number and indexes 1 to 7 are Sunday to Saturday. These names serve both
     * as XML tags in the list and as parameter names in a save.
     */
    private static final String[] FIELDS = {"ZoneNo", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"};
    /**
     * Must keep the same order and length as FIELDS, since fields[i] is bound to FIELD_IDS[i].
     */
    private static final int[] FIELD_IDS = {R.id.et_week_zone_no, R.id.et_sunday, R.id.et_monday, R.id.et_tuesday,
            R.id.et_wednesday, R.id.et_thursday, R.id.et_friday, R.id.et_saturday};

    private Context mContext;
    private final EditText[] fields = new EditText[FIELDS.length];
    private ListView zoneList;
    /**
     * Rows of the last fetch in list order, so a tapped position indexes it directly. Empty until
     * the first fetch.
     */
    private List<String[]> zones = new ArrayList<>();

    public WeekPassTimeZoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_pass_time_zone, container, false);
        mContext = getActivity();
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = (EditText) view.findViewById(FIELD_IDS[i]);
        }
        zoneList = (ListView) view.findViewById(R.id.week_zone_list);
        zoneList.setOnItemClickListener(this);
        view.findViewById(R.id.btn_save_week_zone).setOnClickListener(this);
        // When offline, the list is simply not loaded and no message shows, unlike a save.
        if (CommonMethod.isOnline(mContext)) {
            new ZoneTask().execute("WeekTimeZone_Get");
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // One slot for the operation name plus a name and a value per field, 1 + 2 × 8 = 17
        // entries, for example WeekTimeZone_Save, ZoneNo, 3, Sunday, 1, and so on.
        String[] request = new String[1 + 2 * FIELDS.length];
        request[0] = "WeekTimeZone_Save";
        for (int i = 0; i < FIELDS.length; i++) {
            request[1 + 2 * i] = FIELDS[i];
            // Values are sent as typed after trimming, and nothing here checks that they are
            // numbers or non-empty.
            request[2 + 2 * i] = fields[i].getText().toString().trim();
        }
        if (CommonMethod.isOnline(mContext)) {
            new ZoneTask().execute(request);
        } else {
            Toasty.warning(mContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < FIELDS.length; i++) {
            // Copies all eight values of the tapped row into the boxes, so Save then writes back
            // under the same zone number unless it is edited.
            fields[i].setText(zones.get(position)[i]);
        }
    }

    /**
     * Calls the operation as the signed-in user (loginname, username), with the given name/value
     * pairs after them; the result as text, or null when the call fails.
     */
    static String call(Context context, String op, String... pairs) {
        try {
            SoapObject request = new SoapObject("http://tempuri.org/", op);
            request.addProperty("loginname", CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, ""));
            request.addProperty("username", CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, ""));
            // Reads pairs two at a time as a name and then a value. An odd count reads past the
            // end, and the catch returns that as null.
            for (int i = 0; i < pairs.length; i += 2) {
                request.addProperty(pairs[i], pairs[i + 1]);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The host comes from saved preferences, and the operation name goes into both the URL
            // and the SOAP action, so any operation of the same service can go through here.
            String url = "http://" + CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + op;
            new HttpTransportSE(url).call("http://tempuri.org/" + op, envelope);
            return envelope.getResponse().toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The rows (tag sharad) of a list the server sends: the text of the given fields of each. */
    static List<String[]> rows(String xml, String... fields) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("sharad");
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            String[] row = new String[fields.length];
            // row[j] holds the text of fields[j], so callers index each row in the same order in
            // which they passed the names.
            for (int j = 0; j < fields.length; j++) {
                row[j] = CommonMethod.getCharacterDataFromElement(
                        (Element) ((Element) nodes.item(i)).getElementsByTagName(fields[j]).item(0));
            }
            rows.add(row);
        }
        return rows;
    }

    /** An operation of this page: the list (WeekTimeZone_Get) or a save, which loads the list again. */
    private class ZoneTask extends AsyncTask<String, String, String> {

        /**
         * Set in the background step and read afterwards, so onPostExecute knows which reply it
         * has.
         */
        String op;

        @Override
        protected String doInBackground(String... params) {
            op = params[0];
            // Drops the operation name and passes the rest as name/value pairs, which leaves none
            // for a fetch.
            return call(mContext, op, Arrays.copyOfRange(params, 1, params.length));
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toasty.error(mContext, mContext.getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            } else if (op.equals("WeekTimeZone_Get")) {
                try {
                    zones = rows(result, FIELDS);
                } catch (Exception e) {
                    // A reply that will not parse shows as an empty list rather than as the old
                    // one.
                    zones = new ArrayList<>();
                }
                List<String> items = new ArrayList<>();
                for (String[] zone : zones) {
                    // For example, the row {3, 1, 0, 0, 0, 0, 0, 2} shows as "3: Sun 1, Mon 0, …,
                    // Sat 2".
                    items.add(zone[0] + ": Sun " + zone[1] + ", Mon " + zone[2] + ", Tue " + zone[3] + ", Wed " + zone[4]
                            + ", Thu " + zone[5] + ", Fri " + zone[6] + ", Sat " + zone[7]);
                }
                zoneList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
            } else {
                Toasty.info(mContext, result, Toast.LENGTH_SHORT).show();
                if (result.equals(SAVED)) {
                    new ZoneTask().execute("WeekTimeZone_Get");
                }
            }
        }
    }
}
